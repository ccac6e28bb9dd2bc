// Stand-in for Minecraft's EntityRenderState: what a renderer copied from an entity for one frame.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    // The entity's age in ticks including the part of the tick that has passed.
    public float ageInTicks;
}
