// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.internal.mediation;

import java.util.List;

/** One ad network of a mediation response, with its adapters' class names in order. */
public class MediationAdNetworkInfo {
    public final String adNetworkId;
    public final List<String> adapterList;

    public MediationAdNetworkInfo(String adNetworkId, List<String> adapterList) {
        this.adNetworkId = adNetworkId;
        this.adapterList = adapterList;
    }
}
