// Stand-in for WTHIT's plugin loader and tooltip: reads waila_plugins.json, registers the client plugins, answers tooltip body lines.
package mcp.mobius.waila.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mcp.mobius.waila.api.IBlockAccessor;
import mcp.mobius.waila.api.IBlockComponentProvider;
import mcp.mobius.waila.api.IClientRegistrar;
import mcp.mobius.waila.api.IPluginConfig;
import mcp.mobius.waila.api.ITooltip;
import mcp.mobius.waila.api.IWailaClientPlugin;
import mezz.jei.library.PluginScanner;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class WailaHost {
    private static final IPluginConfig CONFIG = new IPluginConfig() {
    };

    // Body providers per registered class, in registration order; filled on first use, once per JVM.
    private static Map<Class<?>, List<IBlockComponentProvider>> bodyProviders;

    private WailaHost() {
    }

    /** The body lines WTHIT shows for the block at pos: from providers on a class the block or its block entity is an instance of. */
    public static synchronized List<Component> tooltipFor(Level level, BlockPos pos) {
        if (bodyProviders == null) {
            bodyProviders = loadPlugins();
        }
        BlockState state = level.getBlockState(pos);
        Object blockEntity = level.getBlockEntity(pos);
        Lines tooltip = new Lines(new ArrayList<>());
        IBlockAccessor accessor = new Accessor(state, level, pos);
        // Providers run in registration order; WTHIT orders them by priority.
        for (Map.Entry<Class<?>, List<IBlockComponentProvider>> entry : bodyProviders.entrySet()) {
            if (entry.getKey().isInstance(state.getBlock()) || entry.getKey().isInstance(blockEntity)) {
                for (IBlockComponentProvider provider : entry.getValue()) {
                    provider.appendBody(tooltip, accessor, CONFIG);
                }
            }
        }
        return tooltip.lines();
    }

    private static Map<Class<?>, List<IBlockComponentProvider>> loadPlugins() {
        Map<Class<?>, List<IBlockComponentProvider>> registered = new LinkedHashMap<>();
        IClientRegistrar registrar = (provider, clazz) -> registered.computeIfAbsent(clazz, key -> new ArrayList<>()).add(provider);
        ClassLoader loader = WailaHost.class.getClassLoader();
        Set<String> loadedIds = new HashSet<>();
        try {
            // Every mod ships its own copy of the file, so all copies on the class path are read.
            Enumeration<URL> files = loader.getResources("waila_plugins.json");
            while (files.hasMoreElements()) {
                URL file = files.nextElement();
                JsonObject plugins;
                try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                    plugins = JsonParser.parseReader(reader).getAsJsonObject();
                }
                for (Map.Entry<String, JsonElement> entry : plugins.entrySet()) {
                    JsonObject plugin = entry.getValue().getAsJsonObject();
                    // No side means both; the game runs as the client, so only server-side plugins are left out.
                    String side = plugin.has("side") ? plugin.get("side").getAsString() : "both";
                    // The key is the plugin's id; a file reached twice on the class path registers it once.
                    if (side.equals("server") || !loadedIds.add(entry.getKey())) {
                        continue;
                    }
                    Class<?> initializer = Class.forName(plugin.get("initializer").getAsString(), true, loader);
                    PluginScanner.instantiate(initializer, IWailaClientPlugin.class).register(registrar);
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (ClassNotFoundException exception) {
            throw new IllegalStateException("A waila_plugins.json initializer does not exist", exception);
        }
        return registered;
    }

    private record Lines(List<Component> lines) implements ITooltip {
        @Override
        public void addLine(Component component) {
            this.lines.add(component);
        }
    }

    // Component names match IBlockAccessor's getters, so the record implements it directly.
    private record Accessor(BlockState getBlockState, Level getWorld, BlockPos getPosition) implements IBlockAccessor {
    }
}
