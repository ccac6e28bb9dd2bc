/*
 * Checks the tooltip and info text the mod supplies to Jade, WTHIT and JEI, read back through the
 * JadeHost, WailaHost and JeiHost helpers. Leaves are placed at LEAF with a chosen fruit stage,
 * and the returned components are compared as plain strings.
 */
package com.selrara.appletrees.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrara.appletrees.TestGame;
import com.selrara.appletrees.block.AppleLeavesBlock;
import com.selrara.appletrees.registry.ModBlocks;
import com.selrara.appletrees.registry.ModItems;

import java.util.List;

import mcp.mobius.waila.impl.WailaHost;
import mezz.jei.library.JeiHost;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import snownee.jade.impl.JadeHost;

class CompatPluginsTest {
    private static final BlockPos LEAF = new BlockPos(0, 80, 0);

    private static List<String> lines(List<Component> components) {
        return components.stream().map(Component::getString).toList();
    }

    private static BlockState leaf(int stage) {
        return ModBlocks.APPLE_LEAVES.get().defaultBlockState().setValue(AppleLeavesBlock.FRUIT_STAGE, stage);
    }

    @Test
    void jadeShowsTheStageAndReadinessOfAppleLeavesOnly() {
        TestGame game = TestGame.start();
        game.level.setBlock(LEAF, leaf(2), 3);
        // At stage 2 Jade shows about 15 s left, the same as WTHIT's Next Stage for one 15 s
        // stage. At stage 4 it shows Ready instead.
        assertEquals(List.of("Stage: 2/4", "Ready to Harvest: No", "Time Remaining: ~15s", "Mature: No"),
                lines(JadeHost.tooltipFor(game.level, LEAF)));

        game.level.setBlock(LEAF, leaf(4), 3);
        assertEquals(List.of("Stage: 4/4", "Ready to Harvest: Yes", "Time Remaining: Ready", "Mature: Yes"),
                lines(JadeHost.tooltipFor(game.level, LEAF)));

        game.level.setBlock(LEAF, Blocks.OAK_LEAVES.defaultBlockState(), 3);
        // Vanilla oak leaves get no lines, so the provider answers only for apple leaves.
        assertTrue(JadeHost.tooltipFor(game.level, LEAF).isEmpty());
    }

    @Test
    void wthitShowsStageAndTimesOrReadiness() {
        TestGame game = TestGame.start();
        game.level.setBlock(LEAF, leaf(2), 3);
        // At 15 s per stage, a stage 2 leaf has two stages left: 15 s to the next and 30 s to
        // mature.
        assertEquals(List.of("Fruit Stage: 2/4", "Fruiting Leaf: Yes", "Mature: No", "Next Stage: 15s", "Mature In: 30s"),
                lines(WailaHost.tooltipFor(game.level, LEAF)));

        game.level.setBlock(LEAF, leaf(1).setValue(AppleLeavesBlock.BLAZE_INFUSED, true), 3);
        // Only the two time lines, at indices 3 and 4, are compared; the infused leaf shows
        // shorter times.
        assertEquals(List.of("Next Stage: 6s", "Mature In: 12s"), lines(WailaHost.tooltipFor(game.level, LEAF)).subList(3, 5));

        game.level.setBlock(LEAF, leaf(4), 3);
        // At stage 4 the two time lines become one Ready to Harvest line. With fruiting disabled,
        // no time lines appear at all.
        assertEquals(List.of("Fruit Stage: 4/4", "Fruiting Leaf: Yes", "Mature: Yes", "Ready to Harvest"),
                lines(WailaHost.tooltipFor(game.level, LEAF)));

        game.level.setBlock(LEAF, leaf(0).setValue(AppleLeavesBlock.FRUITING_ENABLED, false), 3);
        assertEquals(List.of("Fruit Stage: 0/4", "Fruiting Leaf: No", "Mature: No"), lines(WailaHost.tooltipFor(game.level, LEAF)));
    }

    @Test
    void jeiHasInfoPagesForTheSaplingAndTheLeaves() {
        TestGame.start();

        // The sapling has one info page and the leaves have two, the first of which describes
        // ripening.
        assertEquals(1, JeiHost.infoFor(new ItemStack(ModItems.APPLE_SAPLING.get())).size());
        List<String> leaves = lines(JeiHost.infoFor(new ItemStack(ModItems.APPLE_LEAVES.get())));
        assertEquals(2, leaves.size());
        assertTrue(leaves.get(0).startsWith("Fruiting apple leaves ripen"));
    }
}
