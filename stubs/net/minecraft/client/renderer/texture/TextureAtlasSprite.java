// Stand-in for Minecraft's TextureAtlasSprite: a texture picked from an atlas, known here by its id alone since nothing is drawn.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier name) {
}
