// Stand-in for Minecraft's LevelTicks: pending block ticks; one per position and block, as in the game.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;

public class LevelTicks<T> {
    private final List<ScheduledTick<T>> pending = new ArrayList<>();
    private long subTickCount;

    public boolean hasScheduledTick(BlockPos pos, T type) {
        BlockPos key = pos.immutable();
        return this.pending.stream().anyMatch(tick -> tick.pos().equals(key) && tick.type() == type);
    }

    // A second schedule for the same position and type is dropped while one is pending.
    public void schedule(BlockPos pos, T type, long triggerTick) {
        if (!this.hasScheduledTick(pos, type)) {
            this.pending.add(new ScheduledTick<>(pos.immutable(), type, triggerTick, this.subTickCount++));
        }
    }

    public int count() {
        return this.pending.size();
    }

    // Removes and returns the ticks due at this game time, earliest first.
    public List<ScheduledTick<T>> takeDue(long gameTime) {
        List<ScheduledTick<T>> due = new ArrayList<>();
        for (ScheduledTick<T> tick : this.pending) {
            if (tick.triggerTick() <= gameTime) {
                due.add(tick);
            }
        }
        this.pending.removeAll(due);
        // No priority here; the game orders equal trigger times by priority before schedule order.
        due.sort(Comparator.comparingLong(ScheduledTick<T>::triggerTick).thenComparingLong(ScheduledTick::subTickOrder));
        return due;
    }

    public record ScheduledTick<T>(BlockPos pos, T type, long triggerTick, long subTickOrder) {
    }
}
