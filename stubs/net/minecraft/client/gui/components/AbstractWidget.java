// Stand-in for Minecraft's AbstractWidget: a pressable GUI element with bounds and a message, drawn as its message.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    // The text colour of a button, fully opaque.
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    protected int x;
    protected int y;
    protected int width;
    protected int height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** What a click on the widget does. */
    public abstract void onPress();

    // The button face is not drawn; its message is, centred as on the button.
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Unlike Minecraft, there is no visible or active flag, so the message is always drawn,
        // always in opaque white.
        guiGraphics.drawCenteredString(Minecraft.getInstance().font, this.message, this.x + this.width / 2,
                this.y + (this.height - 8) / 2, TEXT_COLOR);
    }

    public Component getMessage() {
        return this.message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }
}
