// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.internal.ads;

public final class zzbcr {
    /** Returns the value, or throws a NullPointerException with the message when it is null. */
    public static <T> T zza(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
