// Stand-in for Google Mobile Ads (an ad service, not rebuilt): only what the players call.
package com.google.android.gms.ads.instream;

public abstract class InstreamAdCallback {
    public void onInstreamAdFailedToShow(int errorCode) {
    }
}
