// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.internal;

import android.content.Context;
import android.os.Build;

/** The SDK's shared utilities. */
public final class zzbt {
    private static final zzbt INSTANCE = new zzbt();

    public static zzbt zzll() {
        return INSTANCE;
    }

    public static zzbt zzmf() {
        return INSTANCE;
    }

    /** The user agent that ad requests and pings carry. */
    public String zzi(Context context, String afmaVersion) {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") "
                + context.getPackageName() + " (afma " + afmaVersion + ")";
    }
}
