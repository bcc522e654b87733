// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.internal.mediation.client;

import android.os.RemoteException;

/** Makes the adapter for a class name, or returns null when it has none. */
public interface IAdapterCreator {
    IMediationAdapter createAdapter(String className) throws RemoteException;
}
