// Stand-in for Minecraft's Model: a baked part tree that a render state poses each frame.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

public abstract class Model<S> {
    protected final ModelPart root;
    private final List<ModelPart> allParts;

    protected Model(ModelPart root) {
        this.root = root;
        this.allParts = root.getAllParts();
    }

    public final ModelPart root() {
        return this.root;
    }

    public final List<ModelPart> allParts() {
        return this.allParts;
    }

    // A model without animation shows its baked pose.
    public void setupAnim(S state) {
        this.resetPose();
    }

    /** Every part in the tree back to the pose it was baked with. */
    public final void resetPose() {
        for (ModelPart part : this.allParts) {
            part.resetPose();
        }
    }
}
