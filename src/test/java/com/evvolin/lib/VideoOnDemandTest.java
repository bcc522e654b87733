/*
 * Robolectric tests for the video-on-demand player view and its full-screen activity, run against
 * TestServer, which serves the channel list and a sample playlist and records the hits the code
 * sends. Player tests put a CustomVODPlayer in a plain Activity and wait for its listener to
 * report STATE_READY. Activity tests start VODFullScreenActivity from an intent and wait for its
 * progress bar to go away. After that the fake clock is advanced, and the tests check the recorded
 * hits, view visibility, dialogs and toasts. The channelsGate and playlistGate latches hold a
 * response back so a test can act while a load is still pending.
 */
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
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvolin.rssfeedlibrary.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class VideoOnDemandTest {
    @Rule
    public final TestRule server = TestServer.rule();

    /**
     * Every state the player reports, in order, through the listener set in newPlayer. JUnit
     * builds a new instance per test, so the list starts empty each time.
     */
    private final List<Integer> states = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        // start() also returns the base URL, which is why the helpers below call it again wherever
        // a video URL is built.
        TestServer.start();
    }

    /**
     * The channels are loaded before the player asks for them, and the call returns only once
     * STATE_READY has been seen. fromNotification is passed as the string "true" or "false"; with
     * "true" the tests expect the notification variant of each hit.
     */
    private CustomVODPlayer loadPlayer(String fromNotification) {
        TestServer.loadChannels();
        CustomVODPlayer player = newPlayer(fromNotification);
        player.loadPlayer();
        TestServer.waitFor(() -> states.contains(CustomVODPlayer.STATE_READY));
        return player;
    }

    private CustomVODPlayer newPlayer(String fromNotification) {
        // The player sits in a real layout inside a set-up Activity, so findViewById, key events
        // and configuration changes reach it as they would on a device.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomVODPlayer player = new CustomVODPlayer(activity);
        RelativeLayout root = new RelativeLayout(activity);
        root.addView(player);
        activity.setContentView(root);
        player.setEvvolinMediaPlayerListener(states::add);
        Map<String, String> video = new HashMap<>();
        video.put(CustomVODPlayer.CHANNEL_NAME, "VTV News");
        video.put(CustomVODPlayer.VIDEO_URL, TestServer.start() + "vod/sample.m3u8");
        video.put(CustomVODPlayer.VIDEO_TITLE, "Sample");
        video.put(CustomVODPlayer.VIDEO_ID, "42");
        // Stored as a string rather than a boolean, since the video data is a string map.
        video.put(CustomVODPlayer.IS_FROM_NOTIFICATION, fromNotification);
        player.setVideoData(video);
        return player;
    }

    /**
     * The same video as in newPlayer, but under the extra keys the activity reads. No component is
     * set, so callers target the activity themselves.
     */
    private static Intent video() {
        return new Intent().putExtra("video_url", TestServer.start() + "vod/sample.m3u8")
                .putExtra("video_title", "Sample").putExtra("video_id", "42").putExtra("ChannelName", "VTV News");
    }

    private static VODFullScreenActivity startActivity(Intent intent) {
        return startActivity(intent, null).get();
    }

    /** Started as after a rotation or a process death when savedState is given. */
    private static ActivityController<VODFullScreenActivity> startActivity(Intent intent, Bundle savedState) {
        // Each start reloads the channels, so a single test can start two activities in a row.
        TestServer.loadChannels();
        // The activity's timer runs on every pass of the looper once playing, and setup() idles the
        // looper: the playlist is held back until setup is done.
        TestServer.playlistGate = new CountDownLatch(1);
        // setClass changes the caller's intent in place and returns it.
        ActivityController<VODFullScreenActivity> controller = Robolectric.buildActivity(VODFullScreenActivity.class,
                intent.setClass(TestServer.context(), VODFullScreenActivity.class));
        VODFullScreenActivity activity = (savedState == null ? controller.setup() : controller.setup(savedState)).get();
        TestServer.playlistGate.countDown();
        // A hidden progress bar is taken as the end of loading; callers then check for
        // Player.STATE_READY.
        TestServer.waitFor(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return controller;
    }

    private static Configuration landscape() {
        // Copies the current configuration, so only the orientation differs when this is
        // dispatched as a rotation.
        Configuration landscape = new Configuration(TestServer.context().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        return landscape;
    }

    @Test
    public void aVideoPlaysThroughAndReportsItsDuration() {
        loadPlayer("false");
        // These hits come from loadPlayer alone, before the clock has moved.
        assertTrue(TestServer.hit("tried playing", "Sample"));
        assertTrue(TestServer.hit("id tried playing", "42"));

        TestServer.advance(2000);
        assertTrue(TestServer.hit("start", "Sample"));
        assertTrue(TestServer.hit("idstart", "42"));
        // With fromNotification set to "false", no notification variant may be sent.
        assertFalse(TestServer.hit("start notification", "Sample"));

        TestServer.advance(20_000);
        // The match includes the closing brace, so value=20 cannot be satisfied by a longer number
        // such as 200.
        assertTrue(TestServer.hits().toString().contains("action=play duration, label=Sample, value=20}"));
    }

    @Test
    public void watchTimeIsReportedInSlicesOfFive() {
        loadPlayer("true");
        assertTrue(TestServer.hit("tried playing notification", "Sample"));

        // 5.5 s of play gives exactly one slice of 5 for the title and one for the id. Another 5 s
        // (10.5 s in all) gives a second slice of 5, not a single hit with 10.
        TestServer.advance(5500);
        assertTrue(TestServer.hit("start notification", "Sample"));
        assertTrue(TestServer.hit("idstart notification", "42"));
        assertEquals(1, TestServer.hits().stream().filter(h -> h.contains("action=total play duration, label=Sample, value=5}")).count());
        assertEquals(1, TestServer.hits().stream().filter(h -> h.contains("action=id total play duration, label=42, value=5}")).count());
        TestServer.advance(5000);
        assertEquals(2, TestServer.hits().stream().filter(h -> h.contains("action=total play duration, label=Sample, value=5}")).count());
    }

    @Test
    public void aPausedPlayerCountsNoWatchTimeTowardsTheBackAd() {
        CustomVODPlayer player = loadPlayer("false");
        // Resumed and then paused, so the player stays paused while the 31 s pass.
        player.onResume();
        player.onPause();
        TestServer.advance(31_000);
        // None of the 31 paused seconds produce a watch-time hit.
        assertFalse(TestServer.hit("total play duration", "Sample"));

        player.play();
        TestServer.advance(7000);
        assertTrue(TestServer.hit("total play duration", "Sample"));
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With only the played seconds counted, back shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aQuickPauseAndResumeKeepsOneRunningWatch() {
        StopWatch watch = new StopWatch() {
            @Override
            void onTick(long seconds) {
            }
        };
        watch.start();
        TestServer.advance(300);
        watch.pause();
        watch.resume();
        TestServer.pump();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The earliest and latest queued tasks fall due at the same moment. So resuming soon after
        // the pause did not leave a second tick scheduled beside the first.
        assertEquals(looper.getNextScheduledTaskTime(), looper.getLastScheduledTaskTime());
    }

    @Test
    public void aLoadedListGivesThePlayerItsOwnChannel() {
        // replaceFirst turns the first UA-000000-1 into UA-000000-2 and moves the name "VTV News"
        // to another entry. The assertion below therefore holds only if the player picks its
        // channel by name rather than taking the first entry.
        TestServer.channels = TestServer.stubChannels().replaceFirst("\"VTV News\"", "\"VTV Kids\"")
                .replaceFirst("UA-000000-1", "UA-000000-2").replace("\"VTV Web\"", "\"VTV News\"");
        loadPlayer("false");
        assertTrue(TestServer.hits().get(0).startsWith("tid=UA-000000-1 "));
    }

    @Test
    public void whileTheListLoadsThePlayerWaitsWithoutAnError() {
        // The gate is closed before Evvolin.init, so the channel list is still on its way when the
        // player is built.
        TestServer.channelsGate = new CountDownLatch(1);
        Evvolin.init(null);
        CustomVODPlayer player = newPlayer("false");
        player.loadPlayer();
        // A rotation during the wait must not turn the wait into an error.
        player.dispatchConfigurationChanged(landscape());
        assertEquals(View.GONE, player.findViewById(R.id.error_message).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.progress_bar).getVisibility());

        TestServer.channelsGate.countDown();
        // Opening the gate must be enough for the pending load to finish.
        TestServer.waitFor(() -> states.contains(CustomVODPlayer.STATE_READY));
    }

    @Test
    public void backReleasesThePlayer() {
        CustomVODPlayer player = loadPlayer("false");
        PlayerView playerView = player.findViewById(R.id.exo_player_view);
        assertTrue(playerView.getPlayer() != null);

        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After back, the view holds no player and a play-duration hit has been sent.
        assertNull(playerView.getPlayer());
        assertTrue(TestServer.hit("play duration", "Sample"));
    }

    /** Loads a player offline, with the channels loaded or not, then brings the network back. */
    private void playOnceTheNetworkIsBack(boolean channelsLoaded, String error) {
        // Whether the channels are already loaded decides which error text the callers expect.
        if (channelsLoaded) {
            TestServer.loadChannels();
        }
        // The returned Runnable brings the network back.
        Runnable goOnline = TestServer.goOffline();
        CustomVODPlayer player = newPlayer("false");
        player.loadPlayer();
        assertEquals(error, ((TextView) player.findViewById(R.id.error_message)).getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.error_message).getVisibility());

        goOnline.run();
        // Loaded only after the network returns, so the retry must also fetch the channel list.
        if (!channelsLoaded) {
            TestServer.loadChannels();
        }
        player.onResume();
        // The connectivity broadcast is the signal to retry; the player has already been resumed.
        TestServer.context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestServer.waitFor(() -> states.contains(CustomVODPlayer.STATE_READY));
    }

    @Test
    public void withNoChannelsThePlayerLoadsOnceTheNetworkIsBack() {
        playOnceTheNetworkIsBack(false, "No channels found");
    }

    @Test
    public void offlineWithTheChannelsThePlayerStartsOnceTheNetworkIsBack() {
        playOnceTheNetworkIsBack(true, "Please check your internet connection");
    }

    @Test
    public void theActivityStartedBeforeTheChannelsWaitsForThem() {
        // Both gates are closed. The activity is set up before the channel list arrives, and the
        // playlist is held back until the list is done.
        TestServer.channelsGate = new CountDownLatch(1);
        Evvolin.init(null);
        TestServer.playlistGate = new CountDownLatch(1);
        VODFullScreenActivity activity = Robolectric.buildActivity(VODFullScreenActivity.class,
                video().setClass(TestServer.context(), VODFullScreenActivity.class)).setup().get();
        activity.onConfigurationChanged(landscape());
        TestServer.channelsGate.countDown();
        // Waiting for the channel call before opening the playlist gate makes the activity's load
        // run after the list is in.
        TestServer.waitFor(() -> Evvolin.isCallCompleted);
        TestServer.playlistGate.countDown();

        TestServer.waitFor(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(Player.STATE_READY, ((PlayerView) activity.findViewById(R.id.exo_player_view)).getPlayer().getPlaybackState());
    }

    @Test
    public void theActivityShowsItsBannersAndPlays() {
        VODFullScreenActivity activity = startActivity(video());

        ViewGroup top = activity.findViewById(R.id.top_ad_layout);
        ViewGroup bottom = activity.findViewById(R.id.bottom_ad_layout);
        assertEquals(View.VISIBLE, top.getVisibility());
        // The top slot holds a Google Mobile Ads banner and the bottom slot an Audience Network
        // banner.
        assertTrue(top.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertTrue(bottom.getChildAt(0) instanceof com.facebook.ads.AdView);
        PlayerView playerView = activity.findViewById(R.id.exo_player_view);
        assertEquals(Player.STATE_READY, playerView.getPlayer().getPlaybackState());
    }

    @Test
    public void anActivityRestoredFromSavedStatePlaysAndLeavesNothingRunningOnceClosed() throws Exception {
        // An empty Bundle makes setup take the restore path, as after a rotation or process death.
        ActivityController<VODFullScreenActivity> controller = startActivity(video(), new Bundle());
        PlayerView playerView = controller.get().findViewById(R.id.exo_player_view);
        assertEquals(Player.STATE_READY, playerView.getPlayer().getPlaybackState());

        controller.pause().stop().destroy();
        TestServer.advance(2000);
        // Two seconds after destroy, TestServer must find nothing queued for the activity class.
        assertFalse(TestServer.queued(VODFullScreenActivity.class));
    }

    @Test
    public void aPausedActivityCountsNoWatchTime() {
        startActivity(video(), null).pause();
        // The player test already sees its first slice by 5.5 s. Here 6 s pass and the paused
        // activity sends none.
        TestServer.advance(6000);
        assertFalse(TestServer.hit("total play duration", "Sample"));
    }

    @Test
    public void withoutAUrlOrANetworkTheActivityCloses() {
        // An intent without extras has no video URL, so the activity shows a toast and finishes
        // during setup.
        VODFullScreenActivity activity = Robolectric.buildActivity(VODFullScreenActivity.class, new Intent()).setup().get();
        assertEquals("Video Url is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        ActivityController<VODFullScreenActivity> offline = Robolectric.buildActivity(VODFullScreenActivity.class, video());
        // The network is removed before setup, so onCreate already sees no connection and shows
        // the dialog instead of playing.
        shadowOf((ConnectivityManager) offline.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        offline.setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog title is read through the AppCompat alertTitle id.
        assertEquals("No internet connection", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void offlineWithTheChannelsTheActivityPlaysOnceTheNetworkIsBack() {
        TestServer.loadChannels();
        Runnable goOnline = TestServer.goOffline();
        VODFullScreenActivity activity = Robolectric.buildActivity(VODFullScreenActivity.class,
                video().setClass(TestServer.context(), VODFullScreenActivity.class)).setup().get();
        // Once the offline dialog is cancelled, the activity's inline error message must be
        // showing.
        ShadowDialog.getLatestDialog().cancel();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_message).getVisibility());

        goOnline.run();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        PlayerView playerView = activity.findViewById(R.id.exo_player_view);
        // The player may not exist until the network is back, so the wait checks for it before
        // reading its state.
        TestServer.waitFor(() -> playerView.getPlayer() != null && playerView.getPlayer().getPlaybackState() == Player.STATE_READY);
    }

    @Test
    public void backShowsTheDueBackAdOrClosesAtOnce() {
        VODFullScreenActivity early = startActivity(video());
        // Back pressed right after the start finishes the activity at once.
        early.onBackPressed();
        assertTrue(early.isFinishing());

        VODFullScreenActivity late = startActivity(video());
        // After 62 s of play, back is held for the ad dialog instead of finishing.
        TestServer.advance(62_000);
        late.onBackPressed();
        assertFalse(late.isFinishing());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(TestServer.dialogText(ad).contains("Audience Network"));
        ad.dismiss();
        // The activity finishes only after the looper has been pumped following the dismiss.
        TestServer.pump();
        assertTrue(late.isFinishing());
    }
}
