// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.internal.ads;

/** A provider: get() makes the value it provides. */
public interface zzbcl {
    Object get();
}
