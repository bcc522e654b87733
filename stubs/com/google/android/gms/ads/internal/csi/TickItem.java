// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.internal.csi;

/** A moment that later ticks measure from. */
public class TickItem {
    final long timeMillis;

    TickItem(long timeMillis) {
        this.timeMillis = timeMillis;
    }
}
