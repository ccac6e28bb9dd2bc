// Stand-in for Minecraft's Minecraft: the one game client (screen, font, client level, player, particle engine) and its tick.
package net.minecraft.client;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.ConfigScreenHandler;

public class Minecraft {
    // The default window; the GUI scale is the largest that still leaves at least 320x240 GUI pixels, as the "auto" setting does.
    private static final int WINDOW_WIDTH = 854;
    private static final int WINDOW_HEIGHT = 480;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public Screen screen;
    public ClientLevel level;
    public Player player;

    private final int guiWidth;
    private final int guiHeight;
    // The server level this client mirrors and the listener standing for its particle packets.
    private ServerLevel serverLevel;
    private Consumer<ServerLevel.SentParticles> particleListener;

    private Minecraft() {
        int scale = 1;
        while (WINDOW_WIDTH / (scale + 1) >= 320 && WINDOW_HEIGHT / (scale + 1) >= 240) {
            scale++;
        }
        this.guiWidth = WINDOW_WIDTH / scale;
        this.guiHeight = WINDOW_HEIGHT / scale;
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** The old screen is told it was removed; a new one is laid out for the GUI-scaled window. */
    public void setScreen(Screen screen) {
        // With no world the game would show its title screen; the stand-in has none, so it stays null.
        this.screen = screen;
        if (screen != null) {
            screen.init(this, this.guiWidth, this.guiHeight);
        }
    }

    /**
     * The host's part: the client joins the integrated server's level. Its client level shares the
     * server's blocks and entities, and particles the server sends are spawned here as the packet
     * handler would.
     */
    public void joinWorld(ServerLevel serverLevel, Player player) {
        if (this.serverLevel != null) {
            this.serverLevel.particleListeners.remove(this.particleListener);
        }
        ClientLevel clientLevel = new ClientLevel(serverLevel, this.particleEngine);
        this.particleEngine.clearParticles();
        this.serverLevel = serverLevel;
        this.level = clientLevel;
        this.player = player;
        this.particleListener = sent -> spawnSentParticles(clientLevel, sent);
        serverLevel.particleListeners.add(this.particleListener);
        this.setScreen(null);
    }

    // Count 0 is one particle moving by offsets times speed; a count spreads that many by gaussian
    // offsets, each with a random motion scaled by speed.
    private static void spawnSentParticles(ClientLevel level, ServerLevel.SentParticles sent) {
        if (sent.count() == 0) {
            level.addParticle(sent.particle(), sent.x(), sent.y(), sent.z(),
                    sent.speed() * sent.xOffset(), sent.speed() * sent.yOffset(), sent.speed() * sent.zOffset());
            return;
        }
        RandomSource random = level.getRandom();
        for (int i = 0; i < sent.count(); i++) {
            double x = sent.x() + random.nextGaussian() * sent.xOffset();
            double y = sent.y() + random.nextGaussian() * sent.yOffset();
            double z = sent.z() + random.nextGaussian() * sent.zOffset();
            level.addParticle(sent.particle(), x, y, z,
                    random.nextGaussian() * sent.speed(), random.nextGaussian() * sent.speed(), random.nextGaussian() * sent.speed());
        }
    }

    /** One client tick: blocks around the player show their ambient effects, then particles move. */
    public void tick() {
        if (this.level != null && this.player != null) {
            this.level.animateTick(this.player.getBlockX(), this.player.getBlockY(), this.player.getBlockZ());
        }
        this.particleEngine.tick();
    }

    /** The host's part: what the Mods list's Config button does; false when the mod has no config screen. */
    public boolean openModConfigScreen(String modId) {
        Optional<BiFunction<Minecraft, Screen, Screen>> factory = ConfigScreenHandler.getScreenFactoryFor(modId);
        if (factory.isEmpty()) {
            return false;
        }
        // The Mods list passes itself as parent; here the parent is whatever screen is open, null
        // when there is none.
        this.setScreen(factory.get().apply(this, this.screen));
        return true;
    }
}
