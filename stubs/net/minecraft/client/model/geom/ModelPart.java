// Stand-in for Minecraft's ModelPart: a baked part of a model with its boxes, named children and a pose that animation changes.
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = List.copyOf(cubes);
        this.children = Collections.unmodifiableMap(children);
    }

    /** A name the layer definition never gave fails, as in the game. */
    public ModelPart getChild(String name) {
        ModelPart child = this.children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
    }

    /**
     * Minecraft's poses also carry a scale that is loaded here; this stub has only offset and
     * rotation.
     */
    public void loadPose(PartPose pose) {
        this.x = pose.x();
        this.y = pose.y();
        this.z = pose.z();
        this.xRot = pose.xRot();
        this.yRot = pose.yRot();
        this.zRot = pose.zRot();
    }

    /** Back to the pose it was baked with. */
    public void resetPose() {
        this.loadPose(this.initialPose);
    }

    /** This part and every part below it, parents before children. */
    public List<ModelPart> getAllParts() {
        List<ModelPart> parts = new ArrayList<>();
        parts.add(this);
        for (ModelPart child : this.children.values()) {
            parts.addAll(child.getAllParts());
        }
        return parts;
    }

    public List<Cube> getCubes() {
        return this.cubes;
    }

    /** A baked box: its corners in the part's pixels with the deformation applied, and where its texture starts. */
    public record Cube(int texU, int texV, float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
    }
}
