/*
 * Fire-coloured particle. Provider picks a random starting sprite from the set and builds the
 * particle. The constructor adds upward drift, a random lifetime and size, and one of three tints.
 * Each tick the sprite follows age through the set and alpha fades linearly toward zero. The
 * translucent layer lets that fade show.
 */
package com.selrara.appletrees.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

public class BlazeInfusionParticle extends SingleQuadParticle {
	private final SpriteSet sprites; 
	
	private BlazeInfusionParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, TextureAtlasSprite sprite, SpriteSet sprites) {
	        super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprite);
	        this.sprites = sprites;
	        
            this.xd = xSpeed;
            // A small extra upward push. Friction 0.9 damps speed each tick, and with physics off
            // the particle passes through blocks.
            this.yd = ySpeed + 0.035;
            this.zd = zSpeed;
            // nextInt(16) yields 0 to 15, so lifetime ranges from 22 to 37 ticks.
            this.lifetime = 22 + random.nextInt(16);
            // Scales the base size by a factor from 1.25 up to just under 2.15.
            this.quadSize *= 1.25F + random.nextFloat() * 0.9F;
            this.friction = 0.900F;
            this.hasPhysics = false;
        
            this.setAlpha(0.92F);
            this.setFireTint();
	    }
	
	@Override
    public void tick() {
        super.tick();
        this.setSpriteFromAge(sprites);
        // E.g. age 11 of lifetime 22 gives 0.95 × 0.5 = 0.475; max keeps alpha at 0 if age passes
        // lifetime.
        this.setAlpha(Math.max(0.0F, 0.95F * (1.0F - (float)this.age / this.lifetime)));
    }
	
	@Override
    protected SingleQuadParticle.Layer getLayer() {
        return SingleQuadParticle.Layer.TRANSLUCENT;
    }
	
	private void setFireTint() {
        // Each of the three tints (yellow, orange, deep red) has a one-in-three chance.
        int tint = this.random.nextInt(3);
        if (tint == 0) {
            this.setColor(1.00F, 0.86F, 0.22F);
        } else if (tint == 1) {
            this.setColor(1.00F, 0.45F, 0.08F);
        } else {
            this.setColor(0.95F, 0.18F, 0.04F);
        }
	}
	
	public static class Provider implements ParticleProvider<SimpleParticleType> {
	    private final SpriteSet sprites;
	
	    public Provider(SpriteSet sprites) {
	        this.sprites = sprites;
	    }
	
	    @Override
	    public Particle createParticle(SimpleParticleType particleType, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, RandomSource random) {
	        return new BlazeInfusionParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites.get(random), sprites);
	    }
	}
}
