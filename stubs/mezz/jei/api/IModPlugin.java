// Stand-in for JEI's IModPlugin: a mod's plugin, named by its uid, that registers recipes and info pages.
package mezz.jei.api;

import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.resources.Identifier;

public interface IModPlugin {
    Identifier getPluginUid();

    // Default body, so plugins override only the steps they use.
    default void registerRecipes(IRecipeRegistration registration) {
    }
}
