package com.evvolin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvolin.rssfeedlibrary.R;
import com.google.android.gms.ads.instream.InstreamAd;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class CustomLiveTvPlayerTest {
    @Rule
    public final TestRule server = TestServer.rule();

    private final List<Integer> states = new ArrayList<>();
    private Activity activity;
    private CustomLiveTvPlayer player;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /** Hosts a player for the channel on a mobile network of the given type, and loads it. */
    private void load(String channelName, int networkType) {
        TestServer.loadChannels();
        host(channelName, networkType);
    }

    private void host(String channelName, int networkType) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(networkType);
        player = new CustomLiveTvPlayer(activity);
        RelativeLayout root = new RelativeLayout(activity);
        root.addView(player);
        activity.setContentView(root);
        player.setCustomLiveTvPlayerListener(states::add);
        player.setChannelName(channelName);
        player.loadPlayer();
        TestServer.pump();
    }

    private static String dismissAd() {
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        String text = TestServer.dialogText(ad);
        ad.dismiss();
        TestServer.pump();
        return text;
    }

    private void awaitReady() {
        TestServer.waitFor(() -> states.contains(CustomLiveTvPlayer.STATE_READY));
    }

    private String error() {
        TextView error = player.findViewById(R.id.error_message);
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    @Test
    public void aStreamPlaysAfterThePreRoll() {
        load("VTV News", TelephonyManager.NETWORK_TYPE_LTE);
        assertTrue(dismissAd().contains("Audience Network"));
        assertTrue(states.isEmpty());

        TestServer.advance(InstreamAd.AD_LENGTH_MS);
        awaitReady();
        assertEquals(View.GONE, player.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(TestServer.hit("tried playing", "VTV News"));
        assertFalse(TestServer.hit("start", "VTV News"));
        TestServer.advance(2000);
        assertTrue(TestServer.hit("start", "VTV News"));
    }

    @Test
    public void aWebChannelShowsItsPage() {
        load("VTV Web", TelephonyManager.NETWORK_TYPE_UNKNOWN);

        WebView webView = player.findViewById(R.id.web_view);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(TestServer.start(), shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, player.findViewById(R.id.exo_player_layout).getVisibility());
    }

    @Test
    public void anUnknownChannelOrAFailingStreamShowsAnError() {
        TestServer.channels = TestServer.stubChannels().replace("live/vtvnews.m3u8", "live/gone.m3u8");
        load("Nobody", TelephonyManager.NETWORK_TYPE_UNKNOWN);
        assertEquals("No channels found", error());

        player.setChannelName("VTV News");
        player.loadPlayer();
        player.onResume();
        TestServer.waitFor(() -> error() != null && !error().equals("No channels found"));
        assertEquals("This stream is not available right now", error());
        assertEquals(1, TestServer.requests.stream().filter(r -> r.contains("gone.m3u8")).count());

        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestServer.waitFor(() -> TestServer.requests.stream().filter(r -> r.contains("gone.m3u8")).count() == 2);
    }

    @Test
    public void turnedBeforeTheChannelsArriveThePlayerWaitsForThem() {
        TestServer.channelsGate = new CountDownLatch(1);
        Evvolin.init(null);
        host("VTV News", TelephonyManager.NETWORK_TYPE_UNKNOWN);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        player.dispatchConfigurationChanged(landscape);

        TestServer.channelsGate.countDown();
        awaitReady();
    }

    @Test
    public void offlineWithTheChannelsThePlayerStartsOnceTheNetworkIsBack() {
        Runnable goOnline = TestServer.goOffline();
        load("VTV News", TelephonyManager.NETWORK_TYPE_UNKNOWN);
        assertEquals("Please check your internet connection", error());

        goOnline.run();
        player.onResume();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitReady();
    }

    @Test
    public void aFailedPreRollFallsBackToTheOtherNetwork() {
        TestServer.channels = TestServer.stubChannels().replace("\"live-preroll-fb\"", "\"\"");
        load("VTV News", TelephonyManager.NETWORK_TYPE_LTE);

        assertTrue(dismissAd().contains("AdMob"));
        TestServer.advance(InstreamAd.AD_LENGTH_MS);
        awaitReady();
    }

    @Test
    public void whenBothPreRollsFailPlaybackStarts() {
        TestServer.channels = TestServer.stubChannels().replace("\"live-preroll-fb\"", "\"\"")
                .replace("\"live-preroll-admob\"", "\"\"").replace("\"admobVideoAd\": \"true\"", "\"admobVideoAd\": \"false\"");
        load("VTV News", TelephonyManager.NETWORK_TYPE_LTE);

        awaitReady();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theFullscreenButtonTurnsTheHost() {
        load("VTV News", TelephonyManager.NETWORK_TYPE_UNKNOWN);
        View button = player.findViewById(R.id.exo_fullscreen_button);

        button.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        button.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void aPausedStreamCountsNoTimeTowardsTheBackAd() {
        load("VTV News", TelephonyManager.NETWORK_TYPE_UNKNOWN);
        awaitReady();
        player.onResume();
        player.onPause();
        TestServer.advance(31_000);
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backWalksTheWebHistoryThenShowsTheBackAd() {
        load("VTV Web", TelephonyManager.NETWORK_TYPE_UNKNOWN);
        WebView webView = player.findViewById(R.id.web_view);
        shadowOf(webView).setCanGoBack(true);
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        load("VTV News", TelephonyManager.NETWORK_TYPE_UNKNOWN);
        awaitReady();
        TestServer.advance(30_000);
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dismissAd().contains("AdMob"));
        assertTrue(activity.isFinishing());
    }
}
