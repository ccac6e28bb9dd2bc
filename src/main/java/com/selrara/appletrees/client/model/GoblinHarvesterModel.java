/*
 * Defines a goblin entity model and animates it from a render state. createBodyLayer builds the
 * mesh: a "root" part holding the torso, legs, head, arms and basket, plus a separate "shoes" part
 * at the mesh root. The constructor then fetches the animated parts from the baked mesh by the
 * same string names, so a name changed in one place must be changed in the other. setupAnim runs
 * with each render state. It first restores the baked pose, then sets head look angles, leg and
 * arm swing from walk values, a slow idle arm sway, and an extra swing on arm1 during an attack.
 */
package com.selrara.appletrees.client.model;

import com.selrara.appletrees.AppleTrees;
import com.selrara.appletrees.client.renderer.GoblinHarvesterRenderState;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

public class GoblinHarvesterModel extends EntityModel<GoblinHarvesterRenderState> {
    /**
     * Key under which createBodyLayer's definition is baked; the baked root is what the
     * constructor receives.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(AppleTrees.id("goblin_harvester"), "main");

    private final ModelPart root;
    private final ModelPart leg1;
    private final ModelPart leg2;
    private final ModelPart head;
    private final ModelPart arm1;
    private final ModelPart arm2;

    public GoblinHarvesterModel(ModelPart root) {
        super(root);
        // The field holds the "root" child, not the mesh root passed in; legs, head and arms are
        // looked up beneath it because createBodyLayer adds them to that part.
        this.root = root.getChild("root");
        this.leg1 = this.root.getChild("Leg1");
        this.leg2 = this.root.getChild("Leg2");
        this.head = this.root.getChild("Head");
        this.arm1 = this.root.getChild("Arm1");
        this.arm2 = this.root.getChild("Arm2");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition partDefinition = meshDefinition.getRoot();

        // The pivot sits at y 24.3825, and child offsets are relative to it: Leg1 at -10.3825 puts
        // the hip at 14.0, and its 10-high box reaches 24, the same height as the shoes.
        PartDefinition root = partDefinition.addOrReplaceChild("root", CubeListBuilder.create().texOffs(32, 47).addBox(-4.4643F, -21.3825F, -1.9945F, 9.0F, 11.0F, 5.0F, new CubeDeformation(0.0F))
                .texOffs(32, 33).addBox(-4.9643F, -13.3825F, -2.4945F, 10.0F, 8.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offset(-0.0357F, 24.3825F, -0.5055F));

        // root_r1 to root_r4 are flat planes, with one dimension 0. No field refers to them, so
        // they keep their baked rotation.
        PartDefinition root_r1 = root.addOrReplaceChild("root_r1", CubeListBuilder.create().texOffs(68, 0).addBox(1.5F, -4.0F, -5.0F, 0.0F, 8.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-4.9643F, -17.4375F, -3.8387F, -1.5708F, -1.5359F, 1.5708F));

        PartDefinition root_r2 = root.addOrReplaceChild("root_r2", CubeListBuilder.create().texOffs(48, 63).addBox(0.0F, -3.925F, -2.55F, 0.0F, 8.0F, 5.0F, new CubeDeformation(0.0F))
                .texOffs(20, 49).addBox(10.0F, -3.925F, -2.55F, 0.0F, 8.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-4.9643F, -17.3712F, 0.2114F, -0.0349F, 0.0F, 0.0F));

        PartDefinition root_r3 = root.addOrReplaceChild("root_r3", CubeListBuilder.create().texOffs(0, 72).addBox(-3.0F, -8.0F, 0.0F, 6.0F, 8.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.0357F, -13.3825F, 3.5055F, 0.0524F, 0.0F, 0.0F));

        PartDefinition root_r4 = root.addOrReplaceChild("root_r4", CubeListBuilder.create().texOffs(68, 13).addBox(-3.0F, -8.0F, 0.0F, 6.0F, 8.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.0357F, -13.3825F, -2.4945F, -0.0524F, 0.0F, 0.0F));

        // Leg boxes start at y 0 and extend downward, so the pivot is the hip and xRot in
        // setupAnim swings each leg from the top.
        PartDefinition Leg1 = root.addOrReplaceChild("Leg1", CubeListBuilder.create().texOffs(60, 47).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 10.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(-2.4643F, -10.3825F, 0.5055F));

        PartDefinition Leg2 = root.addOrReplaceChild("Leg2", CubeListBuilder.create().texOffs(60, 61).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 10.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(2.5357F, -10.3825F, 0.5055F));

        // The head box spans y -8 to 0, putting the pivot at the neck; hat, nose and ears are
        // children so they turn with the head's look angles.
        PartDefinition Head = root.addOrReplaceChild("Head", CubeListBuilder.create().texOffs(0, 33).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0357F, -21.3825F, 0.5055F));

        PartDefinition hat = Head.addOrReplaceChild("hat", CubeListBuilder.create().texOffs(0, 0).addBox(-6.0F, -9.0F, -6.0F, 12.0F, 1.0F, 12.0F, new CubeDeformation(0.0F))
                .texOffs(34, 13).addBox(-4.0F, -12.0F, -4.0F, 9.0F, 3.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        PartDefinition nose = Head.addOrReplaceChild("nose", CubeListBuilder.create().texOffs(26, 72).addBox(-1.5F, -1.0F, -2.0F, 3.0F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -3.0F, -4.0F));

        // Ear and Ear2 carry no cubes. They only supply a pivot, and their rotated child planes
        // hold the ear geometry.
        PartDefinition Ear = Head.addOrReplaceChild("Ear", CubeListBuilder.create(), PartPose.offset(3.75F, -5.0F, 1.25F));

        PartDefinition Ear_r1 = Ear.addOrReplaceChild("Ear_r1", CubeListBuilder.create().texOffs(64, 41).addBox(-3.5F, -2.0F, 0.0F, 7.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.5646F, -0.9781F, 1.7551F, -0.017F, -0.5118F, -0.0503F));

        PartDefinition Ear2 = Head.addOrReplaceChild("Ear2", CubeListBuilder.create(), PartPose.offset(-3.75F, -5.0F, 1.25F));

        PartDefinition Ear2_r1 = Ear2.addOrReplaceChild("Ear2_r1", CubeListBuilder.create().texOffs(12, 72).addBox(-3.5F, -2.0F, 0.0F, 7.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-2.567F, -1.0F, 1.75F, 0.0F, 0.5236F, 0.0F));

        PartDefinition Arm1 = root.addOrReplaceChild("Arm1", CubeListBuilder.create().texOffs(0, 62).addBox(-0.75F, -1.5F, -2.0F, 4.0F, 6.0F, 4.0F, new CubeDeformation(0.0F))
                .texOffs(34, 24).addBox(-1.25F, -2.5F, -3.25F, 5.0F, 2.0F, 6.0F, new CubeDeformation(0.0F)).texOffs(48, 0).addBox(-1.4375F, -0.5F, -2.5625F, 5.0F, 8.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offset(5.2857F, -19.8825F, 0.5055F));

        // The negative deformation shrinks each face of the segment by 0.01, so it sits just
        // inside the boxes of the arm it hangs from.
        PartDefinition arm_segment = Arm1.addOrReplaceChild("arm_segment", CubeListBuilder.create().texOffs(32, 63).addBox(-2.0F, -0.25F, -2.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(-0.01F)), PartPose.offset(1.25F, 4.75F, 0.0F));

        PartDefinition Arm2 = root.addOrReplaceChild("Arm2", CubeListBuilder.create().texOffs(16, 62).addBox(-3.25F, -1.5F, -2.0F, 4.0F, 6.0F, 4.0F, new CubeDeformation(0.0F)).texOffs(56, 24).addBox(-3.75F, -2.5F, -3.25F, 5.0F, 2.0F, 6.0F, new CubeDeformation(0.0F)).texOffs(0, 49).addBox(-3.5625F, -0.5F, -2.5625F, 5.0F, 8.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offset(-5.2143F, -19.8825F, 0.5055F));

        PartDefinition arm_segment2 = Arm2.addOrReplaceChild("arm_segment2", CubeListBuilder.create().texOffs(64, 32).addBox(-2.0F, -0.25F, -2.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(-0.01F)), PartPose.offset(-1.25F, 4.75F, 0.0F));

        // The basket hangs from root and has no field, so it only moves with the body.
        PartDefinition basket = root.addOrReplaceChild("basket", CubeListBuilder.create().texOffs(0, 13).addBox(-4.5F, -6.0F, 0.5F, 9.0F, 12.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0357F, -15.3825F, 2.443F));

        // Added to the mesh root rather than "root", so the shoes stay at y 24 even if root's pose
        // changes.
        PartDefinition shoes = partDefinition.addOrReplaceChild("shoes", CubeListBuilder.create().texOffs(68, 21).addBox(-4.0F, -1.0F, -4.0F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(36, 72).addBox(1.0F, -1.0F, -4.0F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));

        // Texture is 128 by 128; every texOffs above is a pixel position in that sheet.
        return LayerDefinition.create(meshDefinition, 128, 128);
    }

    @Override
    public void setupAnim(GoblinHarvesterRenderState state) {
        // Restoring the baked pose first is needed because the attack branch uses -= and +=;
        // without it those changes would pile up frame after frame.
        this.resetPose();
        // Degrees to radians, e.g. a yRot of 90 becomes about 1.571.
        this.head.yRot = state.yRot * ((float)Math.PI / 180F);
        this.head.xRot = state.xRot * ((float)Math.PI / 180F);
        float limbSwing = state.walkAnimationPos;
        float limbSwingAmount = state.walkAnimationSpeed;
        boolean idlePatrolling = state.idlePatrolling;
        // While idle patrolling, the legs use a faster cycle and an amplitude of at least 0.35.
        // With a speed of 0.1 the peak leg angle is 1.2 × 0.35 = 0.42 rad instead of 0.12.
        float walkCycle = idlePatrolling ? limbSwing * 0.78F : limbSwing * 0.6662F;
        float legSwingAmount = idlePatrolling ? Math.max(limbSwingAmount, 0.35F) : limbSwingAmount;
        this.leg1.xRot = Mth.cos(walkCycle) * 1.2F * legSwingAmount;
        // The π offset puts the two legs in opposite phase.
        this.leg2.xRot = Mth.cos(walkCycle + (float)Math.PI) * 1.2F * legSwingAmount;
        // Arms always use the 0.6662 rate and the raw speed, so while idle patrolling at low speed
        // the arms barely swing as the legs stride.
        this.arm1.xRot = Mth.cos(limbSwing * 0.6662F + (float)Math.PI) * 0.8F * limbSwingAmount;
        this.arm2.xRot = Mth.cos(limbSwing * 0.6662F) * 0.8F * limbSwingAmount;
        // yRot is cleared here because the attack branch below sets arm1.yRot.
        this.arm1.yRot = 0.0F;
        this.arm2.yRot = 0.0F;
        // Mirrored sway of 0.05 rad with a period of 2π / 0.08, about 78.5 ticks.
        this.arm1.zRot = Mth.sin(state.ageInTicks * 0.08F) * 0.05F;
        this.arm2.zRot = -Mth.sin(state.ageInTicks * 0.08F) * 0.05F;
        // Only arm1 swings. At attackTime 0.25, sqrt gives 0.5, so swingArc = sin(π/2) = 1 and
        // swingReach = sin(0.0625π) ≈ 0.195. xRot then drops by about 2.07 rad and yRot becomes
        // 0.44. At 1.0 both sines are 0, leaving only the 0.25 offset and the 0.14 yaw.
        if (state.attackTime > 0.0F) {
            float swingArc = Mth.sin(Mth.sqrt(state.attackTime) * (float)Math.PI);
            float swingReach = Mth.sin(state.attackTime * state.attackTime * (float)Math.PI);
            this.arm1.xRot -= swingArc * 1.75F + swingReach * 0.35F + 0.25F;
            this.arm1.yRot = 0.30F * swingArc + 0.14F;
            this.arm1.zRot += 0.18F * swingArc;
        }
    }
}
