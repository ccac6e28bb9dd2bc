// Stand-in for Minecraft's GoalSelector: runs goals by priority; a lower number takes a control from an interruptable higher one.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        this.goals.add(new WrappedGoal(priority, goal));
        // The game keeps goals in insertion order and compares priorities only when taking
        // controls; this stub sorts them, so on one tick the lowest number starts first.
        this.goals.sort(Comparator.comparingInt(WrappedGoal::priority));
    }

    public void tick() {
        for (WrappedGoal wrapped : this.goals) {
            if (wrapped.running && !wrapped.goal.canContinueToUse()) {
                this.stop(wrapped);
            }
        }
        for (WrappedGoal wrapped : this.goals) {
            if (!wrapped.running && this.canReplaceAll(wrapped) && wrapped.goal.canUse()) {
                for (Goal.Flag flag : wrapped.goal.getFlags()) {
                    WrappedGoal holder = this.lockedFlags.get(flag);
                    if (holder != null) {
                        this.stop(holder);
                    }
                    this.lockedFlags.put(flag, wrapped);
                }
                wrapped.running = true;
                wrapped.goal.start();
            }
        }
        for (WrappedGoal wrapped : this.goals) {
            if (wrapped.running) {
                wrapped.goal.tick();
            }
        }
    }

    // Every control the goal needs is free, or held by an interruptable goal of a higher number.
    private boolean canReplaceAll(WrappedGoal candidate) {
        for (Goal.Flag flag : candidate.goal.getFlags()) {
            WrappedGoal holder = this.lockedFlags.get(flag);
            if (holder != null && (holder.priority <= candidate.priority || !holder.goal.isInterruptable())) {
                return false;
            }
        }
        return true;
    }

    private void stop(WrappedGoal wrapped) {
        wrapped.running = false;
        wrapped.goal.stop();
        this.lockedFlags.values().removeIf(holder -> holder == wrapped);
    }

    private static final class WrappedGoal {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        private int priority() {
            return this.priority;
        }

        private Goal goal() {
            return this.goal;
        }

        private boolean running() {
            return this.running;
        }
    }
}
