// Stand-in for Minecraft's ItemBlockRenderTypes: the draw pass chosen for each block; blocks nobody set are solid.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemBlockRenderTypes {
    // Set from client setup work, read while drawing; a concurrent map as the game uses.
    private static final Map<Block, ChunkSectionLayer> LAYERS = new ConcurrentHashMap<>();

    private ItemBlockRenderTypes() {
    }

    public static void setRenderLayer(Block block, ChunkSectionLayer layer) {
        LAYERS.put(block, layer);
    }

    public static ChunkSectionLayer getChunkRenderType(BlockState state) {
        return LAYERS.getOrDefault(state.getBlock(), ChunkSectionLayer.SOLID);
    }
}
