// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.nonagon.util.concurrent;

/** A listener to a TaskGraph's tasks. */
public interface zzt {
}
