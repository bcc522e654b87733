// Stand-in for Facebook Audience Network (an ad service, not rebuilt): only what the players call.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
