// Stand-in for Fabric (sets up Crashlytics, which reports to a server that is not rebuilt).
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    private static Crashlytics kit;

    public static void with(Context context, Crashlytics crashlytics) {
        kit = crashlytics;
        Log.i("Fabric", "crash reporting " + (crashlytics.core.disabled ? "off" : "on"));
    }
}
