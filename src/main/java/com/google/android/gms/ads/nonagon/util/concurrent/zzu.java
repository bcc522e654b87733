/*
 * Holds three zzbcx references and, on each get(), reads their current values to build a fresh
 * TaskGraph. Nothing is cached, so every get() returns a distinct TaskGraph.
 */
package com.google.android.gms.ads.nonagon.util.concurrent;

import com.google.android.gms.ads.internal.util.future.ListeningExecutorService;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.internal.ads.zzbcl;
import com.google.android.gms.internal.ads.zzbcx;

import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

public final class zzu implements zzbcl {
    private final zzbcx<ListeningExecutorService> executorServiceProvider;
    private final zzbcx<ScheduledExecutorService> scheduledExecutorServiceProvider;
    private final zzbcx<Set<ListenerPair<zzt>>> listenersProvider;

    /**
     * The constructor is private, so zzp is the only way to create one.
     */
    private zzu(zzbcx<ListeningExecutorService> executorService, zzbcx<ScheduledExecutorService> scheduledExecutorService, zzbcx<Set<ListenerPair<zzt>>> listeners) {
        this.executorServiceProvider = executorService;
        this.scheduledExecutorServiceProvider = scheduledExecutorService;
        this.listenersProvider = listeners;
    }

    /**
     * The arguments are stored unchanged, and none of their get() methods runs until this object's
     * get() is called.
     */
    public static zzu zzp(zzbcx<ListeningExecutorService> executorService, zzbcx<ScheduledExecutorService> scheduledExecutorService, zzbcx<Set<ListenerPair<zzt>>> listeners) {
        return new zzu(executorService, scheduledExecutorService, listeners);
    }

    // Builds a new TaskGraph from the injected executors and listeners.
    @Override
    public final Object get() {
        return new TaskGraph(this.executorServiceProvider.get(), this.scheduledExecutorServiceProvider.get(), this.listenersProvider.get());
    }
}
