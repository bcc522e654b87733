// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.nonagon.util.net;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.HttpUrlPinger;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.nonagon.render.RenderResultAccumulator;
import com.google.android.gms.common.util.Clock;

import java.util.concurrent.Executor;

/** Pings an ad's tracking URLs through its HttpUrlPinger. */
public class UrlPinger {
    public final Executor executor;
    public final HttpUrlPinger httpUrlPinger;
    public final RenderResultAccumulator renderResultAccumulator;
    public final VersionInfoParcel versionInfoParcel;
    public final String userAgent;
    public final String contentUrl;
    public final Context context;
    public final Clock clock;

    public UrlPinger(Executor executor, HttpUrlPinger httpUrlPinger, RenderResultAccumulator renderResultAccumulator,
                     VersionInfoParcel versionInfoParcel, String userAgent, String contentUrl, Context context, Clock clock) {
        this.executor = executor;
        this.httpUrlPinger = httpUrlPinger;
        this.renderResultAccumulator = renderResultAccumulator;
        this.versionInfoParcel = versionInfoParcel;
        this.userAgent = userAgent;
        this.contentUrl = contentUrl;
        this.context = context;
        this.clock = clock;
    }
}
