/*
 * A settings screen that copies three config flags into fields when it is built and lets the
 * toggle buttons change only those copies. Nothing reaches AppleTreesConfig until Save is pressed.
 * Cancel, or closing the screen any other way, returns to the parent screen without writing
 * anything. If a save call reports failure, a red status line is drawn and the screen stays open
 * so the user can try again.
 */
package com.selrara.appletrees.client;

import com.selrara.appletrees.config.AppleTreesConfig;
import com.selrara.appletrees.util.DebugLogger;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class AppleTreesConfigScreen extends Screen {
    private static final Component TITLE = Component.translatable("screen.appletrees.config");
    private static final Component DEBUG_LABEL = Component.translatable("screen.appletrees.debug_logging");
    private static final Component GOLDEN_ENABLED_LABEL = Component.translatable("screen.appletrees.enable_golden_apple_drops");
    private static final Component ENCHANTED_ENABLED_LABEL = Component.translatable("screen.appletrees.enable_enchanted_golden_apple_drops");

    private final Screen parent;
    /**
     * These three fields hold edits that have not been saved yet; the toggle callbacks write here,
     * and saveAndClose writes them to the config.
     */
    private boolean debugLogging;
    private boolean goldenAppleDropsEnabled;
    private boolean enchantedGoldenAppleDropsEnabled;
    private Component statusMessage;
    /**
     * The colour is ARGB, opaque white by default, and is only used while statusMessage is
     * non-null.
     */
    private int statusColor = 0xFFFFFFFF;

    /**
     * The current config values are read here, so each new instance of the screen starts from what
     * was last saved.
     */
    public AppleTreesConfigScreen(Screen parent) {
        super(TITLE);
        this.parent = parent;
        this.debugLogging = AppleTreesConfig.isDebugLoggingEnabled();
        this.goldenAppleDropsEnabled = AppleTreesConfig.areGoldenAppleDropsEnabled();
        this.enchantedGoldenAppleDropsEnabled = AppleTreesConfig.areEnchantedGoldenAppleDropsEnabled();
    }

    @Override
    protected void init() {
        // Each toggle is 200 wide and centred, and rows are 24 apart. For example, with a height
        // of 240, startY is 50 and the rows sit at 50, 74 and 98.
        int centerX = this.width / 2;
        int startY = this.height / 4 - 10;

        this.addRenderableWidget(CycleButton.onOffBuilder(this.debugLogging)
                .create(centerX - 100, startY, 200, 20, DEBUG_LABEL, (button, value) -> this.debugLogging = value));

        this.addRenderableWidget(CycleButton.onOffBuilder(this.goldenAppleDropsEnabled)
                .create(centerX - 100, startY + 24, 200, 20, GOLDEN_ENABLED_LABEL,
                        (button, value) -> this.goldenAppleDropsEnabled = value));

        this.addRenderableWidget(CycleButton.onOffBuilder(this.enchantedGoldenAppleDropsEnabled)
                .create(centerX - 100, startY + 48, 200, 20, ENCHANTED_ENABLED_LABEL,
                        (button, value) -> this.enchantedGoldenAppleDropsEnabled = value));

        // Save and Cancel are each 98 wide with a 4 px gap between them: Save spans centerX-100 to
        // centerX-2 and Cancel spans centerX+2 to centerX+100, 52 px above the bottom.
        this.addRenderableWidget(Button.builder(Component.translatable("screen.appletrees.save"), button -> this.saveAndClose())
                .bounds(centerX - 100, this.height - 52, 98, 20)
                .build());
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, button -> this.onClose())
                .bounds(centerX + 2, this.height - 52, 98, 20)
                .build());
    }

    @Override
    public void onClose() {
        // minecraft is null until the screen has been initialized, so the guard avoids a null
        // dereference.
        if (this.minecraft != null) {
            this.minecraft.setScreen(this.parent);
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The game has drawn the background before render (a second blur in one frame fails), so
        // widgets come next, then text, so the title and status are drawn on top.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Colours are ARGB: text with no alpha is not drawn at all.
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 20, 0xFFFFFFFF);

        // The status line sits 96 px above the bottom, which keeps it clear of the buttons at
        // height-52.
        if (this.statusMessage != null) {
            guiGraphics.drawCenteredString(this.font, this.statusMessage, this.width / 2, this.height - 96, this.statusColor);
        }
    }

    private void saveAndClose() {
        // Because && short-circuits, a false result from one setter skips the setters after it,
        // and saved becomes false.
        boolean saved = AppleTreesConfig.setAndSaveDebugLogging(this.debugLogging)
                && AppleTreesConfig.setAndSaveGoldenAppleDropsEnabled(this.goldenAppleDropsEnabled)
                && AppleTreesConfig.setAndSaveEnchantedGoldenAppleDropsEnabled(this.enchantedGoldenAppleDropsEnabled);

        // The edited fields are kept as they are, so pressing Save again retries with the same
        // values.
        if (!saved) {
            this.statusMessage = Component.translatable("screen.appletrees.config_not_loaded");
            this.statusColor = 0xFFFF5555;
            return;
        }

        // The logger is initialized before the first status message when debug logging is switched
        // on; the message itself is logged in both cases.
        if (this.debugLogging) {
            DebugLogger.initializeIfDebugEnabled();
            DebugLogger.status("AppleTrees debug logging enabled from config screen");
        } else {
            DebugLogger.status("AppleTrees debug logging disabled from config screen");
        }

        // The screen closes only after every setter has reported success.
        this.onClose();
    }
}
