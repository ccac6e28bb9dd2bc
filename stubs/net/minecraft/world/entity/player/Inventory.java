// Stand-in for Minecraft's Inventory: a player's 36 slots, the first being the held one.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public Inventory() {
        // Only the main 36; the game adds armour and offhand.
        super(36);
    }

    /** Moves what fits into the slots; the given stack keeps the rest. True when anything moved. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        int before = stack.getCount();
        ItemStack remainder = this.addItem(stack);
        stack.setCount(remainder.getCount());
        return stack.getCount() < before;
    }

    public int countItem(Item item) {
        int count = 0;
        for (int slot = 0; slot < this.getContainerSize(); slot++) {
            if (this.getItem(slot).is(item)) {
                count += this.getItem(slot).getCount();
            }
        }
        return count;
    }
}
