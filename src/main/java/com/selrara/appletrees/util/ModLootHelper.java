/*
 * Rolls the fruit produced by one harvest and returns the items together with every roll and
 * outcome. Five draws are taken from the supplied random source in a fixed order: regular, golden,
 * enchanted golden, amethyst, then netherite apple. Each draw succeeds when its roll is below its
 * chance. The harvest context selects the manual or goblin chances, and blaze infusion replaces
 * every chance with a separate infused table. Golden and enchanted chances and their on/off
 * switches come from the config, while amethyst and netherite use constants here and have no
 * switch.
 */
package com.selrara.appletrees.util;

import com.selrara.appletrees.config.AppleTreesConfig;
import com.selrara.appletrees.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ModLootHelper
{
    /**
     * Selects which chance table applies; every switch expression below covers both constants
     * without a default, so adding a constant requires a new case in each one.
     */
    public enum HarvestContext
    {
        MANUAL,
        GOBLIN
    }

    /**
     * Non-infused chances as probabilities against a roll in [0,1): 0.015 means about 15 in 1000
     * manual harvests yield an amethyst apple.
     */
    private static final double MANUAL_AMETHYST_APPLE_DROP_CHANCE = 0.015D;
    private static final double GOBLIN_AMETHYST_APPLE_DROP_CHANCE = 0.005D;
    private static final double MANUAL_NETHERITE_APPLE_DROP_CHANCE = 0.001D;
    private static final double GOBLIN_NETHERITE_APPLE_DROP_CHANCE = 0.0002D;

    /**
     * Infused chances replace the normal ones rather than adding to them; with infusion the plain
     * apple is no longer guaranteed (0.65 manual, 0.55 goblin).
     */
    private static final double MANUAL_INFUSED_REGULAR_APPLE_DROP_CHANCE = 0.65D;
    private static final double GOBLIN_INFUSED_REGULAR_APPLE_DROP_CHANCE = 0.55D;

    private static final double MANUAL_INFUSED_GOLDEN_APPLE_DROP_CHANCE = 0.10D;
    private static final double GOBLIN_INFUSED_GOLDEN_APPLE_DROP_CHANCE = 0.04D;

    private static final double MANUAL_INFUSED_ENCHANTED_GOLDEN_APPLE_DROP_CHANCE = 0.04D;
    private static final double GOBLIN_INFUSED_ENCHANTED_GOLDEN_APPLE_DROP_CHANCE = 0.008D;

    private static final double MANUAL_INFUSED_AMETHYST_APPLE_DROP_CHANCE = 0.06D;
    private static final double GOBLIN_INFUSED_AMETHYST_APPLE_DROP_CHANCE = 0.025D;

    private static final double MANUAL_INFUSED_NETHERITE_APPLE_DROP_CHANCE = 0.002D;
    private static final double GOBLIN_INFUSED_NETHERITE_APPLE_DROP_CHANCE = 0.0005D;

    private ModLootHelper()
    {
    }

    /**
     * Non-infused shorthand for the overload below.
     */
    public static FruitDropResult createFruitDrops(RandomSource random, BlockPos pos, HarvestContext harvestContext)
    {
        return createFruitDrops(random, pos, harvestContext, false);
    }

    public static FruitDropResult createFruitDrops(
        RandomSource random,
        BlockPos pos,
        HarvestContext harvestContext,
        boolean blazeInfused
    )
    {
        // Items are appended in roll order as one single-item stack per successful roll, so the
        // list holds between zero and five stacks.
        List<ItemStack> drops = new ArrayList<>();

        // Without infusion the chance is 1.0, and nextDouble returns a value in [0,1), so the roll
        // always passes and the plain apple is guaranteed.
        double regularAppleChance = blazeInfused ? getInfusedRegularAppleChance(harvestContext) : 1.0D;
        double regularAppleRoll = random.nextDouble();
        boolean regularAppleDropped = regularAppleRoll < regularAppleChance;
        if (regularAppleDropped)
        {
            drops.add(new ItemStack(Items.APPLE));
            DebugLogger.debug("Drops", "source=" + harvestContext.name() + " regular apple drop granted at " + DebugLogger.formatPos(pos));
        }
        else
        {
            DebugLogger.debug(
                "Drops",
                "source=" + harvestContext.name() + " regular apple skipped at " + DebugLogger.formatPos(pos)
                    + ": blazeInfused=" + blazeInfused
                    + ", roll=" + regularAppleRoll
                    + ", chance=" + regularAppleChance
            );
        }

        // The roll below is drawn even when golden drops are disabled, so the random source is
        // always advanced exactly five times whatever the config says.
        boolean goldenEnabled = AppleTreesConfig.areGoldenAppleDropsEnabled();
        double normalGoldenChance = switch (harvestContext)
        {
            case MANUAL -> AppleTreesConfig.getManualGoldenAppleDropChance();
            case GOBLIN -> AppleTreesConfig.getGoblinGoldenAppleDropChance();
        };
        // Example: a manual infused harvest uses 0.10, so a roll of 0.07 drops a golden apple and
        // 0.12 does not; the config chance is ignored while infused.
        double goldenChance = blazeInfused ? getInfusedGoldenAppleChance(harvestContext) : normalGoldenChance;
        double goldenRoll = random.nextDouble();
        boolean goldenDropped = goldenEnabled && goldenRoll < goldenChance;
        DebugLogger.debug(
            "Drops",
            "source=" + harvestContext.name() + " golden apple roll at " + DebugLogger.formatPos(pos)
                + ": enabled=" + goldenEnabled
                + ", blazeInfused=" + blazeInfused
                + ", roll=" + goldenRoll
                + ", chance=" + goldenChance
                + ", dropped=" + goldenDropped
        );
        if (goldenDropped)
        {
            drops.add(new ItemStack(Items.GOLDEN_APPLE));
            DebugLogger.debug("Drops", "source=" + harvestContext.name() + " golden apple drop awarded at " + DebugLogger.formatPos(pos));
        }

        // Follows the golden pattern: a config switch plus a per-context config chance, replaced
        // by the infused table when blazeInfused is true.
        boolean enchantedEnabled = AppleTreesConfig.areEnchantedGoldenAppleDropsEnabled();
        double normalEnchantedChance = switch (harvestContext)
        {
            case MANUAL -> AppleTreesConfig.getManualEnchantedGoldenAppleDropChance();
            case GOBLIN -> AppleTreesConfig.getGoblinEnchantedGoldenAppleDropChance();
        };
        double enchantedChance = blazeInfused ? getInfusedEnchantedGoldenAppleChance(harvestContext) : normalEnchantedChance;
        double enchantedRoll = random.nextDouble();
        boolean enchantedDropped = enchantedEnabled && enchantedRoll < enchantedChance;
        DebugLogger.debug(
            "Drops",
            "source=" + harvestContext.name() + " enchanted golden apple roll at " + DebugLogger.formatPos(pos)
                + ": enabled=" + enchantedEnabled
                + ", blazeInfused=" + blazeInfused
                + ", roll=" + enchantedRoll
                + ", chance=" + enchantedChance
                + ", dropped=" + enchantedDropped
        );
        if (enchantedDropped)
        {
            drops.add(new ItemStack(Items.ENCHANTED_GOLDEN_APPLE));
            DebugLogger.debug("Drops", "source=" + harvestContext.name() + " enchanted golden apple drop awarded at " + DebugLogger.formatPos(pos));
        }

        // There is no config switch here, so amethyst drops cannot be turned off through the
        // config.
        double normalAmethystChance = switch (harvestContext)
        {
            case MANUAL -> MANUAL_AMETHYST_APPLE_DROP_CHANCE;
            case GOBLIN -> GOBLIN_AMETHYST_APPLE_DROP_CHANCE;
        };
        double amethystChance = blazeInfused ? getInfusedAmethystAppleChance(harvestContext) : normalAmethystChance;
        double amethystRoll = random.nextDouble();
        boolean amethystDropped = amethystRoll < amethystChance;
        DebugLogger.debug(
            "Drops",
            "source=" + harvestContext.name() + " amethyst apple roll at " + DebugLogger.formatPos(pos)
                + ": blazeInfused=" + blazeInfused
                + ", roll=" + amethystRoll
                + ", chance=" + amethystChance
                + ", dropped=" + amethystDropped
        );
        if (amethystDropped)
        {
            drops.add(new ItemStack(ModItems.AMETHYST_APPLE.get()));
            DebugLogger.debug("Drops", "source=" + harvestContext.name() + " amethyst apple drop awarded at " + DebugLogger.formatPos(pos));
        }

        // Rarest roll: 0.001 means about one in a thousand non-infused manual harvests, and
        // goblins get a fifth of that.
        double normalNetheriteChance = switch (harvestContext)
        {
            case MANUAL -> MANUAL_NETHERITE_APPLE_DROP_CHANCE;
            case GOBLIN -> GOBLIN_NETHERITE_APPLE_DROP_CHANCE;
        };
        double netheriteChance = blazeInfused ? getInfusedNetheriteAppleChance(harvestContext) : normalNetheriteChance;
        double netheriteRoll = random.nextDouble();
        boolean netheriteDropped = netheriteRoll < netheriteChance;
        DebugLogger.debug(
            "Drops",
            "source=" + harvestContext.name() + " netherite apple roll at " + DebugLogger.formatPos(pos)
                + ": blazeInfused=" + blazeInfused
                + ", roll=" + netheriteRoll
                + ", chance=" + netheriteChance
                + ", dropped=" + netheriteDropped
        );
        if (netheriteDropped)
        {
            drops.add(new ItemStack(ModItems.NETHERITE_APPLE.get()));
            DebugLogger.debug("Drops", "source=" + harvestContext.name() + " netherite apple drop awarded at " + DebugLogger.formatPos(pos));
        }

        // The drops are copied into an unmodifiable list, so callers cannot change the result's
        // items, and the raw rolls are returned alongside the outcome flags.
        return new FruitDropResult(
            List.copyOf(drops),
            harvestContext,
            goldenDropped,
            enchantedDropped,
            amethystDropped,
            netheriteDropped,
            blazeInfused,
            regularAppleDropped,
            regularAppleRoll,
            goldenRoll,
            enchantedRoll,
            amethystRoll,
            netheriteRoll
        );
    }

    /**
     * Each infused lookup maps the context to its constant; in every table the goblin value is
     * lower than the manual one.
     */
    private static double getInfusedRegularAppleChance(HarvestContext harvestContext)
    {
        return switch (harvestContext)
        {
            case MANUAL -> MANUAL_INFUSED_REGULAR_APPLE_DROP_CHANCE;
            case GOBLIN -> GOBLIN_INFUSED_REGULAR_APPLE_DROP_CHANCE;
        };
    }

    private static double getInfusedGoldenAppleChance(HarvestContext harvestContext)
    {
        return switch (harvestContext)
        {
            case MANUAL -> MANUAL_INFUSED_GOLDEN_APPLE_DROP_CHANCE;
            case GOBLIN -> GOBLIN_INFUSED_GOLDEN_APPLE_DROP_CHANCE;
        };
    }

    private static double getInfusedEnchantedGoldenAppleChance(HarvestContext harvestContext)
    {
        return switch (harvestContext)
        {
            case MANUAL -> MANUAL_INFUSED_ENCHANTED_GOLDEN_APPLE_DROP_CHANCE;
            case GOBLIN -> GOBLIN_INFUSED_ENCHANTED_GOLDEN_APPLE_DROP_CHANCE;
        };
    }

    private static double getInfusedAmethystAppleChance(HarvestContext harvestContext)
    {
        return switch (harvestContext)
        {
            case MANUAL -> MANUAL_INFUSED_AMETHYST_APPLE_DROP_CHANCE;
            case GOBLIN -> GOBLIN_INFUSED_AMETHYST_APPLE_DROP_CHANCE;
        };
    }

    private static double getInfusedNetheriteAppleChance(HarvestContext harvestContext)
    {
        return switch (harvestContext)
        {
            case MANUAL -> MANUAL_INFUSED_NETHERITE_APPLE_DROP_CHANCE;
            case GOBLIN -> GOBLIN_INFUSED_NETHERITE_APPLE_DROP_CHANCE;
        };
    }

    /**
     * Snapshot of one harvest. The flag order differs from the roll order, with
     * regularAppleDropped placed after blazeInfused, so positional construction must follow this
     * declaration and not the sequence of draws.
     */
    public record FruitDropResult(
        List<ItemStack> drops,
        HarvestContext harvestContext,
        boolean goldenDropped,
        boolean enchantedGoldenDropped,
        boolean amethystAppleDropped,
        boolean netheriteAppleDropped,
        boolean blazeInfused,
        boolean regularAppleDropped,
        double regularAppleRoll,
        double goldenRoll,
        double enchantedGoldenRoll,
        double amethystRoll,
        double netheriteRoll
    )
    {
    }
}
