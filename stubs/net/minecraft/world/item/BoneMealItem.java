// Stand-in for Minecraft's BoneMealItem: grows a bonemealable block; one meal is used per try on a valid target.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends Item {
    public BoneMealItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        // Unlike the game, clicked water never grows seagrass or coral here, and no growth
        // particles are shown.
        if (!(state.getBlock() instanceof BonemealableBlock bonemealable) || !bonemealable.isValidBonemealTarget(level, pos, state)) {
            return InteractionResult.PASS;
        }
        if (level instanceof ServerLevel serverLevel) {
            if (bonemealable.isBonemealSuccess(level, level.getRandom(), pos, state)) {
                bonemealable.performBonemeal(serverLevel, level.getRandom(), pos, state);
            }
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
