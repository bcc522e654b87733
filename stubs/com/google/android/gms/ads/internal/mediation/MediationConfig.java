// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.internal.mediation;

/** The mediation settings that the ad server sends with a response. */
public class MediationConfig {
}
