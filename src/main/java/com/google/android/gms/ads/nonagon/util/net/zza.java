package com.google.android.gms.ads.nonagon.util.net;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.HttpUrlPinger;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.zzbt;
import com.google.android.gms.ads.nonagon.render.RenderResultAccumulator;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.internal.ads.zzbcl;
import com.google.android.gms.internal.ads.zzbcr;
import com.google.android.gms.internal.ads.zzbcx;

import java.util.concurrent.Executor;

/**
 * Provider for UrlPinger. It builds a new pinger and a new HttpUrlPinger on every get().
 */
public final class zza implements zzbcl {
    private final zzbcx<Context> zzezn;
    private final zzbcx<Executor> zzfrj;
    private final zzbcx<RenderResultAccumulator> zzgqt;
    private final zzbcx<VersionInfoParcel> zzfrr;
    private final zzbcx<String> zzgmi;
    private final zzbcx<String> zzgmj;
    private final zzbcx<Clock> zzfrl;

    private zza(zzbcx<Context> context, zzbcx<Executor> executor, zzbcx<RenderResultAccumulator> renderResultAccumulator, zzbcx<VersionInfoParcel> versionInfoParcel, zzbcx<String> userAgent, zzbcx<String> contentUrl, zzbcx<Clock> clock) {
        this.zzezn = context;
        this.zzfrj = executor;
        this.zzgqt = renderResultAccumulator;
        this.zzfrr = versionInfoParcel;
        this.zzgmi = userAgent;
        this.zzgmj = contentUrl;
        this.zzfrl = clock;
    }

    public static zza zzb(zzbcx<Context> context, zzbcx<Executor> executor, zzbcx<RenderResultAccumulator> renderResultAccumulator, zzbcx<VersionInfoParcel> versionInfoParcel, zzbcx<String> userAgent, zzbcx<String> contentUrl, zzbcx<Clock> clock) {
        return new zza(context, executor, renderResultAccumulator, versionInfoParcel, userAgent, contentUrl, clock);
    }

    /**
     * Every provider is resolved before any object is built. A provider that fails therefore
     * leaves nothing half constructed.
     */
    @Override
    public final Object get() {
        Context context = this.zzezn.get();
        Executor executor = this.zzfrj.get();
        RenderResultAccumulator renderResultAccumulator = this.zzgqt.get();
        VersionInfoParcel versionInfoParcel = this.zzfrr.get();
        String userAgent = this.zzgmi.get();
        String contentUrl = this.zzgmj.get();
        Clock clock = this.zzfrl.get();
        // userAgent and contentUrl are both Strings and are passed by position, so swapping them
        // would still compile. The afmaVersion field of versionInfoParcel goes to the inner
        // pinger, while the whole parcel is also handed to UrlPinger.
        return (UrlPinger) zzbcr.zza(new UrlPinger(executor, new HttpUrlPinger(zzbt.zzll().zzi(context, versionInfoParcel.afmaVersion)), renderResultAccumulator, versionInfoParcel, userAgent, contentUrl, context, clock), "Cannot return null from a non-@Nullable @Provides method");
    }
}
