/*
 * Adds four lines to the Jade tooltip for apple leaves: the fruit stage out of the maximum,
 * whether the fruit is ready, an estimate of the time left, and whether the leaf is mature. Every
 * value comes from the block state being looked at, and a state that lacks either fruit property
 * gets no lines. Ready and Mature are both taken from one comparison of the stage against
 * MAX_FRUIT_STAGE, so they always agree.
 */
package com.selrara.appletrees.compat.jade;

import com.selrara.appletrees.AppleTrees;
import com.selrara.appletrees.block.AppleLeavesBlock;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

public final class AppleLeavesJadeProvider implements IBlockComponentProvider {
    /**
     * This is a single shared instance with a private constructor, and AppleTreesJadePlugin
     * registers it.
     */
    public static final AppleLeavesJadeProvider INSTANCE = new AppleLeavesJadeProvider();

    /**
     * Jade uses this id to tell this provider apart from others.
     */
    private static final Identifier UID = AppleTrees.id("apple_leaves");

    private AppleLeavesJadeProvider() {
    }

    @Override
    public Identifier getUid() {
        return UID;
    }

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        BlockState state = accessor.getBlockState();
        // BlockState.getValue throws when the property is absent, so states without both
        // properties return early.
        if (!state.hasProperty(AppleLeavesBlock.FRUIT_STAGE) || !state.hasProperty(AppleLeavesBlock.FRUITING_ENABLED)) {
            return;
        }

        boolean fruitingEnabled = state.getValue(AppleLeavesBlock.FRUITING_ENABLED);
        int fruitStage = state.getValue(AppleLeavesBlock.FRUIT_STAGE);
        // At the last stage "Ready" is shown and growth time is no longer listed.
        boolean mature = fruitStage >= AppleLeavesBlock.MAX_FRUIT_STAGE;

        tooltip.add(Component.literal("Stage: ").append(Component.literal(fruitStage + "/" + AppleLeavesBlock.MAX_FRUIT_STAGE).withStyle(ChatFormatting.WHITE)));
        tooltip.add(Component.literal("Ready to Harvest: ").append(Component.literal(mature ? "Yes" : "No")
                .withStyle(mature ? ChatFormatting.GREEN : ChatFormatting.RED)));
        tooltip.add(Component.literal("Time Remaining: ").append(Component.literal(mature ? "Ready" : getTimeText(fruitStage, fruitingEnabled))
                .withStyle(mature ? ChatFormatting.GOLD : ChatFormatting.YELLOW)));
        tooltip.add(Component.literal("Mature: ").append(Component.literal(mature ? "Yes" : "No")
                .withStyle(mature ? ChatFormatting.GREEN : ChatFormatting.RED)));
    }

    /**
     * The times are fixed text for each stage and are not computed from tick timing. Disabled
     * fruiting is checked first, so stage 1 gives "~30s" only when fruiting is enabled. Any stage
     * not listed falls to "Ready".
     */
    private static String getTimeText(int fruitStage, boolean fruitingEnabled) {
        if (!fruitingEnabled) {
            return "Not Growing";
        }

        return switch (fruitStage) {
            case 0 -> "~45s";
            case 1 -> "~30s";
            case 2, 3 -> "~15s";
            default -> "Ready";
        };
    }
}
