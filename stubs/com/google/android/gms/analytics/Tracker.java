// Stand-in for Google Analytics (reports to a server that is not rebuilt): only what the players call.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Logs each hit it is sent, one line a hit, under the tag "GAv4".
 */
public class Tracker {
    public static final String TAG = "GAv4";

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, "tid=" + trackingId + " " + hit);
    }
}
