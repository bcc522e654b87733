/*
 * Runs a mediation waterfall: zzh tries each network's adapters in list order, one at a time, and
 * returns the first result whose zzdmi is 0. Each attempt builds a zzd and blocks on its zzk call
 * with the shared start time and deadline. Every result is appended to a list that zzun exposes.
 * cancel may come from another thread, and mLock makes it and the loop agree on the cancelled flag
 * and the current adapter request.
 */
package com.google.android.gms.ads.internal.mediation;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.client.zzy;
import com.google.android.gms.ads.internal.csi.TickItem;
import com.google.android.gms.ads.internal.csi.Ticker;
import com.google.android.gms.ads.internal.mediation.client.IAdapterCreator;
import com.google.android.gms.ads.internal.request.AdRequestInfoParcel;
import com.google.android.gms.ads.internal.zzbt;
import com.google.android.gms.internal.ads.zzaef;
import com.google.android.gms.internal.ads.zzxh;

import java.util.ArrayList;
import java.util.List;

@zzaef
public final class zzm implements zza {
    private final Object mLock = new Object();
    private final AdRequestInfoParcel requestInfo;
    private final boolean templatesEnabled;
    /**
     * Holds the adapter request zzh built most recently. It is null until the first adapter is
     * tried and is never reset, so cancel may reach a request that has already finished.
     */
    private zzd adapterRequest;
    private boolean cancelled = false;
    /**
     * Gets one entry per adapter attempt, in the order tried, including the successful one.
     */
    private List<zzg> results = new ArrayList<>();
    private final MediationConfig mediationConfig;
    private final long mStartTime;
    private final long deadline;
    private final Context mContext;
    private final Ticker ticker;
    private final String adUnitId;
    private final boolean nativeAdsEnabled;
    private final boolean fullScreenAllowed;
    private final IAdapterCreator adapterCreator;

    public zzm(Context mContext, AdRequestInfoParcel requestInfo, IAdapterCreator adapterCreator, MediationConfig mediationConfig, boolean nativeAdsEnabled, boolean fullScreenAllowed, String adUnitId, long mStartTime, long deadline, Ticker ticker, boolean templatesEnabled) {
        this.mContext = mContext;
        this.requestInfo = requestInfo;
        this.adapterCreator = adapterCreator;
        this.mediationConfig = mediationConfig;
        this.nativeAdsEnabled = nativeAdsEnabled;
        this.fullScreenAllowed = fullScreenAllowed;
        this.adUnitId = adUnitId;
        this.mStartTime = mStartTime;
        this.deadline = deadline;
        this.ticker = ticker;
        this.templatesEnabled = templatesEnabled;
    }

    @Override
    public final zzg zzh(List<MediationAdNetworkInfo> list) {
        com.google.android.gms.ads.internal.util.zze.zzde("Starting mediation.");
        ArrayList<String> failedAdapters = new ArrayList<>();
        TickItem mediationTick = this.ticker.tick();
        AdSizeParcel adSizeParcel = this.requestInfo.adSize;
        // Read as width then height only after zzi.zza returns true.
        int[] dimensions = new int[2];
        if (adSizeParcel.supportedAdSizes != null) {
            zzbt.zzmf();
            // Prefer the supported ad size whose width and height match the parsed dimensions.
            if (zzi.zza(this.adUnitId, dimensions)) {
                int width = dimensions[0];
                int height = dimensions[1];
                AdSizeParcel[] supportedSizes = adSizeParcel.supportedAdSizes;
                // Takes the first supported size matching both dimensions. With no match,
                // adSizeParcel stays the requested size.
                for (AdSizeParcel candidate : supportedSizes) {
                    if (width != candidate.width || height != candidate.height) continue;
                    adSizeParcel = candidate;
                    break;
                }
            }
        }
        // Stays 1 when no adapter is tried, for example with an empty network list.
        int lastErrorCode = 1;
        for (MediationAdNetworkInfo mediationAdNetworkInfo : list) {
            com.google.android.gms.ads.internal.util.zze.zzdy("Trying mediation network: " + mediationAdNetworkInfo.adNetworkId);
            for (String adapterClassName : mediationAdNetworkInfo.adapterList) {
                TickItem adapterTick = this.ticker.tick();
                // Checking cancelled and assigning adapterRequest under one lock means cancel()
                // either sees the new adapter or stops the loop before it is built.
                synchronized (this.mLock) {
                    if (this.cancelled) {
                        return new zzg(-1);
                    }
                    this.adapterRequest = new zzd(this.mContext, adapterClassName, this.adapterCreator, this.mediationConfig, mediationAdNetworkInfo, this.requestInfo.adRequest, adSizeParcel, this.requestInfo.versionInfo, this.nativeAdsEnabled, this.fullScreenAllowed, this.requestInfo.nativeAdOptions, this.requestInfo.nativeTemplates, this.requestInfo.nativeCustomTemplateIds, this.requestInfo.customTemplateIdsWithClickListener, this.templatesEnabled);
                }
                // Runs outside the lock so that cancel can take mLock and cancel this request
                // while it blocks here.
                zzg adapterResult = this.adapterRequest.zzk(this.mStartTime, this.deadline);
                this.results.add(adapterResult);
                // A zzdmi of 0 means success. The failed names gathered so far are recorded too,
                // and timing is ticked for this adapter (mls) and for the whole mediation (ttm).
                if (adapterResult.zzdmi == 0) {
                    com.google.android.gms.ads.internal.util.zze.zzde("Adapter succeeded.");
                    this.ticker.putParam("mediation_network_succeed", adapterClassName);
                    if (!failedAdapters.isEmpty()) {
                        this.ticker.putParam("mediation_networks_fail", TextUtils.join(",", failedAdapters));
                    }
                    this.ticker.tick(adapterTick, "mls");
                    this.ticker.tick(mediationTick, "ttm");
                    return adapterResult;
                }
                // Each failure overwrites the code, so if adapters fail with 3 and then 2, the
                // result may carry 2.
                lastErrorCode = adapterResult.zzdmi;
                failedAdapters.add(adapterClassName);
                this.ticker.tick(adapterTick, "mlf");
                if (adapterResult.zzdmk == null) continue;
                // A failed result that still holds an adapter has it destroyed by zzn, posted
                // through zzehh instead of run on this thread.
                com.google.android.gms.ads.internal.util.zzm.zzehh.post(new zzn(this, adapterResult));
            }
        }
        if (!failedAdapters.isEmpty()) {
            this.ticker.putParam("mediation_networks_fail", TextUtils.join(",", failedAdapters));
        }
        // With the zzxh.zzcyb flag off, an exhausted waterfall reports 1. With it on, it reports
        // the last adapter's failure code.
        return !zzy.zzrd().zzd(zzxh.zzcyb).booleanValue() ? new zzg(1) : new zzg(lastErrorCode);
    }

    /**
     * Once cancelled, zzh returns -1 before creating another adapter.
     */
    @Override
    public final void cancel() {
        // zzh still records the cancelled adapter's result and returns -1 when it reaches the next
        // adapter. If none remains, it ends with the usual failure result.
        synchronized (this.mLock) {
            this.cancelled = true;
            if (this.adapterRequest != null) {
                this.adapterRequest.cancel();
            }
        }
    }

    @Override
    public final List<zzg> zzun() {
        // Returns the list itself, so entries a running zzh adds later are visible to the caller.
        return this.results;
    }
}
