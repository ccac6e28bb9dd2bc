// Stand-in for Minecraft's SingleQuadParticle: a particle drawn as one camera-facing square with a sprite, size and render layer.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class SingleQuadParticle extends Particle {
    // Half the square's side in blocks; a fresh particle is 0.1 to 0.2.
    protected float quadSize;
    protected TextureAtlasSprite sprite;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed,
            TextureAtlasSprite sprite) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprite = sprite;
        this.quadSize = 0.1F + this.random.nextFloat() * 0.1F;
    }

    /** Which pass would draw the quad: translucent keeps alpha, opaque ignores it. */
    protected abstract Layer getLayer();

    protected void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public void setSpriteFromAge(SpriteSet sprites) {
        this.setSprite(sprites.get(this.age, this.lifetime));
    }

    public enum Layer {
        OPAQUE,
        TRANSLUCENT
    }
}
