// Stand-in for Google Mobile Ads (an ad service, not rebuilt): only what the players call.
package com.google.android.gms.ads.instream;

import com.google.android.gms.ads.AdRequest;

public final class InstreamAdConfiguration {
    final String adUnitId;
    final int mediaAspectRatio;
    AdRequest adRequest;

    public InstreamAdConfiguration(String adUnitId, int mediaAspectRatio) {
        this.adUnitId = adUnitId;
        this.mediaAspectRatio = mediaAspectRatio;
    }

    public void setAdRequest(AdRequest adRequest) {
        this.adRequest = adRequest;
    }
}
