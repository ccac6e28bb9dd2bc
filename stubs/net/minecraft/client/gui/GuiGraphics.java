// Stand-in for Minecraft's GuiGraphics: one frame of GUI drawing; keeps every string asked for, so readers can see what would be drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final List<DrawnText> texts = new ArrayList<>();
    private boolean blurred;

    public void drawString(Font font, Component text, int x, int y, int color) {
        this.texts.add(new DrawnText(text.getString(), x, y, color));
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        this.drawString(font, text, x - font.width(text) / 2, y, color);
    }

    /** The background blur; the game allows it once a frame and fails a second request. */
    public void blurBeforeThisStratum() {
        if (this.blurred) {
            throw new IllegalStateException("Can only blur once per frame");
        }
        this.blurred = true;
    }

    // Readers' accessors.
    public List<DrawnText> texts() {
        return Collections.unmodifiableList(this.texts);
    }

    /** A string as asked for: colour is ARGB, and the game shows nothing for an alpha of 0. */
    public record DrawnText(String text, int x, int y, int color) {
        public boolean isVisible() {
            return (this.color >>> 24) != 0;
        }
    }
}
