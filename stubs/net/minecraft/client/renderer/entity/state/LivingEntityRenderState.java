// Stand-in for Minecraft's LivingEntityRenderState: a living entity's head angles and walk animation for one frame.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    // Head yaw relative to the body, and head pitch, both in degrees.
    public float yRot;
    public float xRot;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
}
