// Stand-in for Minecraft's ServerPlayerGameMode: a player's use of an item on a block, in vanilla's order.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * The block's useItemOn first; when it asks for the empty-hand use, the main hand gets the
     * block's useWithoutItem; then the held item's useOn. Sneaking with something in hand skips
     * the block.
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hitResult) {
        BlockPos pos = hitResult.getBlockPos();
        BlockState state = level.getBlockState(pos);
        boolean holdingSomething = !player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty()
                || !player.getItemInHand(InteractionHand.OFF_HAND).isEmpty();
        if (!(player.isShiftKeyDown() && holdingSomething)) {
            InteractionResult result = state.useItemOn(player.getItemInHand(hand), level, player, hand, hitResult);
            if (result.consumesAction()) {
                return result;
            }
            if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
                InteractionResult emptyHandResult = state.useWithoutItem(level, player, hitResult);
                if (emptyHandResult.consumesAction()) {
                    return emptyHandResult;
                }
            }
        }
        // The game also skips items on cooldown and handles spectators first; this stub does
        // neither.
        if (!stack.isEmpty()) {
            return stack.useOn(new UseOnContext(player, hand, hitResult));
        }
        return InteractionResult.PASS;
    }
}
