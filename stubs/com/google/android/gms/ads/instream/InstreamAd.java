// Stand-in for Google Mobile Ads (an ad service, not rebuilt): only what the players call.
package com.google.android.gms.ads.instream;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

/**
 * A video ad shown in a view group: a placeholder that plays for a fixed length, then goes.
 */
public class InstreamAd {
    /** How long the placeholder video plays. */
    public static final long AD_LENGTH_MS = 5000;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final InstreamAdVideoController videoController = new InstreamAdVideoController();

    InstreamAd() {
    }

    /** A configuration with an ad unit id loads an ad; one without fails. */
    public static void load(Context context, final InstreamAdConfiguration configuration, final InstreamAdLoadCallback callback) {
        // No ad is requested, so any non-empty ad unit id loads, whereas the real SDK fetches the
        // ad from Google's servers.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (configuration.adUnitId == null || configuration.adUnitId.isEmpty()) {
                    callback.onInstreamAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    callback.onInstreamAdLoaded(new InstreamAd());
                }
            }
        });
    }

    public void showInView(final ViewGroup group, final InstreamAdCallback callback) {
        if (group == null) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    callback.onInstreamAdFailedToShow(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            });
            return;
        }
        final TextView placeholder = new TextView(group.getContext());
        placeholder.setText("Video ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(0xFF6A1B9A);
        group.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (videoController.callback != null) {
                    videoController.callback.onVideoPlay();
                }
            }
        });
        // The ad always ends after the fixed AD_LENGTH_MS of 5000 ms, whereas the real SDK plays
        // the video it was sent for that video's own length.
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                group.removeView(placeholder);
                if (videoController.callback != null) {
                    videoController.callback.onVideoEnd();
                }
            }
        }, AD_LENGTH_MS);
    }

    public InstreamAdVideoController getVideoController() {
        return videoController;
    }

    public abstract static class InstreamAdLoadCallback {
        public void onInstreamAdLoaded(InstreamAd ad) {
        }

        public void onInstreamAdFailedToLoad(int errorCode) {
        }
    }
}
