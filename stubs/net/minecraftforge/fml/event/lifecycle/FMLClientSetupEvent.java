// Stand-in for Forge's FMLClientSetupEvent: client setup; queued work runs on the main thread after the event.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class FMLClientSetupEvent {
    private final List<Runnable> queuedWork = new ArrayList<>();

    public static EventBus<FMLClientSetupEvent> getBus(BusGroup group) {
        return group.getBus(FMLClientSetupEvent.class);
    }

    /**
     * Already complete before the work runs; Forge's future completes only after the queued work
     * has run.
     */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        this.queuedWork.add(work);
        return CompletableFuture.completedFuture(null);
    }

    /** The host's part: runs what listeners queued, once the event has gone round. */
    public void runQueuedWork() {
        this.queuedWork.forEach(Runnable::run);
        this.queuedWork.clear();
    }
}
