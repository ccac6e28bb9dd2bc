// Stand-in for Minecraft's LevelReader: what block hooks may read from a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {
    int getRawBrightness(BlockPos pos, int amount);
}
