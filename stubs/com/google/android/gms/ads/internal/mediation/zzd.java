// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.internal.mediation;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;

import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.mediation.client.IAdapterCreator;
import com.google.android.gms.ads.internal.mediation.client.IMediationAdapter;

/** One request to one adapter: makes it through the creator and runs it. */
public class zzd {
    /** No adapter could be made for the class name. */
    public static final int ERROR_NO_ADAPTER = 4;
    /** The adapter threw. */
    public static final int ERROR_ADAPTER_FAILED = 5;

    private final String adapterClassName;
    private final IAdapterCreator adapterCreator;
    private final AdSizeParcel adSize;
    private boolean cancelled;

    public zzd(Context context, String adapterClassName, IAdapterCreator adapterCreator, MediationConfig mediationConfig,
               MediationAdNetworkInfo networkInfo, Object adRequest, AdSizeParcel adSize, Object versionInfo,
               boolean nativeAdsEnabled, boolean fullScreenAllowed, Object nativeAdOptions, Object nativeTemplates,
               Object nativeCustomTemplateIds, Object customTemplateIdsWithClickListener, boolean templatesEnabled) {
        this.adapterClassName = adapterClassName;
        this.adapterCreator = adapterCreator;
        this.adSize = adSize;
    }

    /** Runs the adapter with the time left until startTime + timeout; -1 once cancelled. */
    public zzg zzk(long startTime, long timeout) {
        IMediationAdapter adapter;
        try {
            adapter = adapterCreator.createAdapter(adapterClassName);
        } catch (RemoteException e) {
            adapter = null;
        }
        if (adapter == null) {
            return new zzg(ERROR_NO_ADAPTER);
        }
        int code;
        try {
            code = adapter.loadAd(adSize, startTime + timeout - SystemClock.elapsedRealtime());
        } catch (RemoteException e) {
            code = ERROR_ADAPTER_FAILED;
        }
        synchronized (this) {
            zzg result = new zzg(cancelled ? -1 : code);
            result.zzdmk = adapter;
            return result;
        }
    }

    public synchronized void cancel() {
        cancelled = true;
    }
}
