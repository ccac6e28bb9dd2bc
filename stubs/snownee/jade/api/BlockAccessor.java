// Stand-in for Jade's BlockAccessor: the block being looked at, with its level and position.
package snownee.jade.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockAccessor {
    BlockState getBlockState();

    Level getLevel();

    BlockPos getPosition();
}
