// Stand-in for Forge's launcher on the game client: loads the mod as Forge does, starts the integrated server with one operator, and runs chat commands typed on standard input.
package net.minecraftforge.fml.loading;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public final class Launcher {
    /** The game runs as the client, with its integrated server. */
    public static final Dist DIST = Dist.CLIENT;
    public static final String PLAYER_NAME = "Dev";

    private static LoadedMod loadedMod;

    private Launcher() {
    }

    /**
     * The one setup call: loads the mod once per JVM, then starts a fresh integrated server with
     * an empty overworld and the operator player at 0,64,0, joined by the client.
     */
    public static synchronized MinecraftServer setup() {
        if (loadedMod == null) {
            loadedMod = loadMod();
        }
        return startServer(loadedMod);
    }

    public static LoadedMod loadedMod() {
        return loadedMod;
    }

    public static ServerPlayer player(MinecraftServer server) {
        return (ServerPlayer) server.overworld().players().get(0);
    }

    private static LoadedMod loadMod() {
        URL modsToml = Launcher.class.getClassLoader().getResource("META-INF/mods.toml");
        if (modsToml == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the class path");
        }
        String modId;
        try (InputStream stream = modsToml.openStream()) {
            Config toml = new TomlParser().parse(new InputStreamReader(stream, StandardCharsets.UTF_8));
            List<Config> mods = toml.get("mods");
            // Only the first [[mods]] entry is read and built; Forge constructs every mod that
            // mods.toml lists.
            modId = mods.get(0).get("modId");
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        Class<?> modClass = findModClass(modsToml, modId);
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId);
        Object instance;
        FMLJavaModLoadingContext.setCurrent(context);
        try {
            // Only a constructor taking the context is tried, unlike Forge, which also accepts a
            // no-argument constructor; such a mod reaches the context through
            // FMLJavaModLoadingContext.get(), which is why the current context is set around this
            // call.
            instance = modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Failed to construct mod " + modId, exception);
        } finally {
            FMLJavaModLoadingContext.setCurrent(null);
        }
        BusGroup modBus = context.getModBusGroup();
        for (Registry<?> registry : BuiltInRegistries.REGISTRATION_ORDER) {
            RegisterEvent.getBus(modBus).post(new RegisterEvent(registry));
        }
        EntityAttributeCreationEvent.getBus(modBus).post(new EntityAttributeCreationEvent());
        Map<ModConfig, String> configFiles = new HashMap<>();
        for (ModConfig config : context.getConfigs()) {
            // Every config, whatever its type, is read from the config folder here; Forge keeps
            // SERVER configs per world, in the world's serverconfig folder, and loads them when a
            // server starts.
            Path file = Path.of("config", config.getFileName()).toAbsolutePath();
            config.getSpec().load(file);
            configFiles.put(config, readText(file));
            ModConfigEvent.Loading.getBus(modBus).post(new ModConfigEvent.Loading(config));
        }
        if (DIST == Dist.CLIENT) {
            FMLClientSetupEvent setup = FMLClientSetupEvent.getBus(modBus).post(new FMLClientSetupEvent());
            setup.runQueuedWork();
            EntityRenderersEvent.RegisterRenderers.getBus(modBus).post(new EntityRenderersEvent.RegisterRenderers());
            EntityRenderersEvent.RegisterLayerDefinitions.getBus(modBus).post(new EntityRenderersEvent.RegisterLayerDefinitions());
            RegisterParticleProvidersEvent.getBus(modBus).post(new RegisterParticleProvidersEvent());
        }
        return new LoadedMod(modId, instance, context, configFiles);
    }

    /** Forge finds the class whose @Mod names the mod id among the classes beside mods.toml. */
    private static Class<?> findModClass(URL modsToml, String modId) {
        for (String className : classNamesBeside(modsToml)) {
            try {
                // Each class beside mods.toml is loaded, without being initialized, until one
                // carries a matching @Mod; Forge reads the annotation from its class-file scan
                // instead of loading classes.
                Class<?> candidate = Class.forName(className, false, Launcher.class.getClassLoader());
                Mod mod = candidate.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    return candidate;
                }
            } catch (ClassNotFoundException | LinkageError ignored) {
                // A class that cannot be loaded is not the mod class.
            }
        }
        throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");
    }

    /** Names of the classes in the class-path root (folder or jar) that holds the given resource. */
    public static List<String> classNamesBeside(URL resource) {
        List<String> names = new ArrayList<>();
        try {
            if ("jar".equals(resource.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) resource.openConnection();
                // An uncached jar handle may be closed without closing the class loader's own.
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String entry = entries.nextElement().getName();
                        if (entry.endsWith(".class")) {
                            names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
                        }
                    }
                }
            } else {
                Path root = Path.of(resource.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(file -> file.toString().endsWith(".class")).forEach(file -> {
                        String relative = root.relativize(file).toString();
                        names.add(relative.substring(0, relative.length() - 6).replace(File.separatorChar, '.'));
                    });
                }
            }
        } catch (IOException | URISyntaxException exception) {
            throw new IllegalStateException("Cannot list classes beside " + resource, exception);
        }
        return names;
    }

    private static MinecraftServer startServer(LoadedMod mod) {
        MinecraftServer server = new MinecraftServer(RandomSource.create());
        // Commands are registered once, when this server starts; Forge posts RegisterCommandsEvent
        // again whenever data packs reload.
        RegisterCommandsEvent.BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        ServerPlayer player = server.addPlayer(PLAYER_NAME, true, 0.5D, 64.0D, 0.5D);
        server.addTickListener(() -> watchConfigFiles(mod));
        if (DIST == Dist.CLIENT) {
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.joinWorld(server.overworld(), player);
            server.addTickListener(minecraft::tick);
        }
        return server;
    }

    /** A config file changed on disk while the game runs is read again and announced, as Forge's file watcher does each tick. */
    private static void watchConfigFiles(LoadedMod mod) {
        for (Map.Entry<ModConfig, String> entry : mod.configFiles().entrySet()) {
            ModConfig config = entry.getKey();
            Path file = config.getSpec().getFilePath();
            String text = readText(file);
            if (!text.equals(entry.getValue())) {
                entry.setValue(text);
                config.getSpec().load(file);
                ModConfigEvent.Reloading.getBus(mod.context().getModBusGroup()).post(new ModConfigEvent.Reloading(config));
            }
        }
    }

    // Compared by content, so two writes within one clock tick of the file system are still seen.
    private static String readText(Path file) {
        try {
            return Files.readString(file);
        } catch (IOException exception) {
            return "";
        }
    }

    /** Starts the game and runs each line of standard input as a chat command of the player. */
    public static void main(String[] args) throws IOException {
        MinecraftServer server = setup();
        ServerPlayer player = player(server);
        System.out.println("Loaded mod: " + loadedMod.modId());
        for (Registry<?> registry : BuiltInRegistries.REGISTRATION_ORDER) {
            String entries = registry.keySet().stream().filter(id -> id.getNamespace().equals(loadedMod.modId()))
                    .map(Object::toString).reduce((left, right) -> left + ", " + right).orElse("none");
            System.out.println("  " + registry.key().location() + ": " + entries);
        }
        for (ModConfig config : loadedMod.context().getConfigs()) {
            Path file = config.getSpec().getFilePath();
            System.out.println("Config file: " + file);
            System.out.print(Files.readString(file));
        }
        System.out.println("Commands: " + server.getCommands().getDispatcher().getRoot().getChildren().stream()
                .map(node -> "/" + node.getName()).toList());
        System.out.println("Type a command (e.g. appletrees debug status); end of input quits.");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null) {
            if (line.isBlank()) {
                continue;
            }
            int shown = player.chatMessages.size();
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.trim());
            server.tick();
            for (Component message : player.chatMessages.subList(shown, player.chatMessages.size())) {
                System.out.println("> " + message.getString());
            }
        }
    }

    public record LoadedMod(String modId, Object instance, FMLJavaModLoadingContext context, Map<ModConfig, String> configFiles) {
    }
}
