// Stand-in for Minecraft's ChunkSectionLayer: the pass a block's faces are drawn in.
package net.minecraft.client.renderer.chunk;

public enum ChunkSectionLayer {
    SOLID,
    CUTOUT_MIPPED,
    CUTOUT,
    TRANSLUCENT,
    TRIPWIRE
}
