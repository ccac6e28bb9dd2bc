// Stand-in for Minecraft's CompoundContainer: two containers seen as one, as a double chest.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/**
 * canPlaceItem and getMaxStackSize keep Container's defaults here, where the game's version asks
 * its halves.
 */
public class CompoundContainer implements Container {
    private final Container first;
    private final Container second;

    public CompoundContainer(Container first, Container second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public int getContainerSize() {
        return this.first.getContainerSize() + this.second.getContainerSize();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot < this.first.getContainerSize() ? this.first.getItem(slot) : this.second.getItem(slot - this.first.getContainerSize());
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < this.first.getContainerSize()) {
            this.first.setItem(slot, stack);
        } else {
            this.second.setItem(slot - this.first.getContainerSize(), stack);
        }
    }

    @Override
    public boolean isEmpty() {
        return this.first.isEmpty() && this.second.isEmpty();
    }

    @Override
    public void setChanged() {
        this.first.setChanged();
        this.second.setChanged();
    }
}
