// Stand-in for WTHIT's IBlockAccessor: the block being looked at, with its world and position.
package mcp.mobius.waila.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface IBlockAccessor {
    BlockState getBlockState();

    Level getWorld();

    BlockPos getPosition();
}
