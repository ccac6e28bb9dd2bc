// Stand-in for Minecraft's AbstractWidget: a pressable GUI element with bounds and a message, drawn as its message.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    // Text colours of an enabled and a greyed-out button, fully opaque.
    private static final int ACTIVE_TEXT_COLOR = 0xFFFFFFFF;
    private static final int INACTIVE_TEXT_COLOR = 0xFFA0A0A0;

    protected int x;
    protected int y;
    protected int width;
    protected int height;
    private Component message;
    public boolean active = true;
    public boolean visible = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** What a click on the widget does. */
    public abstract void onPress();

    /** A left click inside the bounds of a shown, enabled widget presses it. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!this.active || !this.visible || button != 0 || !this.isMouseOver(mouseX, mouseY)) {
            return false;
        }
        this.onPress();
        return true;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
    }

    // The button face is not drawn; its message is, centred as on the button.
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (this.visible) {
            guiGraphics.drawCenteredString(Minecraft.getInstance().font, this.message, this.x + this.width / 2,
                    this.y + (this.height - 8) / 2, this.active ? ACTIVE_TEXT_COLOR : INACTIVE_TEXT_COLOR);
        }
    }

    public Component getMessage() {
        return this.message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}
