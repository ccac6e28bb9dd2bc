// Stand-in for Minecraft's Block: state definition, default state, item link and resource drops.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Stub of the block base class, whose constructor builds the state definition and an initial
 * default state; simpleCodec ignores its factory and returns an empty codec, unlike Minecraft,
 * which builds a working codec from the block's properties.
 */
public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_ALL = 3;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        if (properties.id() == null) {
            throw new NullPointerException("Block id not set");
        }
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        this.createBlockStateDefinition(builder);
        this.stateDefinition = builder.create();
        // Each property starts at its first value until the block registers its own default.
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : this.stateDefinition.getProperties()) {
            values.put(property, property.getPossibleValues().get(0));
        }
        this.defaultBlockState = new BlockState(this, values);
    }

    public static <B extends Block> MapCodec<B> simpleCodec(Function<BlockBehaviour.Properties, B> factory) {
        return new MapCodec<>();
    }

    protected MapCodec<? extends Block> codec() {
        return simpleCodec(Block::new);
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    public final BlockState defaultBlockState() {
        return this.defaultBlockState;
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultBlockState = state;
    }

    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    public Identifier builtInRegistryHolderId() {
        return this.properties.id().location();
    }

    public String getDescriptionId() {
        return "block." + this.builtInRegistryHolderId().getNamespace() + "." + this.builtInRegistryHolderId().getPath();
    }

    public MutableComponent getName() {
        return Component.translatable(this.getDescriptionId());
    }

    @Override
    public Item asItem() {
        return Item.BY_BLOCK.getOrDefault(this, Items.AIR);
    }

    // The state as its neighbours shape it, each asked in turn, as a block placed by code is set.
    public static BlockState updateFromNeighbourShapes(BlockState state, Level level, BlockPos pos) {
        BlockState shaped = state;
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            shaped = shaped.updateShape(level, level, pos, direction, neighborPos, level.getBlockState(neighborPos), level.getRandom());
        }
        return shaped;
    }

    // The stack drops as an item entity at the block's centre, as broken blocks drop theirs.
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level.isClientSide() || stack.isEmpty()) {
            return;
        }
        // The item spawns at the exact centre with no random offset, unlike Minecraft, which
        // jitters the drop point and also checks the block-drops game rule before dropping.
        ItemEntity itemEntity = new ItemEntity(level, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, stack);
        level.addFreshEntity(itemEntity);
    }

    @Override
    public String toString() {
        return "Block{" + this.builtInRegistryHolderId() + "}";
    }
}
