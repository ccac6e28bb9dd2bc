// Stand-in for Minecraft's ChestBlockEntity: 27 slots, players who have it open, and the lid event.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntityContainer {
    private int openCount;
    private boolean lidOpen;

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state, new SimpleContainer(27));
    }

    // Counts players looking inside, not the lid animation a block event plays.
    public static int getOpenCount(BlockGetter level, BlockPos pos) {
        // Always 0 here, as nothing changes openCount; Minecraft counts viewing players.
        return level.getBlockEntity(pos) instanceof ChestBlockEntity chest ? chest.openCount : 0;
    }

    public boolean isLidOpen() {
        return this.lidOpen;
    }

    // Event 1 carries the number of openers the lid should show; above zero opens it.
    @Override
    public boolean triggerEvent(int id, int type) {
        if (id == 1) {
            this.lidOpen = type > 0;
            return true;
        }
        return false;
    }
}
