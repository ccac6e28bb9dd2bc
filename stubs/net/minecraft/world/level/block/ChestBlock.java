// Stand-in for Minecraft's ChestBlock: single and double chests and the container they give.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class ChestBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<ChestType> TYPE = BlockStateProperties.CHEST_TYPE;

    public ChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.defaultBlockState().setValue(FACING, Direction.NORTH).setValue(TYPE, ChestType.SINGLE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Vanilla chests also carry a waterlogged property, which this stub leaves out.
        builder.add(FACING, TYPE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChestBlockEntity(pos, state);
    }

    // A left half finds its partner clockwise of its facing, a right half counter-clockwise.
    public static Direction getConnectedDirection(BlockState state) {
        Direction facing = state.getValue(FACING);
        return state.getValue(TYPE) == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise();
    }

    /**
     * The chest's own container, or both halves joined when the partner is a matching chest. The
     * ignoreBlocked flag is kept for the caller's signature: nothing blocks a lid here.
     */
    public static Container getContainer(ChestBlock block, BlockState state, Level level, BlockPos pos, boolean ignoreBlocked) {
        if (!(level.getBlockEntity(pos) instanceof ChestBlockEntity chest)) {
            return null;
        }
        if (state.getValue(TYPE) == ChestType.SINGLE) {
            return chest;
        }
        BlockPos otherPos = pos.relative(getConnectedDirection(state));
        BlockState otherState = level.getBlockState(otherPos);
        if (!otherState.is(block) || otherState.getValue(TYPE) == ChestType.SINGLE
                || !(level.getBlockEntity(otherPos) instanceof ChestBlockEntity other)) {
            return chest;
        }
        // The right half's slots come first, as in the game.
        return state.getValue(TYPE) == ChestType.RIGHT ? new CompoundContainer(chest, other) : new CompoundContainer(other, chest);
    }
}
