/*
 * A single Robolectric test that drives MainActivity to its first settled screen and reports the
 * web view, the offline view and the channel count on standard output. Nothing is asserted, so it
 * fails only if a step throws.
 */
package com.example.vtvgujarati;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evvolin.lib.Evvolin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would (the Application from the manifest, then the launcher activity),
 * prints what the screen shows and saves a screenshot. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Polls up to 100 times with 50 ms sleeps, about 5 s at most. Each pass idles the main
        // looper so callbacks posted by the channel call can run. It carries on even if the call
        // never completes.
        for (int i = 0; i < 100 && !Evvolin.isCallCompleted; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        ShadowWebView webView = org.robolectric.Shadows.shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView));
        System.out.println("page loaded: " + webView.getLastLoadedUrl());
        System.out.println("web view visible: " + (activity.findViewById(R.id.webView).getVisibility() == View.VISIBLE));
        System.out.println("offline view visible: " + (activity.findViewById(R.id.offlineContainer).getVisibility() == View.VISIBLE));
        // A list that is still null is printed as 0 channels.
        System.out.println("channels: " + (Evvolin.getChannelsList() == null ? 0 : Evvolin.getChannelsList().size()));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The native graphics mode set on the class is what lets this draw real pixels.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }
}
