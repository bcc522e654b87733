package com.google.android.gms.ads.internal.mediation;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzy;
import com.google.android.gms.ads.internal.mediation.client.IAdapterCreator;
import com.google.android.gms.ads.internal.request.AdRequestInfoParcel;
import com.google.android.gms.ads.internal.util.future.ListenableFuture;
import com.google.android.gms.ads.internal.util.future.ListeningExecutorService;
import com.google.android.gms.internal.ads.zzaef;
import com.google.android.gms.internal.ads.zzxh;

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
    boolean cancelled = false;
    final long mStartTime;
    final long deadline;
    final Map<ListenableFuture, zzd> requests = new ConcurrentHashMap<>();
    private final List<zzg> results = new CopyOnWriteArrayList<>();
    private final Context mContext;
    private final AdRequestInfoParcel requestInfo;
    private final IAdapterCreator adapterCreator;
    private final MediationConfig mediationConfig;
    private final boolean nativeAdsEnabled;
    private final boolean fullScreenAllowed;
    private final boolean templatesEnabled;
    private final ListeningExecutorService executorService;

    public zzj(Context mContext, AdRequestInfoParcel requestInfo, IAdapterCreator adapterCreator, MediationConfig mediationConfig, boolean nativeAdsEnabled, boolean fullScreenAllowed, long mStartTime, long deadline, boolean templatesEnabled, ListeningExecutorService executorService) {
        this.mContext = mContext;
        this.requestInfo = requestInfo;
        this.adapterCreator = adapterCreator;
        this.mediationConfig = mediationConfig;
        this.nativeAdsEnabled = nativeAdsEnabled;
        this.fullScreenAllowed = fullScreenAllowed;
        this.mStartTime = mStartTime;
        this.deadline = deadline;
        this.templatesEnabled = templatesEnabled;
        this.executorService = executorService;
    }

    @Override
    public final zzg zzh(List<MediationAdNetworkInfo> list) {
        final BlockingQueue<ListenableFuture> finished = new LinkedBlockingQueue<>();
        int started = 0;
        synchronized (mLock) {
            if (cancelled) {
                return new zzg(-1);
            }
            for (MediationAdNetworkInfo networkInfo : list) {
                for (String adapterClassName : networkInfo.adapterList) {
                    zzd request = new zzd(mContext, adapterClassName, adapterCreator, mediationConfig, networkInfo, requestInfo.adRequest, requestInfo.adSize, requestInfo.versionInfo, nativeAdsEnabled, fullScreenAllowed, requestInfo.nativeAdOptions, requestInfo.nativeTemplates, requestInfo.nativeCustomTemplateIds, requestInfo.customTemplateIdsWithClickListener, templatesEnabled);
                    final ListenableFuture future = executorService.submit(new zzk(this, request));
                    requests.put(future, request);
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
                    results.add(result);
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
                results.add(result);
                lastErrorCode = result.zzdmi;
            }
        }
        synchronized (mLock) {
            if (cancelled) {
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
            cancelled = true;
            for (zzd request : requests.values()) {
                request.cancel();
            }
        }
    }

    @Override
    public final List<zzg> zzun() {
        return results;
    }

    private static final Executor DIRECT = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };
}
