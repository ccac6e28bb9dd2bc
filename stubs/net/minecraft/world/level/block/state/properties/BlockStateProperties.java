// Stand-in for Minecraft's BlockStateProperties: the shared vanilla properties the mod and its blocks use.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/**
 * Defines only eight of the many shared properties Minecraft declares.
 */
public final class BlockStateProperties {
    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 1);
    public static final IntegerProperty DISTANCE = IntegerProperty.create("distance", 1, 7);
    public static final BooleanProperty PERSISTENT = BooleanProperty.create("persistent");
    public static final BooleanProperty WATERLOGGED = BooleanProperty.create("waterlogged");
    public static final BooleanProperty OPEN = BooleanProperty.create("open");
    public static final EnumProperty<ChestType> CHEST_TYPE = EnumProperty.create("type", ChestType.class);
    public static final EnumProperty<Direction> HORIZONTAL_FACING = EnumProperty.create("facing", Direction.class,
            Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final EnumProperty<Direction> FACING = EnumProperty.create("facing", Direction.class);

    private BlockStateProperties() {
    }
}
