// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.ads.internal.csi;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Records timings ("label.millis") and parameters for the SDK's latency report. */
public class Ticker {
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<String> ticks = new ArrayList<>();

    public synchronized TickItem tick() {
        return new TickItem(SystemClock.elapsedRealtime());
    }

    public synchronized boolean tick(TickItem since, String... labels) {
        long elapsed = SystemClock.elapsedRealtime() - since.timeMillis;
        for (String label : labels) {
            ticks.add(label + "." + elapsed);
        }
        return true;
    }

    public synchronized void putParam(String key, String value) {
        params.put(key, value);
    }

    public synchronized String getParam(String key) {
        return params.get(key);
    }

    public synchronized List<String> getTicks() {
        return new ArrayList<>(ticks);
    }
}
