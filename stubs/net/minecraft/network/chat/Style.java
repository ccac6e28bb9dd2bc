// Stand-in for Minecraft's Style: the colour and bold/italic flags a component is drawn with.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, false, false);

    private final ChatFormatting color;
    private final boolean bold;
    private final boolean italic;

    private Style(ChatFormatting color, boolean bold, boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    // RGB of the applied colour, or null when no colour was set (the text keeps its default).
    public Integer getColor() {
        return this.color == null ? null : this.color.getColor();
    }

    // Styles are immutable so a shared style (EMPTY) is never changed under another component.
    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) {
            return EMPTY;
        }
        if (format == ChatFormatting.BOLD) {
            return new Style(this.color, true, this.italic);
        }
        if (format == ChatFormatting.ITALIC) {
            return new Style(this.color, this.bold, true);
        }
        return new Style(format, this.bold, this.italic);
    }
}
