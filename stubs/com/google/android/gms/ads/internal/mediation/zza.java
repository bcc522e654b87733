// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.internal.mediation;

import java.util.List;

/** A mediation run over a list of ad networks. */
public interface zza {
    zzg zzh(List<MediationAdNetworkInfo> list);

    void cancel();

    List<zzg> zzun();
}
