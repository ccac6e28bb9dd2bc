// Stand-in for Minecraft's Font: text measurement for layout; every character counts as 6 GUI pixels, the default font's usual advance.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int width(Component text) {
        return text.getString().length() * 6;
    }
}
