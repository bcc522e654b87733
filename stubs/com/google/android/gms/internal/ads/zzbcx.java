// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.internal.ads;

/** A lazy source of a T. */
public interface zzbcx<T> {
    T get();
}
