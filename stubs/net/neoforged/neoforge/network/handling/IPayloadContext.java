// Stand-in for NeoForge 21.1: IPayloadContext.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

public interface IPayloadContext {
    /** Runs task on the receiving side's game thread. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
