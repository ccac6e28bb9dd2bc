// Stand-in for Minecraft's CommonComponents: the shared button captions (cancel, yes/no, on/off).
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component GUI_CANCEL = Component.translatable("gui.cancel");
    public static final Component OPTION_ON = Component.translatable("options.on");
    public static final Component OPTION_OFF = Component.translatable("options.off");

    private CommonComponents() {
    }
}
