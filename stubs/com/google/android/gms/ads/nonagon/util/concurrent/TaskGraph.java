// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.nonagon.util.concurrent;

import com.google.android.gms.ads.internal.util.future.ListeningExecutorService;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;

import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

/** Runs the tasks of an ad load, reporting them to its listeners. */
public class TaskGraph {
    public final ListeningExecutorService executorService;
    public final ScheduledExecutorService scheduledExecutorService;
    public final Set<ListenerPair<zzt>> listeners;

    public TaskGraph(ListeningExecutorService executorService, ScheduledExecutorService scheduledExecutorService, Set<ListenerPair<zzt>> listeners) {
        this.executorService = executorService;
        this.scheduledExecutorService = scheduledExecutorService;
        this.listeners = listeners;
    }
}
