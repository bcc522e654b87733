package com.google.android.gms.ads.internal.mediation;

import com.google.android.gms.ads.internal.util.future.ListenableFuture;

final class zzl implements Runnable {
    private final zzj zzdmx;
    private final ListenableFuture zzdmy;

    zzl(zzj mediationTask, ListenableFuture listenableFuture) {
        this.zzdmx = mediationTask;
        this.zzdmy = listenableFuture;
    }

    /**
     * Cancels every value in the task's map except the one keyed by this future, which is left
     * running.
     */
    @Override
    public final void run() {
        for (ListenableFuture listenableFuture : this.zzdmx.zzdmt.keySet()) {
            if (listenableFuture != this.zzdmy) {
                this.zzdmx.zzdmt.get(listenableFuture).cancel();
            }
        }
    }
}
