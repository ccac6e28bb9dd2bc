// Stand-in for JEI's IRecipeRegistration: takes the info pages plugins add for item stacks.
package mezz.jei.api.registration;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public interface IRecipeRegistration {
    // Each component is one line of the stack's info page.
    void addItemStackInfo(ItemStack stack, Component... descriptionComponents);
}
