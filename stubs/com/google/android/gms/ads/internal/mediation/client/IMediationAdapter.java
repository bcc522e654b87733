// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.internal.mediation.client;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.AdSizeParcel;

/** An ad network's adapter. */
public interface IMediationAdapter {
    /** Loads an ad of the size within the time left; returns 0 for an ad, else an error code. */
    int loadAd(AdSizeParcel adSize, long timeLeftMillis) throws RemoteException;

    void destroy() throws RemoteException;
}
