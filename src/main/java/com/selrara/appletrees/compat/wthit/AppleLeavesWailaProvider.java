/*
 * Adds fruit details to WTHIT tooltips for apple leaves. appendBody reads the fruit flag, stage
 * and maturity from the block state through AppleLeavesBlock helpers. It always writes three
 * lines: the stage out of the maximum, whether the leaf is fruiting, and whether it is mature.
 * Only fruiting leaves get more: a gold ready-to-harvest line if mature, or two time estimates if
 * not.
 */
package com.selrara.appletrees.compat.wthit;

import com.selrara.appletrees.block.AppleLeavesBlock;

import mcp.mobius.waila.api.IBlockAccessor;
import mcp.mobius.waila.api.IBlockComponentProvider;
import mcp.mobius.waila.api.IPluginConfig;
import mcp.mobius.waila.api.ITooltip;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public final class AppleLeavesWailaProvider implements IBlockComponentProvider {
    /**
     * The single shared instance; the private constructor means AppleTreesWailaPlugin registers
     * this one object.
     */
    public static final AppleLeavesWailaProvider INSTANCE = new AppleLeavesWailaProvider();

    private AppleLeavesWailaProvider() {
    }

    @Override
    public void appendBody(ITooltip tooltip, IBlockAccessor accessor, IPluginConfig config) {
        BlockState state = accessor.getBlockState();
        boolean fruitEnabled = AppleLeavesBlock.isFruitEnabled(state);
        int fruitStage = AppleLeavesBlock.getFruitStage(state);
        boolean mature = AppleLeavesBlock.isMature(state);

        tooltip.addLine(Component.translatable(
                "tooltip.appletrees.wthit.fruit_stage",
                fruitStage,
                AppleLeavesBlock.MAX_FRUIT_STAGE
        ));
        tooltip.addLine(Component.translatable(
                "tooltip.appletrees.wthit.fruiting_leaf",
                yesNo(fruitEnabled)
        ));
        tooltip.addLine(Component.translatable(
                "tooltip.appletrees.wthit.mature",
                yesNo(mature)
        ));

        // Non-fruiting leaves stop after the three base lines.
        if (!fruitEnabled) {
            return;
        }

        // A mature leaf shows only the harvest line and skips the time estimates.
        if (mature) {
            tooltip.addLine(Component.translatable("tooltip.appletrees.wthit.ready_to_harvest")
                    .withStyle(ChatFormatting.GOLD));
            return;
        }

        // Reached only by fruiting leaves that are not yet mature.
        tooltip.addLine(Component.translatable(
                "tooltip.appletrees.wthit.time_to_next_stage",
                AppleLeavesBlock.getEstimatedSecondsToNextStage(state)
        ));

        tooltip.addLine(Component.translatable(
                "tooltip.appletrees.wthit.time_to_mature",
                AppleLeavesBlock.getEstimatedSecondsToMature(state)
        ));
    }

    /**
     * Returns a localized yes or no word, green for true and red for false.
     */
    private static Component yesNo(boolean value) {
        return Component.translatable(value ? "tooltip.appletrees.wthit.yes" : "tooltip.appletrees.wthit.no")
                .withStyle(value ? ChatFormatting.GREEN : ChatFormatting.RED);
    }
}
