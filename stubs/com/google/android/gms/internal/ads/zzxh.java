// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.internal.ads;

/** The SDK's flags, looked up through zzy.zzrd(). */
public final class zzxh {
    /** When on, a failed mediation reports the last adapter's code instead of 1. */
    public static final String zzcyb = "gads:mediation:report_last_adapter_error";
}
