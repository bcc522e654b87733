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
    private final AdRequestInfoParcel zzdmp;
    private final boolean zzdmb;
    private zzd zzdmz;
    private boolean zzdms = false;
    private List<zzg> zzdmv = new ArrayList();
    private final MediationConfig zzdlv;
    private final long mStartTime;
    private final long zzdmq;
    private final Context mContext;
    private final Ticker zzbsr;
    private final String zzdmu;
    private final boolean zzcay;
    private final boolean zzdma;
    private final IAdapterCreator zzbte;

    public zzm(Context mContext, AdRequestInfoParcel requestInfo, IAdapterCreator adapterCreator, MediationConfig mediationConfig, boolean nativeAdsEnabled, boolean fullScreenAllowed, String adUnitId, long mStartTime, long deadline, Ticker ticker, boolean templatesEnabled) {
        this.mContext = mContext;
        this.zzdmp = requestInfo;
        this.zzbte = adapterCreator;
        this.zzdlv = mediationConfig;
        this.zzcay = nativeAdsEnabled;
        this.zzdma = fullScreenAllowed;
        this.zzdmu = adUnitId;
        this.mStartTime = mStartTime;
        this.zzdmq = deadline;
        this.zzbsr = ticker;
        this.zzdmb = templatesEnabled;
    }

    /**
     * Tries each adapter of each network in list order and returns the first result with code 0.
     * Every attempt's result is recorded for zzun.
     */
    @Override
    public final zzg zzh(List<MediationAdNetworkInfo> list) {
        com.google.android.gms.ads.internal.util.zze.zzde("Starting mediation.");
        ArrayList failedAdapters = new ArrayList();
        TickItem mediationTick = this.zzbsr.tick();
        AdSizeParcel adSizeParcel = this.zzdmp.adSize;
        int[] dimensions = new int[2];
        if (adSizeParcel.supportedAdSizes != null) {
            zzbt.zzmf();
            // Prefer the supported ad size whose width and height match the parsed dimensions.
            if (zzi.zza(this.zzdmu, dimensions)) {
                int width = dimensions[0];
                int height = dimensions[1];
                AdSizeParcel[] supportedSizes = adSizeParcel.supportedAdSizes;
                for (AdSizeParcel candidate : supportedSizes) {
                    if (width != candidate.width || height != candidate.height) continue;
                    adSizeParcel = candidate;
                    break;
                }
            }
        }
        // Stays 1 when the list is empty or has no adapters, so that case reports code 1.
        int lastErrorCode = 1;
        for (MediationAdNetworkInfo mediationAdNetworkInfo : list) {
            String networkId = String.valueOf(mediationAdNetworkInfo.adNetworkId);
            com.google.android.gms.ads.internal.util.zze.zzdy(networkId.length() != 0 ? "Trying mediation network: ".concat(networkId) : new String("Trying mediation network: "));
            for (String adapterClassName : mediationAdNetworkInfo.adapterList) {
                TickItem adapterTick = this.zzbsr.tick();
                Object lock = this.mLock;
                // Checking the flag and assigning zzdmz under one lock means cancel() either sees
                // the new adapter or stops the loop before it is built.
                synchronized (lock) {
                    if (this.zzdms) {
                        return new zzg(-1);
                    }
                    this.zzdmz = new zzd(this.mContext, adapterClassName, this.zzbte, this.zzdlv, mediationAdNetworkInfo, this.zzdmp.adRequest, adSizeParcel, this.zzdmp.versionInfo, this.zzcay, this.zzdma, this.zzdmp.nativeAdOptions, this.zzdmp.nativeTemplates, this.zzdmp.nativeCustomTemplateIds, this.zzdmp.customTemplateIdsWithClickListener, this.zzdmb);
                }
                // Runs outside the lock, so cancel() can still take the lock and cancel this
                // adapter while it works.
                zzg adapterResult = this.zzdmz.zzk(this.mStartTime, this.zzdmq);
                this.zzdmv.add(adapterResult);
                if (adapterResult.zzdmi == 0) {
                    com.google.android.gms.ads.internal.util.zze.zzde("Adapter succeeded.");
                    this.zzbsr.putParam("mediation_network_succeed", adapterClassName);
                    // Adapters that failed before this success are logged alongside it.
                    if (!failedAdapters.isEmpty()) {
                        this.zzbsr.putParam("mediation_networks_fail", TextUtils.join(",", failedAdapters));
                    }
                    this.zzbsr.tick(adapterTick, new String[]{"mls"});
                    this.zzbsr.tick(mediationTick, new String[]{"ttm"});
                    return adapterResult;
                }
                lastErrorCode = adapterResult.zzdmi;
                failedAdapters.add(adapterClassName);
                this.zzbsr.tick(adapterTick, new String[]{"mlf"});
                // A failed result that still holds an adapter gets it destroyed through a posted
                // zzn.
                if (adapterResult.zzdmk == null) continue;
                com.google.android.gms.ads.internal.util.zzm.zzehh.post(new zzn(this, adapterResult));
            }
        }
        if (!failedAdapters.isEmpty()) {
            this.zzbsr.putParam("mediation_networks_fail", TextUtils.join(",", failedAdapters));
        }
        // With that flag off, failure always reports 1 rather than the last adapter's code.
        return !zzy.zzrd().zzd(zzxh.zzcyb).booleanValue() ? new zzg(1) : new zzg(lastErrorCode);
    }

    /**
     * Once the flag is set, zzh returns -1 before creating another adapter.
     */
    @Override
    public final void cancel() {
        synchronized (this.mLock) {
            this.zzdms = true;
            if (this.zzdmz != null) {
                this.zzdmz.cancel();
            }
            return;
        }
    }

    @Override
    public final List<zzg> zzun() {
        // Returns the live list, not a copy, so it keeps growing while zzh runs.
        return this.zzdmv;
    }
}
