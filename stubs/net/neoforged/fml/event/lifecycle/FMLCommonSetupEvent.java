// Stand-in for NeoForge 21.1 (FML): FMLCommonSetupEvent.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> queue = new ArrayList<>();
    private final List<CompletableFuture<Void>> queued = new ArrayList<>();

    /** The work runs on the main thread after the event, in the order it was queued. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> future = CompletableFuture.runAsync(work, queue::add);
        queued.add(future);
        return future;
    }

    /** Run by the loader once every listener has seen the event; a failure fails the load. */
    public void runQueuedWork() {
        queue.forEach(Runnable::run);
        queued.forEach(CompletableFuture::join);
    }
}
