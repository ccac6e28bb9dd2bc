// Stand-in for Minecraft's CubeDeformation: how many pixels a box grows (or, negative, shrinks) on every side.
package net.minecraft.client.model.geom.builders;

/**
 * Minecraft's grows each axis separately; this stub has one value for all three.
 */
public record CubeDeformation(float grow) {
}
