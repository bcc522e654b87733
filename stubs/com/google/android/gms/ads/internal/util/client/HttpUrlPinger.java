// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.internal.util.client;

/** Pings URLs over HTTP with the given user agent. */
public class HttpUrlPinger {
    public final String userAgent;

    public HttpUrlPinger(String userAgent) {
        this.userAgent = userAgent;
    }
}
