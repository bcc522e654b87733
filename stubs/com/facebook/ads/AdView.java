// Stand-in for Facebook Audience Network (an ad service, not rebuilt): only what the players call.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A banner: a load with a placement id shows a plain placeholder; one without fails.
 */
public class AdView extends TextView implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    if (adListener != null) {
                        adListener.onError(AdView.this, AdError.NO_PLACEMENT);
                    }
                    return;
                }
                setText("Ad (Audience Network) " + placementId);
                setGravity(Gravity.CENTER);
                setTextColor(Color.BLACK);
                setBackgroundColor(0xFFFFB300);
                setHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
                if (adListener != null) {
                    adListener.onAdLoaded(AdView.this);
                }
            }
        });
    }

    /** A destroyed banner reports nothing more. */
    public void destroy() {
        adListener = null;
    }
}
