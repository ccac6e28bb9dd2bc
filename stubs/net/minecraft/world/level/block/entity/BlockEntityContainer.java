// Stand-in for Minecraft's container block entity base: a block entity whose slots live in a SimpleContainer.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Slot reads, writes and setChanged go to its SimpleContainer; setChanged marks no chunk as
 * changed, unlike Minecraft.
 */
public abstract class BlockEntityContainer extends BlockEntity implements Container {
    private final SimpleContainer items;

    protected BlockEntityContainer(BlockPos pos, BlockState state, SimpleContainer items) {
        super(pos, state);
        this.items = items;
    }

    @Override
    public int getContainerSize() {
        return this.items.getContainerSize();
    }

    @Override
    public ItemStack getItem(int slot) {
        return this.items.getItem(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        this.items.setItem(slot, stack);
    }

    @Override
    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override
    public void setChanged() {
        this.items.setChanged();
    }
}
