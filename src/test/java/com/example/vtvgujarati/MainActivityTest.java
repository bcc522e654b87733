/*
 * Robolectric tests for MainActivity and the application class, using TestServer for the channel
 * list and page URLs. One test runs the application's onCreate and checks the channel request and
 * the home page load. The others start the activity from an intent and check which URL the web
 * view loads: a notification's url extra, or a page reloaded after an offline retry.
 * WebViewHelper.urlRecent is static state that both the activity and the tests read and set.
 */
package com.example.vtvgujarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.evvolin.lib.Evvolin;
import com.evvolin.lib.TestServer;
import com.example.vtvgujarati.webview.WebViewHelper;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final TestRule server = TestServer.rule();

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.webView);
    }

    @Test
    public void startLoadsTheHomePage() {
        ExoPlayerApplication application = (ExoPlayerApplication) RuntimeEnvironment.getApplication();
        // onCreate is called by hand on the application Robolectric already created, so its
        // start-up work runs inside the test and can be awaited.
        application.onCreate();
        TestServer.waitFor(() -> Evvolin.isCallCompleted);
        assertSame(application, ExoPlayerApplication.getInstance());
        // The channel list must be the first request the server sees.
        assertTrue(TestServer.requests.get(0).startsWith("GET " + TestServer.CHANNELS_PATH));
        assertEquals(2, Evvolin.getChannelsList().size());

        MainActivity activity = start(new Intent());

        assertEquals(MainActivity.getHomeUrl(), shadowOf(webView(activity)).getLastLoadedUrl());
        assertTrue(webView(activity).getSettings().getJavaScriptEnabled());
        // The label is read by reflection from Activity's mTaskDescription field.
        ActivityManager.TaskDescription task = ReflectionHelpers.getField(activity, "mTaskDescription");
        assertEquals("VTV Gujarati", task.getLabel());
        assertTrue(activity.findViewById(R.id.offlineContainer).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aNotificationsUrlIsLoaded() {
        String url = TestServer.start() + "news/1";
        MainActivity activity = start(new Intent().putExtra("url", url));

        assertEquals(url, shadowOf(webView(activity)).getLastLoadedUrl());
        // Loading a URL from the intent also records it in urlRecent.
        assertEquals(url, WebViewHelper.urlRecent);
    }

    @Test
    public void offlineShowsTheOfflineViewUntilATapFindsTheNetwork() {
        MainActivity activity = start(new Intent());
        WebView webView = webView(activity);
        View offline = activity.findViewById(R.id.offlineContainer);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be put back later in the test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        // A WebResourceRequest proxy that answers only isForMainFrame, with true, so the error
        // counts as a failure of the page itself.
        WebResourceRequest request = ReflectionHelpers.createDelegatingProxy(WebResourceRequest.class, new Object() {
            public boolean isForMainFrame() {
                return true;
            }
        });
        // The client is called directly with a null WebResourceError, as a failed page load would
        // call it.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request, null);
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertEquals(View.INVISIBLE, webView.getVisibility());

        WebViewHelper.urlRecent = TestServer.start() + "retry";
        // Still offline: the tap keeps the offline view, and the web view's last load is still the
        // home page, not urlRecent.
        offline.performClick();
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertEquals(MainActivity.getHomeUrl(), shadowOf(webView).getLastLoadedUrl());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, the tap hides the offline view and loads urlRecent rather than
        // the home page.
        offline.performClick();
        assertEquals(View.INVISIBLE, offline.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(TestServer.start() + "retry", shadowOf(webView).getLastLoadedUrl());
    }
}
