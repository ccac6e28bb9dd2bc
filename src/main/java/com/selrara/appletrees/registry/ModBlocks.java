/*
 * Registers the apple leaves and sapling blocks under the appletrees namespace through a deferred
 * register, which only takes effect once it is attached to the mod event bus.
 */
package com.selrara.appletrees.registry;

import com.selrara.appletrees.block.AppleLeavesBlock;
import com.selrara.appletrees.block.AppleSaplingBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    /**
     * These ids are also used by ModItems, so each block item carries its block's name.
     */
    public static final String APPLE_LEAVES_ID = "apple_leaves";
    public static final String APPLE_SAPLING_ID = "apple_sapling";

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "appletrees");

    public static final RegistryObject<AppleLeavesBlock> APPLE_LEAVES = BLOCKS.register(APPLE_LEAVES_ID,
            () -> new AppleLeavesBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LEAVES).setId(BLOCKS.key(APPLE_LEAVES_ID))));

    public static final RegistryObject<AppleSaplingBlock> APPLE_SAPLING = BLOCKS.register(APPLE_SAPLING_ID,
            () -> new AppleSaplingBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_SAPLING).setId(BLOCKS.key(APPLE_SAPLING_ID))));

    private ModBlocks() {
    }
}
