/*
 * Destroys the adapter carried by a failed mediation result, logging instead of throwing when the
 * remote call fails.
 */
package com.google.android.gms.ads.internal.mediation;

import android.os.RemoteException;

final class zzn implements Runnable {
    private final zzg adapterResult;

    zzn(zzm mediationManager, zzg adapterResult) {
        this.adapterResult = adapterResult;
    }

    @Override
    public final void run() {
        try {
            // Relies on zzdmk being non-null, which zzm checks before posting.
            this.adapterResult.zzdmk.destroy();
        } catch (RemoteException remoteException) {
            com.google.android.gms.ads.internal.util.zze.zze("Could not destroy mediation adapter.", remoteException);
        }
    }
}
