/*
 * Keeps a static reference to the running application and records the default display's pixel
 * width and height at process start, so other code can read screen size without a Context. Both
 * are set in onCreate, so until then getInstance() returns null and the sizes read 0.
 */
package com.example.vtvgujarati;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.evvolin.lib.Evvolin;

public class ExoPlayerApplication extends Application {
    public static ExoPlayerApplication _instance;

    public int deviceWidth;
    public int deviceHeight;


    @Override
    public void onCreate() {
        super.onCreate();
        _instance = this;
        getDisplayMetrics();
        Evvolin.init(this);
    }

    public static synchronized ExoPlayerApplication getInstance() {
        return _instance;
    }
    /**
     * If the window service is missing or any lookup throws, the sizes keep their earlier values,
     * 0 when never set.
     */
    public void getDisplayMetrics() {
        try {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                deviceWidth = metrics.widthPixels;
                deviceHeight = metrics.heightPixels;
            }
        } catch (Exception ex) {
            //ignore
        }
    }
}
