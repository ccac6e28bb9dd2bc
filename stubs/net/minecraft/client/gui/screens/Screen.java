// Stand-in for Minecraft's Screen: a GUI screen with a title, laid out for the window, holding widgets that can be pressed and drawn.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /** Laid out afresh each time: old widgets go, then the screen adds its own for this size. */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        this.widgets.clear();
        this.init();
    }

    // A plain screen has no widgets; subclasses add theirs here.
    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        this.widgets.add(widget);
        return widget;
    }

    /** The widgets in the order added, for clicks and for readers. */
    public List<AbstractWidget> children() {
        return Collections.unmodifiableList(this.widgets);
    }

    /** The host's part: one frame of the screen as the game draws it, background first, then render. */
    public void renderWithTooltipAndSubtitles(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        this.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : this.widgets) {
            widget.render(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    // The world behind is blurred; the blur may happen once a frame.
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Unlike Minecraft, no panorama or menu backdrop is drawn; only the blur is asked for.
        guiGraphics.blurBeforeThisStratum();
    }

    public void onClose() {
        this.minecraft.setScreen(null);
    }
}
