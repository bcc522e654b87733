package com.google.android.gms.ads.internal.mediation;

import java.util.concurrent.Callable;

final class zzk implements Callable {
    private final zzj mediationTask;
    private final zzd adapterRequest;

    zzk(zzj mediationTask, zzd adapterRequest) {
        this.mediationTask = mediationTask;
        this.adapterRequest = adapterRequest;
    }

    /**
     * Returns null without starting the request when the task is already cancelled. The request
     * itself runs after the lock is released.
     */
    private final zzg runRequest() throws Exception {
        synchronized (mediationTask.mLock) {
            if (mediationTask.cancelled) {
                return null;
            }
        }
        return adapterRequest.zzk(mediationTask.mStartTime, mediationTask.deadline);
    }

    @Override
    public final Object call() throws Exception {
        return runRequest();
    }
}
