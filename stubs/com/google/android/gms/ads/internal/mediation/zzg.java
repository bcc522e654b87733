// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.internal.mediation;

import com.google.android.gms.ads.internal.mediation.client.IMediationAdapter;

/** One adapter request's result: code 0 for an ad, -1 when cancelled, else an error code. */
public class zzg {
    public final int zzdmi;
    /** The adapter that made the result, if one was made. */
    public IMediationAdapter zzdmk;

    public zzg(int resultCode) {
        this.zzdmi = resultCode;
    }
}
