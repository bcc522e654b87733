// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.internal.util;

import android.os.Handler;
import android.os.Looper;

public final class zzm {
    /** Runs work on the main thread. */
    public static final Handler zzehh = new Handler(Looper.getMainLooper());
}
