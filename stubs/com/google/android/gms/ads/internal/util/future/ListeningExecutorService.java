// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.internal.util.future;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** Runs tasks on an executor and hands back their results as ListenableFutures. */
public class ListeningExecutorService {
    private final Executor executor;

    public ListeningExecutorService(Executor executor) {
        this.executor = executor;
    }

    public ListenableFuture submit(Callable<?> task) {
        ListenableFuture future = new ListenableFuture(task);
        executor.execute(future);
        return future;
    }
}
