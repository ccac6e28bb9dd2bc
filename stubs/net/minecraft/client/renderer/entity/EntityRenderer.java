// Stand-in for Minecraft's EntityRenderer: copies an entity into a reused render state each frame and hands it on to be drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected float shadowRadius;
    // One state object serves every frame, as in the game; made on first use.
    private S reusedState;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract S createRenderState();

    /** The reused state, filled from the entity for this point between ticks. */
    public final S createRenderState(T entity, float partialTick) {
        if (this.reusedState == null) {
            this.reusedState = this.createRenderState();
        }
        this.extractRenderState(entity, this.reusedState, partialTick);
        return this.reusedState;
    }

    /**
     * Only the age is filled here; the game also copies position, name and more.
     */
    public void extractRenderState(T entity, S state, float partialTick) {
        state.ageInTicks = entity.tickCount + partialTick;
    }

    /** The host's part: one frame of this entity; returns the state it was drawn from. */
    public S render(T entity, float partialTick) {
        S state = this.createRenderState(entity, partialTick);
        this.submit(state);
        return state;
    }

    // Takes the frame's state to where it would be drawn.
    protected abstract void submit(S state);
}
