package com.google.android.gms.ads.internal.mediation;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzy;
import com.google.android.gms.ads.internal.mediation.client.IAdapterCreator;
import com.google.android.gms.ads.internal.request.AdRequestInfoParcel;
import com.google.android.gms.ads.internal.util.future.ListenableFuture;
import com.google.android.gms.ads.internal.util.future.ListeningExecutorService;
import com.google.android.gms.internal.ads.zzaef;
import com.google.android.gms.internal.ads.zzxh;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Mediation in parallel: every adapter of every network is asked at once, each through a zzk on
 * the executor. The first result with code 0 wins and zzl cancels the other requests.
 */
@zzaef
public final class zzj implements zza {
    final Object mLock = new Object();
    boolean zzdms = false;
    final long mStartTime;
    final long zzdmq;
    final Map<ListenableFuture, zzd> zzdmt = new ConcurrentHashMap<>();
    private final List<zzg> zzdmv = new CopyOnWriteArrayList<>();
    private final Context mContext;
    private final AdRequestInfoParcel zzdmp;
    private final IAdapterCreator zzbte;
    private final MediationConfig zzdlv;
    private final boolean zzcay;
    private final boolean zzdma;
    private final boolean zzdmb;
    private final ListeningExecutorService zzdmr;

    public zzj(Context mContext, AdRequestInfoParcel requestInfo, IAdapterCreator adapterCreator, MediationConfig mediationConfig, boolean nativeAdsEnabled, boolean fullScreenAllowed, long mStartTime, long deadline, boolean templatesEnabled, ListeningExecutorService executorService) {
        this.mContext = mContext;
        this.zzdmp = requestInfo;
        this.zzbte = adapterCreator;
        this.zzdlv = mediationConfig;
        this.zzcay = nativeAdsEnabled;
        this.zzdma = fullScreenAllowed;
        this.mStartTime = mStartTime;
        this.zzdmq = deadline;
        this.zzdmb = templatesEnabled;
        this.zzdmr = executorService;
    }

    @Override
    public final zzg zzh(List<MediationAdNetworkInfo> list) {
        final BlockingQueue<ListenableFuture> finished = new LinkedBlockingQueue<>();
        int started = 0;
        synchronized (mLock) {
            if (zzdms) {
                return new zzg(-1);
            }
            for (MediationAdNetworkInfo networkInfo : list) {
                for (String adapterClassName : networkInfo.adapterList) {
                    zzd request = new zzd(mContext, adapterClassName, zzbte, zzdlv, networkInfo, zzdmp.adRequest, zzdmp.adSize, zzdmp.versionInfo, zzcay, zzdma, zzdmp.nativeAdOptions, zzdmp.nativeTemplates, zzdmp.nativeCustomTemplateIds, zzdmp.customTemplateIdsWithClickListener, zzdmb);
                    final ListenableFuture future = zzdmr.submit(new zzk(this, request));
                    zzdmt.put(future, request);
                    future.addListener(new Runnable() {
                        @Override
                        public void run() {
                            finished.add(future);
                        }
                    }, DIRECT);
                    started++;
                }
            }
        }
        int lastErrorCode = 1;
        for (int i = 0; i < started; i++) {
            zzg result;
            try {
                ListenableFuture future = finished.take();
                result = (zzg) future.get();
                if (result != null && result.zzdmi == 0) {
                    zzdmv.add(result);
                    new zzl(this, future).run();
                    return result;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return new zzg(-1);
            } catch (ExecutionException e) {
                continue;
            }
            if (result != null) {
                zzdmv.add(result);
                lastErrorCode = result.zzdmi;
            }
        }
        synchronized (mLock) {
            if (zzdms) {
                return new zzg(-1);
            }
        }
        return !zzy.zzrd().zzd(zzxh.zzcyb).booleanValue() ? new zzg(1) : new zzg(lastErrorCode);
    }

    /**
     * Requests not yet started return null from zzk; running ones report -1.
     */
    @Override
    public final void cancel() {
        synchronized (mLock) {
            zzdms = true;
            for (zzd request : zzdmt.values()) {
                request.cancel();
            }
        }
    }

    @Override
    public final List<zzg> zzun() {
        return zzdmv;
    }

    private static final Executor DIRECT = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };
}
