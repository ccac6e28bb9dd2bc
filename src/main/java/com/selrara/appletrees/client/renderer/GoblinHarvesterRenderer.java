/*
 * Draws the Goblin Harvester with a baked GoblinHarvesterModel and one fixed texture. Each frame
 * MobRenderer asks createRenderState for a state object and extractRenderState copies entity data
 * into it. The model and the texture lookup then work from that state instead of from the entity.
 */
package com.selrara.appletrees.client.renderer;

import com.selrara.appletrees.AppleTrees;
import com.selrara.appletrees.client.model.GoblinHarvesterModel;
import com.selrara.appletrees.entity.GoblinHarvesterEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class GoblinHarvesterRenderer
        extends MobRenderer<GoblinHarvesterEntity, GoblinHarvesterRenderState, GoblinHarvesterModel> {

    private static final Identifier TEXTURE = AppleTrees.id("textures/entity/goblinharvester2.png");

    public GoblinHarvesterRenderer(EntityRendererProvider.Context context) {
        // 0.5F is the shadow radius handed to MobRenderer.
        super(context,
                new GoblinHarvesterModel(context.bakeLayer(GoblinHarvesterModel.LAYER_LOCATION)),
                0.5F);
    }

    @Override
    public GoblinHarvesterRenderState createRenderState() {
        return new GoblinHarvesterRenderState();
    }

    @Override
    public void extractRenderState(GoblinHarvesterEntity entity, GoblinHarvesterRenderState reusedState, float partialTick) {
        super.extractRenderState(entity, reusedState, partialTick);
        reusedState.idlePatrolling = entity.isIdlePatrolling();
        reusedState.attackTime = entity.getAttackAnim(partialTick);
    }

    @Override
    public Identifier getTextureLocation(GoblinHarvesterRenderState state) {
        return TEXTURE;
    }
}
