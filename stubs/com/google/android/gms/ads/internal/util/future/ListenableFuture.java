// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.internal.util.future;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

/** A task's result that runs listeners once it is done. */
public class ListenableFuture extends FutureTask<Object> {
    private final List<Runnable> listeners = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public ListenableFuture(Callable<?> task) {
        super((Callable<Object>) task);
    }

    public void addListener(final Runnable listener, final Executor executor) {
        synchronized (listeners) {
            if (!isDone()) {
                listeners.add(new Runnable() {
                    @Override
                    public void run() {
                        executor.execute(listener);
                    }
                });
                return;
            }
        }
        executor.execute(listener);
    }

    @Override
    protected void done() {
        List<Runnable> toRun;
        synchronized (listeners) {
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : toRun) {
            listener.run();
        }
    }
}
