/*
 * Client-side checks: the config screen's buttons, its error line when saving without a loaded
 * config, the goblin renderer's animated model, particles from infused leaves, and the cutout
 * render layer for the leaves and sapling. The screen tests open the config screen with
 * Minecraft.openModConfigScreen on top of an empty anonymous Screen. They then check that Save and
 * Cancel return to that same screen object. Config values changed here are set back before each
 * test ends.
 */
package com.selrara.appletrees.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrara.appletrees.AppleTrees;
import com.selrara.appletrees.TestGame;
import com.selrara.appletrees.block.AppleLeavesBlock;
import com.selrara.appletrees.client.model.GoblinHarvesterModel;
import com.selrara.appletrees.client.particle.BlazeInfusionParticle;
import com.selrara.appletrees.client.renderer.GoblinHarvesterRenderState;
import com.selrara.appletrees.client.renderer.GoblinHarvesterRenderer;
import com.selrara.appletrees.config.AppleTreesConfig;
import com.selrara.appletrees.entity.GoblinHarvesterEntity;
import com.selrara.appletrees.registry.ModBlocks;
import com.selrara.appletrees.registry.ModEntities;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;

import org.junit.jupiter.api.Test;

class AppleTreesClientTest {
    private static final Path CONFIG_FILE = Path.of("config", "appletrees-common.toml");

    /** Opens the screen as the Mods list's Config button does, from a Mods list screen. */
    private static Screen openConfigScreen(Minecraft minecraft) {
        Screen modsList = new Screen(Component.literal("Mods")) {
        };
        minecraft.setScreen(modsList);
        assertTrue(minecraft.openModConfigScreen(AppleTrees.MOD_ID));
        assertTrue(minecraft.screen instanceof AppleTreesConfigScreen);
        return modsList;
    }

    @Test
    void theConfigScreenSavesItsTogglesOrCancels() throws Exception {
        TestGame.start();
        Minecraft minecraft = Minecraft.getInstance();
        Screen modsList = openConfigScreen(minecraft);
        // The widget order matters: indices 0 to 2 are the three toggles, and 3 and 4 are Save and
        // Cancel, which the onPress calls below rely on.
        assertEquals(List.of("Debug Logging: OFF", "Golden Apple Drops: ON", "Enchanted Golden Apple Drops: ON", "Save", "Cancel"),
                minecraft.screen.children().stream().map(widget -> widget.getMessage().getString()).toList());

        // Turns debug logging ON, then Save writes it to the file and returns to modsList.
        minecraft.screen.children().get(0).onPress();
        minecraft.screen.children().get(3).onPress();

        assertSame(modsList, minecraft.screen);
        assertTrue(AppleTreesConfig.isDebugModeEnabled());
        assertTrue(Files.readString(CONFIG_FILE).contains("debugLogging = true"));

        Screen secondModsList = openConfigScreen(minecraft);
        // Turning golden apple drops off and then pressing Cancel leaves the flag true, so Cancel
        // drops the pending change. Debug logging is then set back to false, because the first
        // half saved it as true.
        minecraft.screen.children().get(1).onPress();
        minecraft.screen.children().get(4).onPress();
        assertSame(secondModsList, minecraft.screen);
        assertTrue(AppleTreesConfig.areGoldenAppleDropsEnabled());
        AppleTreesConfig.setAndSaveDebugLogging(false);
    }

    @Test
    void savingWithoutALoadedConfigKeepsTheScreenWithARedLine() {
        TestGame.start();
        Minecraft minecraft = Minecraft.getInstance();
        openConfigScreen(minecraft);
        Screen configScreen = minecraft.screen;
        // With the spec unloaded, Save fails and the screen stays open, showing the red line on
        // the next render. The spec is reloaded from the file before the asserts so the config is
        // loaded again for later code.
        AppleTreesConfig.SPEC.unload();

        configScreen.children().get(3).onPress();
        GuiGraphics graphics = new GuiGraphics();
        configScreen.renderWithTooltipAndSubtitles(graphics, 0, 0, 0.0F);
        AppleTreesConfig.SPEC.load(CONFIG_FILE);

        assertSame(configScreen, minecraft.screen);
        // 0xFFFF5555 is an ARGB colour: fully opaque, with red at full and green and blue low. The
        // line must also be visible.
        assertTrue(graphics.texts().stream().anyMatch(text -> text.isVisible() && text.color() == 0xFFFF5555
                && text.text().equals("Apple Trees config not loaded; nothing was saved.")));
    }

    @Test
    void theGoblinRendererAnimatesTheModelFromTheGoblin() {
        TestGame game = TestGame.start();
        // spawnGoblin places a log, uses the egg on it and ticks once. The swing plus two more
        // ticks leaves attackTime above zero when the goblin is rendered.
        GoblinHarvesterEntity goblin = game.spawnGoblin(new BlockPos(0, 63, 9));
        goblin.swing(InteractionHand.MAIN_HAND);
        game.server.tick(2);
        goblin.setIdlePatrolling(true);
        // With body yaw 0, the head bone's y rotation is checked against 30 degrees in radians and
        // its x rotation against the -20 degree pitch, both within 1e-5.
        goblin.yHeadRot = 30.0F;
        goblin.yBodyRot = 0.0F;
        goblin.setXRot(-20.0F);
        GoblinHarvesterRenderer renderer = (GoblinHarvesterRenderer) EntityRenderers.createEntityRenderer(ModEntities.GOBLIN_HARVESTER.get());

        GoblinHarvesterRenderState state = renderer.render(goblin, 1.0F);

        assertTrue(state.idlePatrolling);
        assertTrue(state.attackTime > 0.0F);
        ModelPart root = renderer.getModel().root().getChild("root");
        assertEquals(Math.toRadians(30.0D), root.getChild("Head").yRot, 1.0E-5D);
        assertEquals(Math.toRadians(-20.0D), root.getChild("Head").xRot, 1.0E-5D);
        // The swing must raise the arm to an x rotation below -0.25 radians.
        assertTrue(root.getChild("Arm1").xRot < -0.25F);
        // The texture path the renderer last used must be found as a resource under
        // assets/appletrees through the model class's loader.
        assertNotNull(GoblinHarvesterModel.class.getClassLoader().getResource(
                "assets/appletrees/" + renderer.getLastTextureLocation().getPath()));
    }

    @Test
    void infusedLeavesNearThePlayerGiveFadingFireParticles() {
        TestGame game = TestGame.start();
        // Clearing first ensures that every particle checked below comes from the infused leaf
        // placed next.
        Minecraft.getInstance().particleEngine.clearParticles();
        game.level.setBlock(new BlockPos(2, 65, 2), ModBlocks.APPLE_LEAVES.get().defaultBlockState()
                .setValue(AppleLeavesBlock.BLAZE_INFUSED, true), 3);

        game.server.tick(20);

        List<Particle> particles = new ArrayList<>(Minecraft.getInstance().particleEngine.getParticles());
        assertFalse(particles.isEmpty());
        Particle particle = particles.get(0);
        assertTrue(particle instanceof BlazeInfusionParticle);
        // The first particle must be a BlazeInfusionParticle with a fire tint: red at 0.95 or
        // more, green and blue lower. Its lifetime must be between 22 and 37 ticks.
        assertTrue(particle.getRed() >= 0.95F && particle.getGreen() <= 0.86F && particle.getBlue() <= 0.22F);
        assertTrue(particle.getLifetime() >= 22 && particle.getLifetime() <= 37);
        float alpha = particle.getAlpha();
        // Ticks the particle until it dies, checking that alpha never rises from one tick to the
        // next and ends within 0.05 of zero.
        while (particle.isAlive()) {
            particle.tick();
            assertTrue(particle.getAlpha() <= alpha);
            alpha = particle.getAlpha();
        }
        assertEquals(0.0F, alpha, 0.05F);
    }

    @Test
    void leavesAndSaplingUseTheCutoutLayer() {
        TestGame.start();

        // Both blocks must report the CUTOUT chunk layer.
        assertEquals(ChunkSectionLayer.CUTOUT, ItemBlockRenderTypes.getChunkRenderType(ModBlocks.APPLE_LEAVES.get().defaultBlockState()));
        assertEquals(ChunkSectionLayer.CUTOUT, ItemBlockRenderTypes.getChunkRenderType(ModBlocks.APPLE_SAPLING.get().defaultBlockState()));
    }
}
