package com.google.android.gms.ads.internal.mediation;

import java.util.concurrent.Callable;

final class zzk implements Callable {
    private final zzj zzdmx;
    private final zzd zzdmw;

    zzk(zzj mediationTask, zzd adapterRequest) {
        this.zzdmx = mediationTask;
        this.zzdmw = adapterRequest;
    }

    /**
     * Returns null without starting the request when the task's flag is already set. The request
     * itself runs after the lock is released.
     */
    private final zzg zzut() throws Exception {
        synchronized (zzdmx.mLock) {
            if (zzdmx.zzdms) {
                return null;
            }
        }
        return zzdmw.zzk(zzdmx.mStartTime, zzdmx.zzdmq);
    }

    @Override
    public final Object call() throws Exception {
        return zzut();
    }
}
