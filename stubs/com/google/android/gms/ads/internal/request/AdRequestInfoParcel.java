// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.internal.request;

import com.google.android.gms.ads.internal.client.AdSizeParcel;

/** What an ad request asks for; mediation hands these on to each adapter request. */
public class AdRequestInfoParcel {
    public final AdSizeParcel adSize;
    public Object adRequest;
    public Object versionInfo;
    public Object nativeAdOptions;
    public Object nativeTemplates;
    public Object nativeCustomTemplateIds;
    public Object customTemplateIdsWithClickListener;

    public AdRequestInfoParcel(AdSizeParcel adSize) {
        this.adSize = adSize;
    }
}
