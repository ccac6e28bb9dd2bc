// Stand-in for Minecraft's BlockEntity: data kept at a block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected final BlockPos worldPosition;
    private BlockState blockState;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public BlockPos getBlockPos() {
        return this.worldPosition;
    }

    public BlockState getBlockState() {
        return this.blockState;
    }

    public void setBlockState(BlockState state) {
        this.blockState = state;
    }

    // Block events reach the block entity; plain ones have none to react to.
    public boolean triggerEvent(int id, int type) {
        return false;
    }

    /**
     * Marks nothing in this stub; Minecraft flags the chunk for saving.
     */
    public void setChanged() {
    }
}
