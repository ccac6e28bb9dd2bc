// Stand-in for Minecraft's MobEffect: a kind of status effect, named by its id.
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
