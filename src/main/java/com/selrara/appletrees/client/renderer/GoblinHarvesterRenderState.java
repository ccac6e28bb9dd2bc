/*
 * Holds the goblin harvester's patrol flag and attack swing progress for one rendered frame.
 */
package com.selrara.appletrees.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class GoblinHarvesterRenderState extends LivingEntityRenderState {
    public boolean idlePatrolling;
    public float attackTime;
}
