// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.internal.util;

import android.util.Log;

/** The SDK's log. */
public final class zze {
    private static final String TAG = "Ads";

    public static void zzde(String message) {
        Log.d(TAG, message);
    }

    public static void zzdy(String message) {
        Log.i(TAG, message);
    }

    public static void zze(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
