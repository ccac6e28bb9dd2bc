// Stand-in for Minecraft's BarrelBlockEntity: a 27-slot container at a barrel.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.level.block.state.BlockState;

public class BarrelBlockEntity extends BlockEntityContainer {
    public BarrelBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state, new SimpleContainer(27));
    }
}
