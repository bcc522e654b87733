// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.nonagon.render;

/** Collects the results of an ad's rendering. */
public class RenderResultAccumulator {
}
