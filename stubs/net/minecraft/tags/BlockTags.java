// Stand-in for Minecraft's BlockTags: the block tags the mod and the leaves use, with their vanilla members.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /**
     * Only oak is built in; the game's tags list many more blocks.
     */
    public static final TagKey<Block> LEAVES = TagKey.vanilla(Registries.BLOCK, "leaves", "oak_leaves");
    public static final TagKey<Block> LOGS = TagKey.vanilla(Registries.BLOCK, "logs", "oak_log");

    private BlockTags() {
    }
}
