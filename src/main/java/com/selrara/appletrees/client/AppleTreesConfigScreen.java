package com.selrara.appletrees.client;

import com.selrara.appletrees.config.AppleTreesConfig;
import com.selrara.appletrees.util.DebugLogger;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Edits are held in local fields and only written to the config when Save is pressed; Cancel or
 * Escape returns to the parent with nothing saved.
 */
public class AppleTreesConfigScreen extends Screen {
    private static final Component TITLE = Component.m_237115_("screen.appletrees.config");
    private static final Component DEBUG_LABEL = Component.m_237115_("screen.appletrees.debug_logging");
    private static final Component GOLDEN_ENABLED_LABEL = Component.m_237115_("screen.appletrees.enable_golden_apple_drops");
    private static final Component ENCHANTED_ENABLED_LABEL = Component.m_237115_("screen.appletrees.enable_enchanted_golden_apple_drops");

    private final Screen parent;
    private boolean debugLogging;
    private boolean goldenAppleDropsEnabled;
    private boolean enchantedGoldenAppleDropsEnabled;
    private Component statusMessage;
    private int statusColor = 0xFFFFFF;

    public AppleTreesConfigScreen(Screen parent) {
        super(TITLE);
        this.parent = parent;
        // Snapshot of the current config values, so toggles start from what is actually in effect.
        this.debugLogging = AppleTreesConfig.isDebugLoggingEnabled();
        this.goldenAppleDropsEnabled = AppleTreesConfig.areGoldenAppleDropsEnabled();
        this.enchantedGoldenAppleDropsEnabled = AppleTreesConfig.areEnchantedGoldenAppleDropsEnabled();
    }

    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;
        // Three toggle rows are stacked 24 pixels apart from this Y, each 20 high with a 4 pixel
        // gap.
        int startY = this.f_96544_ / 4 - 10;

        this.m_142416_(CycleButton.m_168916_(this.debugLogging)
                .m_168936_(centerX - 100, startY, 200, 20, DEBUG_LABEL, (button, value) -> this.debugLogging = value));

        this.m_142416_(CycleButton.m_168916_(this.goldenAppleDropsEnabled)
                .m_168936_(centerX - 100, startY + 24, 200, 20, GOLDEN_ENABLED_LABEL,
                        (button, value) -> this.goldenAppleDropsEnabled = value));

        this.m_142416_(CycleButton.m_168916_(this.enchantedGoldenAppleDropsEnabled)
                .m_168936_(centerX - 100, startY + 48, 200, 20, ENCHANTED_ENABLED_LABEL,
                        (button, value) -> this.enchantedGoldenAppleDropsEnabled = value));

        // Save and Cancel share one row, 98 wide each with a 4 pixel gap, together matching the
        // 200 wide toggles above.
        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.appletrees.save"), button -> this.saveAndClose())
                .m_252987_(centerX - 100, this.f_96544_ - 52, 98, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(CommonComponents.f_130656_, button -> this.m_7379_())
                .m_252987_(centerX + 2, this.f_96544_ - 52, 98, 20)
                .m_253136_());
    }

    @Override
    public void m_7379_() {
        // The client reference can be null before the screen is attached, so closing then does
        // nothing.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Background first, then widgets, then text, so the title and status are drawn on top.
        this.m_280273_(guiGraphics);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 20, 0xFFFFFF);

        // A status line appears only after a failed save; it stays until the screen is rebuilt.
        if (this.statusMessage != null) {
            guiGraphics.m_280653_(this.f_96547_, this.statusMessage, this.f_96543_ / 2, this.f_96544_ - 96, this.statusColor);
        }
    }

    private void saveAndClose() {
        // The && chain stops at the first setter that returns false, so later values are not
        // written once one fails.
        boolean saved = AppleTreesConfig.setAndSaveDebugLogging(this.debugLogging)
                && AppleTreesConfig.setAndSaveGoldenAppleDropsEnabled(this.goldenAppleDropsEnabled)
                && AppleTreesConfig.setAndSaveEnchantedGoldenAppleDropsEnabled(this.enchantedGoldenAppleDropsEnabled);

        if (!saved) {
            // A failed save keeps the screen open with a red message so the user's choices are not
            // lost.
            this.statusMessage = Component.m_237115_("screen.appletrees.config_not_loaded");
            this.statusColor = 0xFF5555;
            return;
        }

        if (this.debugLogging) {
            // Turning debug on initialises the logger before the status line is written to it.
            DebugLogger.initializeIfDebugEnabled();
            DebugLogger.status("AppleTrees debug logging enabled from config screen");
        } else {
            DebugLogger.status("AppleTrees debug logging disabled from config screen");
        }

        // Closing happens only after a successful save.
        this.m_7379_();
    }
}
