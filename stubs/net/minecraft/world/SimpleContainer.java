// Stand-in for Minecraft's SimpleContainer: a list of slots that merges added stacks.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        this.items = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return this.items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return this.items.get(slot);
    }

    /**
     * Stores the stack as given, without the game's trim to the stack limit or its change notice.
     */
    @Override
    public void setItem(int slot, ItemStack stack) {
        this.items.set(slot, stack);
    }

    @Override
    public boolean isEmpty() {
        return this.items.stream().allMatch(ItemStack::isEmpty);
    }

    /**
     * Empty here, while the game's notifies registered listeners; addItem does not call it either.
     */
    @Override
    public void setChanged() {
    }

    /** Tops up matching stacks first, then fills empty slots; returns what did not fit. */
    public ItemStack addItem(ItemStack stack) {
        ItemStack remainder = stack.copy();
        for (int slot = 0; slot < this.items.size() && !remainder.isEmpty(); slot++) {
            ItemStack existing = this.items.get(slot);
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, remainder)) {
                int moved = Math.min(Math.min(this.getMaxStackSize(), existing.getMaxStackSize()) - existing.getCount(), remainder.getCount());
                if (moved > 0) {
                    existing.grow(moved);
                    remainder.shrink(moved);
                }
            }
        }
        for (int slot = 0; slot < this.items.size() && !remainder.isEmpty(); slot++) {
            if (this.items.get(slot).isEmpty()) {
                int moved = Math.min(Math.min(this.getMaxStackSize(), remainder.getMaxStackSize()), remainder.getCount());
                this.items.set(slot, remainder.copyWithCount(moved));
                remainder.shrink(moved);
            }
        }
        return remainder;
    }
}
