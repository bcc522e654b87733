// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.internal.client;

public class AdSizeParcel {
    public final int width;
    public final int height;
    public final AdSizeParcel[] supportedAdSizes;

    public AdSizeParcel(int width, int height, AdSizeParcel[] supportedAdSizes) {
        this.width = width;
        this.height = height;
        this.supportedAdSizes = supportedAdSizes;
    }
}
