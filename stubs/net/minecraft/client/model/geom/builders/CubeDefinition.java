// Stand-in for Minecraft's CubeDefinition: one box of a part before baking: texture offset, origin, size and deformation.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public record CubeDefinition(int texU, int texV, float x, float y, float z, float width, float height, float depth,
        CubeDeformation deformation) {
    // The deformation moves every face outward by grow pixels.
    public ModelPart.Cube bake() {
        float grow = this.deformation.grow();
        return new ModelPart.Cube(this.texU, this.texV, this.x - grow, this.y - grow, this.z - grow,
                this.x + this.width + grow, this.y + this.height + grow, this.z + this.depth + grow);
    }
}
