// Stand-in for Google Mobile Ads (an ad service, not rebuilt): only what the players call.
package com.google.android.gms.ads.instream;

public final class InstreamAdVideoController {
    VideoLifecycleCallback callback;

    public void setVideoLifecycleCallback(VideoLifecycleCallback callback) {
        this.callback = callback;
    }

    public abstract static class VideoLifecycleCallback {
        public void onVideoPlay() {
        }

        public void onVideoEnd() {
        }
    }
}
