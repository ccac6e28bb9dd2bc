// Stand-in for Jade's plugin loader and tooltip: finds @WailaPlugin classes, registers them, answers tooltip lines.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.library.PluginScanner;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.loading.Launcher;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

public final class JadeHost {
    private static final IPluginConfig CONFIG = new IPluginConfig() {
    };

    // Providers per registered block class, in registration order; filled on first use, once per JVM.
    private static Map<Class<? extends Block>, List<IBlockComponentProvider>> providers;

    private JadeHost() {
    }

    /** The lines Jade shows for the block at pos: from every provider registered on a class the block is an instance of. */
    public static synchronized List<Component> tooltipFor(Level level, BlockPos pos) {
        if (providers == null) {
            providers = loadPlugins();
        }
        BlockState state = level.getBlockState(pos);
        Lines tooltip = new Lines(new ArrayList<>());
        BlockAccessor accessor = new Accessor(state, level, pos);
        // Every provider runs, in registration order; Jade skips those whose toggle is off and
        // orders the rest by priority.
        for (Map.Entry<Class<? extends Block>, List<IBlockComponentProvider>> entry : providers.entrySet()) {
            if (entry.getKey().isInstance(state.getBlock())) {
                for (IBlockComponentProvider provider : entry.getValue()) {
                    provider.appendTooltip(tooltip, accessor, CONFIG);
                }
            }
        }
        return tooltip.lines();
    }

    private static Map<Class<? extends Block>, List<IBlockComponentProvider>> loadPlugins() {
        Map<Class<? extends Block>, List<IBlockComponentProvider>> registered = new LinkedHashMap<>();
        Map<Identifier, IBlockComponentProvider> byUid = new HashMap<>();
        IWailaClientRegistration registration = (provider, blockClass) -> {
            // One provider may serve several classes, but a uid names one config toggle, so it cannot be shared.
            IBlockComponentProvider previous = byUid.putIfAbsent(provider.getUid(), provider);
            if (previous != null && previous != provider) {
                throw new IllegalStateException("Two Jade providers share the uid " + provider.getUid());
            }
            registered.computeIfAbsent(blockClass, key -> new ArrayList<>()).add(provider);
        };
        for (Class<?> pluginClass : PluginScanner.findAnnotated(WailaPlugin.class)) {
            // A plugin naming a mod is left out unless that mod is loaded; the launcher loads the one mod.
            String required = pluginClass.getAnnotation(WailaPlugin.class).value();
            Launcher.LoadedMod loaded = Launcher.loadedMod();
            if (!required.isEmpty() && (loaded == null || !loaded.modId().equals(required))) {
                continue;
            }
            PluginScanner.instantiate(pluginClass, IWailaPlugin.class).registerClient(registration);
        }
        return registered;
    }

    private record Lines(List<Component> lines) implements ITooltip {
        @Override
        public void add(Component component) {
            this.lines.add(component);
        }
    }

    // Component names match BlockAccessor's getters, so the record implements it directly.
    private record Accessor(BlockState getBlockState, Level getLevel, BlockPos getPosition) implements BlockAccessor {
    }
}
