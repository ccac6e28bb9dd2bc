// Stand-in for Minecraft's BlockBehaviour: block settings and the overridable hooks, with vanilla's default answers.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Stub of block settings and hook defaults; Properties keeps only six settings, unlike Minecraft,
 * whose Properties also holds strength, sound, friction and many more.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return this.properties;
    }

    protected boolean isRandomlyTicking(BlockState state) {
        return this.properties.isRandomlyTicking;
    }

    protected boolean canBeReplaced(BlockState state) {
        return this.properties.replaceable;
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return state;
    }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hitResult) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    public static class Properties {
        private ResourceKey<Block> id;
        private boolean isRandomlyTicking;
        private boolean replaceable;
        private boolean isAir;
        private boolean hasCollision = true;
        private boolean canOcclude = true;

        public static Properties of() {
            return new Properties();
        }

        // Copies the settings but not the id, which each block sets for itself.
        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties source = block.properties;
            Properties copy = new Properties();
            copy.isRandomlyTicking = source.isRandomlyTicking;
            copy.replaceable = source.replaceable;
            copy.isAir = source.isAir;
            copy.hasCollision = source.hasCollision;
            copy.canOcclude = source.canOcclude;
            return copy;
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        public ResourceKey<Block> id() {
            return this.id;
        }

        public Properties randomTicks() {
            this.isRandomlyTicking = true;
            return this;
        }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        /**
         * Besides marking air, this also makes the block replaceable, without collision and
         * non-occluding, unlike Minecraft, where air() sets only the air flag and the AIR block's
         * own settings add the rest.
         */
        public Properties air() {
            this.isAir = true;
            this.replaceable = true;
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties noCollision() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties noOcclusion() {
            this.canOcclude = false;
            return this;
        }

        public boolean isAir() {
            return this.isAir;
        }

        public boolean hasCollision() {
            return this.hasCollision;
        }

        public boolean canOcclude() {
            return this.canOcclude;
        }
    }
}
