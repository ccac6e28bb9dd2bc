// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, registered under their vanilla ids.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Registers only six vanilla blocks, each with a few settings, unlike Minecraft, which also gives
 * them strength, sound and map colour.
 */
public final class Blocks {
    public static final Block AIR = register("air", Block::new, BlockBehaviour.Properties.of().air());
    public static final Block OAK_LOG = register("oak_log", Block::new, BlockBehaviour.Properties.of());
    public static final Block OAK_LEAVES = register("oak_leaves", properties -> new LeavesBlock(0.01F, properties),
            BlockBehaviour.Properties.of().randomTicks().noOcclusion());
    public static final Block OAK_SAPLING = register("oak_sapling", BushBlock::new,
            BlockBehaviour.Properties.of().randomTicks().noCollision());
    public static final Block CHEST = register("chest", ChestBlock::new, BlockBehaviour.Properties.of());
    public static final Block BARREL = register("barrel", BarrelBlock::new, BlockBehaviour.Properties.of());

    private Blocks() {
    }

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.BLOCK, key.location(), factory.apply(properties.setId(key)));
    }
}
