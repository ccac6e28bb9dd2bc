// Stand-in for Minecraft's PartDefinition: a named part of a model mesh with its boxes, pose and child parts, baked into a ModelPart.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<CubeDefinition> cubes;
    private final PartPose partPose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<CubeDefinition> cubes, PartPose partPose) {
        this.cubes = cubes;
        this.partPose = partPose;
    }

    /** A replaced part keeps the parts already hung under it, so only its own boxes and pose change. */
    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose partPose) {
        PartDefinition child = new PartDefinition(cubes.getCubes(), partPose);
        PartDefinition replaced = this.children.put(name, child);
        if (replaced != null) {
            child.children.putAll(replaced.children);
        }
        return child;
    }

    public PartDefinition getChild(String name) {
        return this.children.get(name);
    }

    public List<CubeDefinition> getCubes() {
        return this.cubes;
    }

    /** The texture size only matters to how the game maps UVs; the baked boxes keep their offsets. */
    public ModelPart bake(int textureWidth, int textureHeight) {
        Map<String, ModelPart> bakedChildren = new LinkedHashMap<>();
        this.children.forEach((name, child) -> bakedChildren.put(name, child.bake(textureWidth, textureHeight)));
        List<ModelPart.Cube> bakedCubes = new ArrayList<>();
        for (CubeDefinition cube : this.cubes) {
            bakedCubes.add(cube.bake());
        }
        ModelPart part = new ModelPart(bakedCubes, bakedChildren);
        part.setInitialPose(this.partPose);
        part.loadPose(this.partPose);
        return part;
    }
}
