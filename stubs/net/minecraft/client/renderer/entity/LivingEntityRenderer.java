// Stand-in for Minecraft's LivingEntityRenderer: fills head angles and walk animation, poses the model and picks the texture each frame.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> {
    protected M model;
    // The texture of the last frame, kept for readers since nothing is drawn.
    private Identifier lastTexture;

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public M getModel() {
        return this.model;
    }

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Angles are this tick's values; the game blends them with last tick's by partialTick.
        state.yRot = Mth.wrapDegrees(entity.yHeadRot - entity.yBodyRot);
        state.xRot = entity.getXRot();
        state.walkAnimationPos = entity.walkAnimation.position(partialTick);
        state.walkAnimationSpeed = entity.walkAnimation.speed(partialTick);
    }

    public abstract Identifier getTextureLocation(S state);

    /** The model is posed from the state and would be drawn with this texture. */
    @Override
    protected void submit(S state) {
        this.model.setupAnim(state);
        this.lastTexture = this.getTextureLocation(state);
    }

    public Identifier getLastTextureLocation() {
        return this.lastTexture;
    }
}
