// Stand-in for JEI's plugin loader and info pages: finds @JeiPlugin classes, runs their recipe registration, answers info lines for a stack.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class JeiHost {
    // Filled on first use, once per JVM; plugins call registry objects, so the mod must be loaded first.
    private static List<Info> infos;

    private JeiHost() {
    }

    /** The lines of every info page added for stacks of the same item as the given one; empty if none. */
    public static synchronized List<Component> infoFor(ItemStack stack) {
        if (infos == null) {
            infos = loadPlugins();
        }
        List<Component> lines = new ArrayList<>();
        for (Info info : infos) {
            if (ItemStack.isSameItemSameComponents(info.stack(), stack)) {
                lines.addAll(info.lines());
            }
        }
        return lines;
    }

    private static List<Info> loadPlugins() {
        List<Info> added = new ArrayList<>();
        IRecipeRegistration registration = (stack, lines) -> added.add(new Info(stack.copy(), List.of(lines)));
        for (Class<?> pluginClass : PluginScanner.findAnnotated(JeiPlugin.class)) {
            IModPlugin plugin = PluginScanner.instantiate(pluginClass, IModPlugin.class);
            try {
                // Unlike JEI, which logs a failing plugin and carries on without it, one failure
                // here ends the whole load.
                plugin.registerRecipes(registration);
            } catch (RuntimeException exception) {
                // JEI names a failing plugin by its uid.
                throw new IllegalStateException("JEI plugin " + plugin.getPluginUid() + " failed in registerRecipes", exception);
            }
        }
        return added;
    }

    private record Info(ItemStack stack, List<Component> lines) {
    }
}
