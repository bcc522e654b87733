/*
 * Cancels every mediation request in the task's requests map except the one whose future is the
 * winner.
 */
package com.google.android.gms.ads.internal.mediation;

import com.google.android.gms.ads.internal.util.future.ListenableFuture;

final class zzl implements Runnable {
    private final zzj mediationTask;
    private final ListenableFuture winner;

    zzl(zzj mediationTask, ListenableFuture listenableFuture) {
        this.mediationTask = mediationTask;
        this.winner = listenableFuture;
    }

    @Override
    public final void run() {
        for (ListenableFuture listenableFuture : this.mediationTask.requests.keySet()) {
            // Futures are compared by identity, so only that exact winner instance is spared.
            if (listenableFuture != this.winner) {
                this.mediationTask.requests.get(listenableFuture).cancel();
            }
        }
    }
}
