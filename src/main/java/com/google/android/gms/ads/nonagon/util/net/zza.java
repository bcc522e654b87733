/*
 * On each get() it reads seven zzbcx values and builds a new UrlPinger around an HttpUrlPinger
 * made from context and version data. The result passes through zzbcr.zza together with a message
 * about a null return before it is handed back.
 */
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

public final class zza implements zzbcl {
    private final zzbcx<Context> contextProvider;
    private final zzbcx<Executor> executorProvider;
    private final zzbcx<RenderResultAccumulator> renderResultAccumulatorProvider;
    private final zzbcx<VersionInfoParcel> versionInfoParcelProvider;
    private final zzbcx<String> userAgentProvider;
    private final zzbcx<String> contentUrlProvider;
    private final zzbcx<Clock> clockProvider;

    /**
     * The constructor is private, so instances come only from zzb, with the parameter order shown.
     */
    private zza(zzbcx<Context> context, zzbcx<Executor> executor, zzbcx<RenderResultAccumulator> renderResultAccumulator, zzbcx<VersionInfoParcel> versionInfoParcel, zzbcx<String> userAgent, zzbcx<String> contentUrl, zzbcx<Clock> clock) {
        this.contextProvider = context;
        this.executorProvider = executor;
        this.renderResultAccumulatorProvider = renderResultAccumulator;
        this.versionInfoParcelProvider = versionInfoParcel;
        this.userAgentProvider = userAgent;
        this.contentUrlProvider = contentUrl;
        this.clockProvider = clock;
    }

    public static zza zzb(zzbcx<Context> context, zzbcx<Executor> executor, zzbcx<RenderResultAccumulator> renderResultAccumulator, zzbcx<VersionInfoParcel> versionInfoParcel, zzbcx<String> userAgent, zzbcx<String> contentUrl, zzbcx<Clock> clock) {
        return new zza(context, executor, renderResultAccumulator, versionInfoParcel, userAgent, contentUrl, clock);
    }

    @Override
    public final Object get() {
        // Values are read at call time, not at construction, so each get() sees the current
        // values.
        Context context = this.contextProvider.get();
        Executor executor = this.executorProvider.get();
        RenderResultAccumulator renderResultAccumulator = this.renderResultAccumulatorProvider.get();
        // A null value here would throw NullPointerException when afmaVersion is read below.
        VersionInfoParcel versionInfoParcel = this.versionInfoParcelProvider.get();
        String userAgent = this.userAgentProvider.get();
        String contentUrl = this.contentUrlProvider.get();
        Clock clock = this.clockProvider.get();
        // userAgent and contentUrl are both Strings, so swapping them in this positional argument
        // list would still compile. versionInfoParcel is used twice: its afmaVersion goes to zzi
        // and the whole object goes to UrlPinger.
        return zzbcr.zza(new UrlPinger(executor, new HttpUrlPinger(zzbt.zzll().zzi(context, versionInfoParcel.afmaVersion)), renderResultAccumulator, versionInfoParcel, userAgent, contentUrl, context, clock), "Cannot return null from a non-@Nullable @Provides method");
    }
}
