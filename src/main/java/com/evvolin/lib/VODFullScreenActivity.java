/*
 * Plays an HLS video full screen and surrounds it with optional ads and analytics events. onCreate
 * calls setInit, which reads the launch extras and the channel list and then calls init. init
 * copies the first channel's ad settings, sends the "tried playing" events and may show a pre-roll
 * interstitial. Closing that ad, or failing to load it on both ad networks, leads to loadData.
 * loadData places the banners for the current orientation, preloads the back-press interstitials
 * and then starts an instream video ad or the player. Paired failure flags let each ad slot try
 * the other network once, and the counter from runnable decides whether a back press shows an
 * interstitial.
 */
package com.evvolin.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.instream.InstreamAd;
import com.google.android.gms.ads.instream.InstreamAdCallback;
import com.google.android.gms.ads.instream.InstreamAdConfiguration;
import com.google.android.gms.ads.instream.InstreamAdVideoController;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evvolin.rssfeedlibrary.BuildConfig;
import com.evvolin.rssfeedlibrary.R;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VODFullScreenActivity extends AppCompatActivity {

    /**
     * Used only as the log tag when a landscape Audience Network banner is clicked.
     */
    private static String TAG = VODFullScreenActivity.class.getSimpleName();
    private String videoUrl;
    private PlayerView playerView;
    private SimpleExoPlayer player;
    private ProgressBar progressBar;
    private TextView errorMessage;
    private HlsMediaSource mediaSource;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Starts empty and is replaced in setInit. Only element 0 is ever read, so every method that
     * reads it needs a non-empty list.
     */
    private ArrayList<Channel> channels = new ArrayList<>();
    private String topBannerDisplay;
    private String bottomBannerDisplay;
    private String bottomLandscapeBannerDisplay;
    /**
     * Holds the config string compared against "true" in loadData and the instream ad unit passed
     * to startPreRollVideoAd.
     */
    private String shouldShowAdmobVideoAd, admobVideoAdId;
    /**
     * Threshold in whole seconds that onBackPressed compares with counter before it shows a
     * back-press interstitial.
     */
    private int videoPlayDurationForInterstital;
    /**
     * "fb" makes onBackPressed try the Audience Network back ad first. Any other value tries AdMob
     * first.
     */
    private String interstitalPreferences;
    private String topBannerPref;
    private String bottomBannerPref;
    private String bottomLandscapeBannerPref;
    private AdView bannerAdViewTop;
    private RelativeLayout adView_top;
    private AdView bannerAdViewBottom;
    private RelativeLayout adView_bottom;
    private com.google.android.gms.ads.AdView googleTopBannerAd;
    private com.google.android.gms.ads.AdView googleBottomLandscapeBannerAd;
    private com.google.android.gms.ads.AdView googleBottomBannerAd;
    private String topBannerAdsGoogle_id;
    private String topBannerAdsFb_id;
    private String bottomBannerAdsGoogle_id, bottomLandscapeBannerAdsGoogle_id;
    private String bottomBannerAdsFb_id, bottomLandscapeBannerAdsFb_id;
    /**
     * Only the exact string "true" turns on the back-press interstitials. It also decides whether
     * loadData preloads them.
     */
    private String interstital_Back;
    private String interstitialadmob_id;
    private String interstitialfb_id;
    private com.google.android.gms.ads.InterstitialAd interstitialAd_google;
    private com.google.android.gms.ads.InterstitialAd interstitialAd_google_back;
    /**
     * Static, so it outlives a single activity instance. The cache method and onDestroy both
     * destroy it and set it to null before it is replaced or dropped.
     */
    private static InterstitialAd interstitialAd_fb_back;
    private String interstitialPreroll;
    /**
     * "fb" shows the Audience Network pre-roll interstitial first. Any other value shows the AdMob
     * one first.
     */
    private String prerollInterstitialPreference;
    private String prerollInterstitialAdmob_Id;
    private String prerollInterstitialFb_Id;
    private String duration;
    private String description;
    private String publishedDate;
    public String channelName;
    private ImageButton fullScreenButton;
    /**
     * Written by releasePlayer from the outgoing player and passed to seekTo in initExoPlayer.
     * Both start at 0 for the first player.
     */
    private int currentWindow = 0;
    /**
     * Position in milliseconds, saved together with currentWindow when a player is released.
     */
    private long playbackPosition = 0;
    private Tracker tracker;
    /**
     * Becomes true on the first READY state and never resets. The network receiver also reads it
     * to choose between retrying the current player and building a new one.
     */
    private boolean runnableCalled = false;
    /**
     * Set when the pre-roll interstitial of the matching network fails. Once both flags are set,
     * the next failure goes on to loadData instead of trying the other network.
     */
    private boolean fbInterstitialFailed = false;
    private boolean admobInterstitialFailed = false;
    /**
     * Guards the one-time "start" event pair, so repeated READY transitions send it at most once
     * per activity.
     */
    private boolean eventSend = false;
    private GoogleAnalytics googleAnalytics;
    /**
     * Six flags, one for each network on each banner slot. A failure handler tries the other
     * network only while that network's flag is still false, so a slot makes at most one switch in
     * each direction.
     */
    private boolean fbTopBannerFailed = false;
    private boolean googleTopBannerFailed = false;
    private boolean googleBottomLandscapeBannerFailed = false;
    private boolean fbBottomLandscapeBannerFailed = false;
    private boolean fbBottomBannerFailed = false;
    private boolean googleBottomBannerFailed = false;
    private String videoTitle;
    private boolean isFromNotification;
    /**
     * Tells a READY transition whether to start or to resume the stopwatch. onPlayerError clears
     * it so the next READY starts the watch again.
     */
    private boolean isStopWatchStarted= false;
    private StopWatch stopWatch;
    /**
     * Used as the label of the id-based analytics events, alongside the title-based ones.
     */
    private String videoId;

    /**
     * Created in onCreate before anything posts runnable. It runs the elapsed-time task on the
     * main thread.
     */
    Handler handler;

    /**
     * StartTime is set on the first READY, MillisecondTime is the span since then, and TimeBuff is
     * a carried-over total that onBackPressed adds to.
     */
    long MillisecondTime, StartTime, TimeBuff, UpdateTime = 0;

    int Seconds, Minutes, MilliSeconds ;

    /**
     * Whole seconds of elapsed time, written by runnable and read by onBackPressed. It is not
     * reduced modulo 60 the way Seconds is.
     */
    public long counter;

    /**
     * Measures elapsed play time from StartTime plus whatever TimeBuff holds. The counter field
     * keeps the whole elapsed seconds. For example, 125,400 ms gives Minutes 2, Seconds 5,
     * MilliSeconds 400 and counter 125. The task re-posts itself with no delay, so it
     * runs on every pass of the main loop until onBackPressed or onDestroy removes it.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            MillisecondTime = SystemClock.uptimeMillis() - StartTime;
            UpdateTime = TimeBuff + MillisecondTime;
            Seconds = (int) (UpdateTime / 1000);
            Minutes = Seconds / 60;
            Seconds = Seconds % 60;
            MilliSeconds = (int) (UpdateTime % 1000);
            counter=UpdateTime / 1000;
            handler.postDelayed(this, 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is built disabled when BuildConfig.DEBUG is true, so debug builds report
        // nothing.
        Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(BuildConfig.DEBUG).build()).build());
        setContentView(R.layout.activity_vod_full_screen);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Each time onTick reports 5, two "total play duration" events carrying 5 are sent and the
        // watch is stopped and started again. One event is labelled with the title and one with
        // the id, and each is skipped if its label is null or empty.
        stopWatch = new StopWatch() {
            @Override
            void onTick(long seconds) {
                Log.e("TEST", seconds + "");
                if (seconds == 5) {
                    if (tracker != null && videoTitle != null && !videoTitle.isEmpty()){
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Video")
                                .setAction("total play duration")
                                .setLabel(videoTitle)
                                .setValue(5)
                                .build());
                    }
                    if (tracker != null && videoId != null && !videoId.isEmpty()){
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Video")
                                .setAction("id total play duration")
                                .setLabel(videoId)
                                .setValue(5)
                                .build());
                    }
                    Log.e("TEST", "Event send");
                    stopWatch.stop();
                    stopWatch.start();
                }
                // A reported value above 5 restarts the watch without sending anything. This keeps
                // the cycle going even if a tick skips past 5.
                if(seconds>5){
                    stopWatch.stop();
                    stopWatch.start();
                }

            }
        };

        // tracker itself is created later in init from the channel's analytics id. Until then
        // tracker is null, which is why the tracker calls outside init check it first.
        googleAnalytics = GoogleAnalytics.getInstance(getApplicationContext());
        handler = new Handler();
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        // Keeps the display awake for the whole activity, separately from the player view's own
        // keep-screen-on flag set in initExoPlayer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(getApplicationContext());
        // Set desired error handling mode, optionally.
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);

        // Set Device Id
        AdSettings.addTestDevice("82ae65c4-309a-4cca-9715-5b44514e51e8");

        playerView = findViewById(R.id.exo_player_view);
        progressBar = findViewById(R.id.progress_bar);

        adView_top = findViewById(R.id.top_ad_layout);
        adView_bottom = findViewById(R.id.bottom_ad_layout);
        // The fullscreen button is looked up inside the player view because it sits in the
        // player's control layout.
        fullScreenButton = playerView.findViewById(R.id.exo_fullscreen_button);
        errorMessage = findViewById(R.id.error_message);
        // Acts only when the network comes back while an error message is visible, which happens
        // after initExoPlayer or onPlayerError shows one. With no channels loaded the whole setup
        // reruns; otherwise the player is retried or rebuilt.
        networkChangeReceiver = new NetworkChangeReceiver(new NetworkChangeReceiver.NetworkChangeListener() {
            @Override
            public void onNetworkChanged(boolean connected) {
                if (connected && errorMessage.getVisibility() == View.VISIBLE) {
                    if (channels == null || channels.isEmpty())
                        setInit();
                    else {

                        // runnableCalled shows the player reached READY at least once, so retry
                        // keeps the prepared source and position. Otherwise the player never got
                        // that far and is built again.
                        if (runnableCalled && player != null && mediaSource != null) {
                            // resume from current position
                            player.retry();
                        } else {
                            // restart the player
                            releasePlayer();
                            // releasePlayer clears playerView. initExoPlayer looks it up again
                            // before attaching the new player.
                            initExoPlayer();
                        }
                    }
                }
            }
        });

        // show() does not block, so setInit below still runs while the dialog is up. With no
        // cached channels, setInit then finishes on its own offline branch.
        if (!isConnected(VODFullScreenActivity.this)) {
            new AlertDialog.Builder(this)
                    .setTitle("No internet connection")
                    .setMessage("Please check your internet connection")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Pressing OK closes the dialog and ends the activity.
                            VODFullScreenActivity.this.finish();
                        }
                    })
                    .create().show();
        }

        // Recreated from saved state as well, the channel config, ads and player are set up anew.
        setInit();
    }

    /**
     * Reads the launch extras and requires a non-empty "video_url". Otherwise it shows a toast and
     * finishes. Channel config comes from Evvolin's global list. If that list is empty, the
     * activity either waits for Evvolin's load callback or finishes when the load has already
     * completed or the device is offline.
     */
    private void setInit() {
        channelName = getIntent().getStringExtra("ChannelName");
        duration = getIntent().getStringExtra("duration");
        description = getIntent().getStringExtra("description");
        publishedDate = getIntent().getStringExtra("pub_date");
        videoTitle = getIntent().getStringExtra("video_title");
        videoUrl = getIntent().getStringExtra("video_url");
        videoId = getIntent().getStringExtra("video_id");
        // Defaults to false. It selects between the plain and "notification" variants of the
        // tried-playing and start event names.
        isFromNotification = getIntent().getBooleanExtra("is_from_notification", false);

        if (videoUrl != null && !videoUrl.isEmpty()) {
            // Reads the list Evvolin has already loaded, which may be null or empty if the load is
            // still running.
            channels = Evvolin.getChannelsList();

            if (channels ==null || channels.isEmpty()){
                if (isConnected(VODFullScreenActivity.this)){
                    // The load has not finished yet, so a listener is registered and init runs
                    // from its callback instead of now.
                    if (!Evvolin.isCallCompleted){
                        Evvolin.setEvvolinLoadListener(new Evvolin.EvvolinLoadListener() {
                            @Override
                            public void onEvvolinLoaded(List<Channel> channels) {
                                if (channels !=null && !channels.isEmpty()){
                                    // The activity keeps its own ArrayList holding the loaded
                                    // channels rather than the list passed in.
                                    VODFullScreenActivity.this.channels = new ArrayList<>();
                                    VODFullScreenActivity.this.channels.addAll(channels);

                                    if (VODFullScreenActivity.this.channels.isEmpty()) {
                                        Toast.makeText(VODFullScreenActivity.this, "Channel not found", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else
                                        init();
                                }else {
                                    // A finished load that delivered no channels ends the activity
                                    // with a generic error toast.
                                    Toast.makeText(VODFullScreenActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        });
                    }else {
                        // The load has already finished but left no channels, so there is nothing
                        // to configure and the activity ends.
                        Toast.makeText(VODFullScreenActivity.this, "Channel not found", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }else {
                    // Offline with no cached channels, the channel config cannot be fetched and
                    // the activity ends.
                    Toast.makeText(VODFullScreenActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }else
                init();

        } else {
            // Video url is empty.. finish activity
            Toast.makeText(VODFullScreenActivity.this, "Video Url is empty", Toast.LENGTH_SHORT).show();
            // Without a URL there is nothing for HlsMediaSource to play.
            finish();
        }
    }

    /**
     * Precondition: channels is non-empty, which both callers in setInit check first. All ad and
     * analytics settings come from channels.get(0).
     */
    private void init() {
        // Initializes the AdMob SDK with the channel's app id before any AdMob ad below is
        // requested.
        MobileAds.initialize(VODFullScreenActivity.this, channels.get(0).getAdmobAppId());

        topBannerDisplay = channels.get(0).getVodTopBannerDisplay();
        bottomBannerDisplay = channels.get(0).getVodBottomBannerDisplay();
        bottomLandscapeBannerDisplay = channels.get(0).getVodBottomLandscapeBannerDisplay();
        shouldShowAdmobVideoAd = channels.get(0).getAdmobVideoAd();
        admobVideoAdId = channels.get(0).getAdmobVideoAdId();
        // From here on tracker is non-null. The network-type and tried-playing events use it
        // straight away.
        tracker = googleAnalytics.newTracker(channels.get(0).getGaAnalyticsId());

        // The label is "WiFi" when the Wi-Fi check passes. Otherwise it is whatever class name
        // Utilities.getNetworkClass returns, such as the "2G" or "3G" values tested below.
        String networkType = isConnectedToWifi(VODFullScreenActivity.this) ? "WiFi" : Utilities.getNetworkClass(VODFullScreenActivity.this);

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Video")
                .setAction("NetworkType")
                .setLabel(networkType)
                .build());

        // Each branch sends a pair of events, one labelled with the video title and one with the
        // video id, under different action names.
        if (!isFromNotification){
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Video")
                    .setAction("tried playing")
                    .setLabel(videoTitle)
                    .build());

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Video")
                    .setAction("id tried playing")
                    .setLabel(videoId)
                    .build());
        }else {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Video")
                    .setAction("tried playing notification")
                    .setLabel(videoTitle)
                    .build());

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Video")
                    .setAction("id tried playing notification")
                    .setLabel(videoId)
                    .build());

        }

        topBannerPref = channels.get(0).getVodTopBannerPreference();
        bottomBannerPref = channels.get(0).getVodBottomBannerPreference();
        bottomLandscapeBannerPref = channels.get(0).getVodLandscapeBannerPreference();
        topBannerAdsGoogle_id = channels.get(0).getVodTopBannerIdAdmob();
        bottomBannerAdsGoogle_id = channels.get(0).getVodBottomBannerIdAdmob();
        bottomLandscapeBannerAdsGoogle_id = channels.get(0).getVodLandscapeBannerIdAdmob();
        topBannerAdsFb_id = channels.get(0).getVodTopBannerIdFb();
        bottomBannerAdsFb_id = channels.get(0).getVodBottomBannerIdFb();
        bottomLandscapeBannerAdsFb_id = channels.get(0).getVodLandscapeBannerIdFb();

        // Read as an int and compared in onBackPressed with counter, which is measured in whole
        // seconds.
        videoPlayDurationForInterstital = channels.get(0).getVideoplayDurationForInterstital();
        interstital_Back = channels.get(0).getVodInterstitialBack();
        interstitalPreferences = channels.get(0).getVodInterstitialPreference();
        interstitialadmob_id = channels.get(0).getVodInterstitialIdAdmob();
        interstitialfb_id = channels.get(0).getVodInterstitialIdFb();
        interstitialPreroll = channels.get(0).getVodInterstitialPreroll();
        prerollInterstitialPreference = channels.get(0).getVodPrerollInterstitialPreference();
        prerollInterstitialAdmob_Id = channels.get(0).getVodPrerollInterstitialIdAdmob();
        prerollInterstitialFb_Id = channels.get(0).getVodPrerollInterstitialIdFb();

        // Runs last because it and loadData read every field assigned above.
        showPreRollInterstitial();
    }

    /**
     * On a slow cellular class ("2G", "3G" or "Unknown") without Wi-Fi, the pre-roll interstitial
     * is skipped and loadData runs at once. For example, "3G" with no Wi-Fi goes straight to
     * loadData, while the same class with Wi-Fi connected still considers the ad.
     */
    private void showPreRollInterstitial(){

        String connectionType = Utilities.getNetworkClass(VODFullScreenActivity.this);

        if ((connectionType.equals("2G") || connectionType.equals("3G") || connectionType.equals("Unknown")) && !isConnectedToWifi(VODFullScreenActivity.this)) {
            loadData();
        }else {
            // Only the exact string "true" enables the pre-roll interstitial. Any other value goes
            // straight to loadData.
            if (interstitialPreroll.equals("true")) {

                // The chosen network goes first. Its failure handler tries the other one, and its
                // close or dismiss handler calls loadData.
                if (prerollInterstitialPreference.equals("fb"))
                    showFBInterstitial();
                else
                    showAdmobInterstitial();
            } else
                loadData();
        }
    }

    /**
     * Runs once the pre-roll step is over, whether the ad was closed, both networks failed or no
     * ad was wanted. It sets up the banners and back-press ads, then starts playback.
     */
    private void loadData() {

        // Preloads both back-press interstitials now, so onBackPressed can show one at once
        // without waiting for a load.
        if (interstital_Back.equals("true")) {

            InterstitialAd_facebook_Cache();
            InterstitialAd_google_Cache();
        }

        // Portrait uses the top and bottom banner settings. Landscape hides the top slot and puts
        // the landscape banner into the bottom container.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Inside each slot, the preference "admob" picks the AdMob banner first and any other
            // value picks Audience Network. The failure handlers then fall back to the other
            // network.
            if (topBannerDisplay.equals("true")) {
                if (topBannerPref.equals("admob"))
                    GoogleTopBanner_Ads();
                else
                    FacebookTopBanner_Ads();

            } else
                adView_top.setVisibility(View.GONE);

            if (bottomBannerDisplay.equals("true")) {
                if (bottomBannerPref.equals("admob"))
                    GoogleBottomBanner_Ads();
                else
                    FacebookBottomBanner_Ads();

            } else
                adView_bottom.setVisibility(View.GONE);
        } else {
            // The landscape layout never shows a top banner, whatever its display setting is.
            adView_top.setVisibility(View.GONE);
            if (bottomLandscapeBannerDisplay.equals("true")) {
                if (bottomLandscapeBannerPref.equals("admob"))
                    GoogleBottomLandscapeBanner_Ads();
                else
                    FacebookBottomLandscapeBanner_Ads();
            } else
                adView_bottom.setVisibility(View.GONE);
        }

        String connectionType = Utilities.getNetworkClass(VODFullScreenActivity.this);

        // The same slow-network test as showPreRollInterstitial. It skips the instream video ad
        // and starts the player directly.
        if ((connectionType.equals("2G") || connectionType.equals("3G") || connectionType.equals("Unknown")) && !isConnectedToWifi(VODFullScreenActivity.this))
            initExoPlayer();
        else {
            // Null-safe comparison, so a missing video-ad setting simply leads to the player.
            if (shouldShowAdmobVideoAd != null && shouldShowAdmobVideoAd.equals("true"))
                startPreRollVideoAd();
            else
                initExoPlayer();
        }
    }

    private void startPreRollVideoAd() {
        InstreamAdConfiguration instreamAdConfiguration = new InstreamAdConfiguration(admobVideoAdId, 1);
        instreamAdConfiguration.setAdRequest(new AdRequest.Builder().build());

        // If the loaded ad cannot be shown, playback starts without it.
        InstreamAdCallback instreamAdCallback = new InstreamAdCallback() {
            @Override
            public void onInstreamAdFailedToShow(int errorCode) {
                Log.e("InstreamAdCallback", "Failed to show: " + errorCode);

                initExoPlayer();
            }
        };

        InstreamAd.load(VODFullScreenActivity.this, instreamAdConfiguration, new InstreamAd.InstreamAdLoadCallback() {
                    @Override
                    public void onInstreamAdLoaded(InstreamAd ad) {
                        // The ad is drawn into the player view's parent container, over the area
                        // where the video will play.
                        ad.showInView((ViewGroup) playerView.getParent(), instreamAdCallback);
                        ad.getVideoController().setVideoLifecycleCallback(new InstreamAdVideoController.VideoLifecycleCallback() {
                            @Override
                            public void onVideoPlay() {
                                // pausePlayer does nothing while no player exists. If a player has
                                // already been built, this pauses it while the ad plays.
                                pausePlayer();
                            }

                            @Override
                            public void onVideoEnd() {
                                // The video content starts only after the ad ends.
                                initExoPlayer();
                            }
                        });
                    }

                    @Override
                    public void onInstreamAdFailedToLoad(int errorCode) {
                        super.onInstreamAdFailedToLoad(errorCode);
                        Log.e("InstreamAdLoadCallback", "Failed to load: " + errorCode);

                        // A failed ad load falls back to starting the player right away.
                        initExoPlayer();
                    }
                });
    }

    /**
     * Offline, it shows the network error instead, so the network receiver builds the player once
     * connectivity returns. Each call creates a new player. The network-recovery path releases the
     * old player first.
     */
    private void initExoPlayer() {
        if (!isConnected(VODFullScreenActivity.this)) {
            progressBar.setVisibility(View.GONE);
            errorMessage.setVisibility(View.VISIBLE);
            // Shows the first channel's network error text. The network receiver reacts to this
            // visible message once the connection returns.
            errorMessage.setText(channels.get(0).getNetworkErrorMessage());
            return;
        }

        // Clears any earlier error before the new player is built.
        errorMessage.setVisibility(View.GONE);
        errorMessage.setText("");

        // A fresh player each call. The previous one must already be released, as the
        // network-recovery path does, or this field no longer points to it.
        player = ExoPlayerFactory.newSimpleInstance(this);

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MOVIE)
                .build();
        // The true argument lets the player manage audio focus for the movie content it plays.
        player.setAudioAttributes(audioAttributes, true);

        // releasePlayer sets playerView to null, so it is looked up again here before the new
        // player is attached.
        if (playerView == null)
            playerView = findViewById(R.id.exo_player_view);

        playerView.setPlayer(player);

        // The enter icon is shown in portrait and the exit icon in landscape, matching what the
        // button will do next.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_enter);
        } else {
            fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_exit);
        }

        // Each tap requests the opposite orientation and swaps the icon at once, before the
        // configuration change arrives.
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_enter);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_exit);
                }
            }
        });

        // The user agent is built from the app name resource and used for every HTTP request of
        // the stream.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)));
        Uri uri = Uri.parse(videoUrl);
        // The URL is treated as an HLS playlist. Any other format surfaces through onPlayerError.
        mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);

        player.addListener(new Player.EventListener() {

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                switch (playbackState) {
                    // Buffering shows the spinner and hides any error. It also pauses the
                    // stopwatch, if it is running, so stalls are not counted as play time.
                    case Player.STATE_BUFFERING:
                        progressBar.setVisibility(View.VISIBLE);
                        errorMessage.setVisibility(View.GONE);
                        errorMessage.setText("");

                        if(isStopWatchStarted){
                            stopWatch.pause();
                        }
                        break;
                    case Player.STATE_READY:
                        progressBar.setVisibility(View.GONE);

                        // Only the first READY starts runnable and sets StartTime. From then on,
                        // counter measures time since that moment rather than the player's
                        // position.
                        if (!runnableCalled) {
                            runnableCalled = true;
                            StartTime = SystemClock.uptimeMillis();
                            handler.postDelayed(runnable, 0);
                        }

                        // This local handler shadows the field. A check runs every 1000 ms. The
                        // start event pair is sent once (guarded by eventSend), the first time a
                        // check finds the position at 1000 ms or more. Each READY transition
                        // schedules a new check, which ends once the pair is sent or the player is
                        // released.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (player != null && player.getCurrentPosition() >= 1000 && !eventSend){
                                    if (!isFromNotification){
                                        tracker.send(new HitBuilders.EventBuilder()
                                                .setCategory("Video")
                                                .setAction("start")
                                                .setLabel(videoTitle)
                                                .build());

                                        tracker.send(new HitBuilders.EventBuilder()
                                                .setCategory("Video")
                                                .setAction("idstart")
                                                .setLabel(videoId)
                                                .build());
                                    }else {
                                        tracker.send(new HitBuilders.EventBuilder()
                                                .setCategory("Video")
                                                .setAction("start notification")
                                                .setLabel(videoTitle)
                                                .build());

                                        tracker.send(new HitBuilders.EventBuilder()
                                                .setCategory("Video")
                                                .setAction("idstart notification")
                                                .setLabel(videoId)
                                                .build());
                                    }

                                    eventSend = true;
                                }else if (player != null && !eventSend) {
                                    handler.postDelayed(this, 1000);
                                }
                            }
                        }, 1000);

                        // The first READY while playing starts the watch. Later ones resume it,
                        // since buffering and a pause hold it.
                        if (!playWhenReady)
                            stopWatch.pause();
                        else if (!isStopWatchStarted){
                            stopWatch.start();
                            isStopWatchStarted = true;
                        }else
                            stopWatch.resume();

                        break;
                    // Stops the watch and reports the whole media duration in seconds, truncated.
                    // For example, a duration of 95,700 ms is sent as 95.
                    case Player.STATE_ENDED:
                        stopWatch.stop();
                        if (tracker != null && player != null){
                            tracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Video")
                                    .setAction("play duration")
                                    .setLabel(videoTitle)
                                    .setValue(TimeUnit.MILLISECONDS.toSeconds(player.getDuration()))
                                    .build());
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            // Stops the watch and clears isStopWatchStarted, so the next READY starts it rather
            // than resuming. The error text depends on whether the device is still connected.
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.e("ExoPlaybackException", error.getMessage(), error);
                stopWatch.stop();
                isStopWatchStarted = false;
                progressBar.setVisibility(View.GONE);

                // A connected device gets the stream error text. An offline one gets the network
                // error text, which the receiver can recover from.
                if (isConnected(VODFullScreenActivity.this)) {
                    errorMessage.setVisibility(View.VISIBLE);
                    errorMessage.setText(channels.get(0).getStreamErrorMessage());
                } else {
                    errorMessage.setVisibility(View.VISIBLE);
                    errorMessage.setText(channels.get(0).getNetworkErrorMessage());
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });

        // The window and position saved by releasePlayer are applied before prepare. They are 0
        // and 0 for the first player.
        player.seekTo(currentWindow, playbackPosition);
        player.prepare(mediaSource, true, false);
        // Playback begins as soon as the source is ready, which leads to the READY branch above.
        player.setPlayWhenReady(true);
        playerView.setVisibility(View.VISIBLE);
        playerView.setKeepScreenOn(true);
    }

    /**
     * Saves the position and window so the next initExoPlayer can pass them to seekTo, then frees
     * the player and detaches the view.
     */
    private void releasePlayer() {
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            player.setPlayWhenReady(true);
            player.stop();
            player.release();
            player = null;
            // The view reference is dropped too. initExoPlayer and onConfigurationChanged look it
            // up again.
            playerView.setPlayer(null);
            playerView = null;
        }
    }

    /**
     * Safe to call before any player exists. It only clears playWhenReady, so the player keeps its
     * prepared state.
     */
    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Pre-roll AdMob interstitial. A new instance is created on each call and shown as soon as it
     * loads.
     */
    private void showAdmobInterstitial() {
        interstitialAd_google = new com.google.android.gms.ads.InterstitialAd(VODFullScreenActivity.this);

        interstitialAd_google.setAdUnitId(prerollInterstitialAdmob_Id);

        interstitialAd_google.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd_google.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("PreRoll Admb Interstiti", "Failed to load: (" + errorCode + ")");
                // If Audience Network has already failed too, setup goes on with loadData.
                // Otherwise Audience Network is tried next.
                admobInterstitialFailed = true;
                if (fbInterstitialFailed)
                    loadData();
                else
                    showFBInterstitial();
            }

            @Override
            public void onAdClosed() {
                // The rest of the setup waits until the user closes the ad.
                loadData();
            }
        });

        interstitialAd_google.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Static, shared by every instance of this activity. Each call to showFBInterstitial replaces
     * it.
     */
    private static InterstitialAd interstitialAd_fb;

    private void showFBInterstitial() {
        // Built with the application context. onAdLoaded shows it as soon as it arrives.
        interstitialAd_fb = new InterstitialAd(getApplicationContext(), prerollInterstitialFb_Id);
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd_fb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissing the pre-roll ad continues the setup.
                loadData();
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("PreRoll FB Interstitial", "Failed to load: " + error.getErrorMessage() + "(" + error.getErrorCode() + ")");
                // Mirrors the AdMob failure handler: with both networks failed, loadData runs;
                // otherwise AdMob is tried.
                fbInterstitialFailed = true;
                if (admobInterstitialFailed)
                    loadData();
                else
                    showAdmobInterstitial();
                // Ad error callback
            }

            // Showing the ad here means the user sees it as soon as it is ready, before the video
            // starts.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd_fb.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd_fb.loadAd();
    }

    /**
     * Any earlier back-press ad, possibly left by another instance since the field is static, is
     * destroyed before a new one is made.
     */
    private void InterstitialAd_facebook_Cache() {
        if (interstitialAd_fb_back != null) {
            interstitialAd_fb_back.destroy();
            interstitialAd_fb_back = null;
        }

        interstitialAd_fb_back = new InterstitialAd(this, interstitialfb_id);

// Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd_fb_back.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Calls the superclass directly to finish the back navigation that onBackPressed
                // held back. Calling this class's onBackPressed would run the ad logic again.
                VODFullScreenActivity.super.onBackPressed();
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("Back FB Interstitial", "Failed to load: " + error.getErrorMessage() + "(" + error.getErrorCode() + ")");
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded; it is shown on back press
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // The VIDEO cache flag asks the SDK to preload the ad's video assets along with the ad
        // itself.
        interstitialAd_fb_back.loadAd(EnumSet.of(CacheFlag.VIDEO));

    }

    /**
     * Back-press AdMob interstitial. It is preloaded here and shown only by onBackPressed.
     */
    private void InterstitialAd_google_Cache() {

        interstitialAd_google_back = new com.google.android.gms.ads.InterstitialAd(this);

        interstitialAd_google_back.setAdUnitId(interstitialadmob_id);

        interstitialAd_google_back.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the ad completes the back navigation that onBackPressed held back, again
                // bypassing this class's override.
                VODFullScreenActivity.super.onBackPressed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is only logged. onBackPressed then finds isLoaded false and tries
                // the other network or leaves directly.
                Log.e("Back Admob Interstitial", "Failed to load: " + errorCode);
            }
        });

        interstitialAd_google_back.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Builds the banner with the application context and puts it in place of whatever the top
     * container held. The container is made visible only after the ad loads.
     */
    private void GoogleTopBanner_Ads() {

        googleTopBannerAd = new com.google.android.gms.ads.AdView(getApplicationContext());
        googleTopBannerAd.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        googleTopBannerAd.setAdUnitId(topBannerAdsGoogle_id);
        adView_top.removeAllViews();
        adView_top.addView(googleTopBannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();

        googleTopBannerAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                adView_top.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView_top.setVisibility(View.GONE);
                googleTopBannerFailed = true;
                // Tries Audience Network for this slot unless it has already failed, so the two
                // handlers cannot call each other endlessly.
                if (!fbTopBannerFailed)
                    FacebookTopBanner_Ads();
            }

        });

        googleTopBannerAd.loadAd(adRequest);
    }

    private void FacebookTopBanner_Ads() {
        // isShown is true only while the view and all its ancestors are visible. A banner already
        // on screen is kept rather than reloaded.
        if (bannerAdViewTop != null && bannerAdViewTop.isShown())
            return;

        // Instantiate an AdView object.
        bannerAdViewTop = new AdView(this, this.topBannerAdsFb_id, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView_top.removeAllViews();
        // Add the ad view to your activity layout
        adView_top.addView(bannerAdViewTop);

        bannerAdViewTop.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad failed to load
                adView_top.setVisibility(View.GONE);
                fbTopBannerFailed = true;
                // Falls back to AdMob for the top slot unless AdMob has already failed.
                if (!googleTopBannerFailed)
                    GoogleTopBanner_Ads();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad is loaded and ready to be displayed
                adView_top.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("VODFullScreen", "onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }


        });

        // Request an ad
        bannerAdViewTop.loadAd();
    }

    private void GoogleBottomBanner_Ads() {
        // Keeps a bottom banner that is already on screen, for example when onConfigurationChanged
        // asks for it again after a rotation.
        if (googleBottomBannerAd != null && googleBottomBannerAd.isShown())
            return;

        googleBottomBannerAd = new com.google.android.gms.ads.AdView(getApplicationContext());
        googleBottomBannerAd.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        googleBottomBannerAd.setAdUnitId(bottomBannerAdsGoogle_id);
        adView_bottom.removeAllViews();
        adView_bottom.addView(googleBottomBannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();

        googleBottomBannerAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                adView_bottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView_bottom.setVisibility(View.GONE);
                googleBottomBannerFailed = true;
                if (!fbBottomBannerFailed)
                    FacebookBottomBanner_Ads();

            }

        });
        googleBottomBannerAd.loadAd(adRequest);
    }

    /**
     * Shares bannerAdViewBottom and the bottom container with FacebookBottomLandscapeBanner_Ads,
     * so each replaces the other's banner.
     */
    private void FacebookBottomBanner_Ads() {
        if (bannerAdViewBottom != null && bannerAdViewBottom.isShown())
            return;

        // Instantiate an AdView object.
        bannerAdViewBottom = new AdView(this, this.bottomBannerAdsFb_id, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView_bottom.removeAllViews();
        adView_bottom.addView(bannerAdViewBottom);

        bannerAdViewBottom.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad failed to load
                adView_bottom.setVisibility(View.GONE);
                fbBottomBannerFailed = true;
                if (!googleBottomBannerFailed)
                    GoogleBottomBanner_Ads();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad is loaded and ready to be displayed
                adView_bottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

        });

        // Request an ad
        bannerAdViewBottom.loadAd();
    }

    /**
     * The landscape bottom banner goes into the same bottom container the portrait bottom banners
     * use, after clearing it.
     */
    private void GoogleBottomLandscapeBanner_Ads() {

        if (googleBottomLandscapeBannerAd != null && googleBottomLandscapeBannerAd.isShown())
            return;

        googleBottomLandscapeBannerAd = new com.google.android.gms.ads.AdView(getApplicationContext());
        googleBottomLandscapeBannerAd.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        googleBottomLandscapeBannerAd.setAdUnitId(bottomLandscapeBannerAdsGoogle_id);
        adView_bottom.removeAllViews();
        adView_bottom.addView(googleBottomLandscapeBannerAd);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("95F67F6D5267408CBDD56DC6C581EAF7").build();

        googleBottomLandscapeBannerAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                adView_bottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView_bottom.setVisibility(View.GONE);
                googleBottomLandscapeBannerFailed = true;
                if (!fbBottomLandscapeBannerFailed)
                    FacebookBottomLandscapeBanner_Ads();
            }

        });

        googleBottomLandscapeBannerAd.loadAd(adRequest);
    }

    private void FacebookBottomLandscapeBanner_Ads() {
        // Because the field is shared with FacebookBottomBanner_Ads, a portrait Audience Network
        // banner still on screen after rotation makes this return and stay in place.
        if (bannerAdViewBottom != null && bannerAdViewBottom.isShown())
            return;

        // Instantiate an AdView object.
        bannerAdViewBottom = new AdView(VODFullScreenActivity.this, this.bottomLandscapeBannerAdsFb_id, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView_bottom.removeAllViews();
        adView_bottom.addView(bannerAdViewBottom);

        bannerAdViewBottom.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad failed to load
                adView_bottom.setVisibility(View.GONE);
                fbBottomLandscapeBannerFailed = true;
                if (!googleBottomLandscapeBannerFailed)
                    GoogleBottomLandscapeBanner_Ads();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad is loaded and ready to be displayed
                adView_bottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }


        });

        // Request an ad
        bannerAdViewBottom.loadAd();
    }

    /**
     * The receiver is registered only while the activity is in the foreground. Every onResume is
     * matched by the unregister in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
        // Pauses the video and the stopwatch when the activity leaves the foreground.
        pausePlayer();
        stopWatch.pause();

        // Reports the current position in whole seconds as the play duration. For example, 42,900
        // ms is sent as 42. Nothing is sent before a player exists.
        if (tracker != null && player != null){
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Video")
                    .setAction("play duration")
                    .setLabel(videoTitle)
                    .setValue(TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition()))
                    .build());
        }
    }

    /**
     * Handles rotation without recreating the activity. Views cleared by releasePlayer are looked
     * up again, and banners are rebuilt for the new orientation. Before init has set the banner
     * display fields, no banner is shown.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // releasePlayer may have cleared playerView, so it is looked up again before the button
        // lookup below uses it.
        if (playerView == null)
            playerView = findViewById(R.id.exo_player_view);

        if (fullScreenButton == null)
            fullScreenButton = playerView.findViewById(R.id.exo_fullscreen_button);

        if (adView_bottom == null)
            adView_bottom = findViewById(R.id.bottom_ad_layout);

        if (adView_top == null)
            adView_top = findViewById(R.id.top_ad_layout);

        // If the button is still missing, the resulting NullPointerException is caught and the
        // icon update is skipped.
        try {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_enter);
            } else {
                fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_exit);
            }
        }catch (NullPointerException e){
            //Handle Null Pointer Exception
        }

        // Uses the new configuration's orientation to choose which banners to rebuild. The banner
        // methods' isShown guards keep banners that are already visible.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adView_top.setVisibility(View.GONE);
            if ("true".equals(bottomLandscapeBannerDisplay)) {
                if (bottomLandscapeBannerPref.equals("admob"))

                    GoogleBottomLandscapeBanner_Ads();

                else
                    FacebookBottomLandscapeBanner_Ads();
            } else
                adView_bottom.setVisibility(View.GONE);
        } else {

            if ("true".equals(topBannerDisplay)) {
                if (topBannerPref.equals("admob"))
                    GoogleTopBanner_Ads();

                else
                    FacebookTopBanner_Ads();
            } else
                adView_top.setVisibility(View.GONE);

            if ("true".equals(bottomBannerDisplay)) {
                if (bottomBannerPref.equals("admob"))
                    GoogleBottomBanner_Ads();

                else
                    FacebookBottomBanner_Ads();
            } else
                adView_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the system bars whenever the window gains focus. They come back when focus is lost,
     * for example to a dialog.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
        } else {
            //Show UI if not in focus
            showSystemUI();
        }
    }

    //Hides the status bar and the navigation bar programmatically.
    private void hideSystemUI() {
        // Sticky immersive mode: a swipe shows the bars for a short time, and they hide again
        // without another focus change.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide StatusBar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // Hide NavigationBar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    /* Shows the system bars by removing all the flags
    // except for the ones that make the content appear under the system bars.
    */
    private void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );
    }

    /**
     * Stops the watch and the elapsed-time task so neither keeps running after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopWatch.stop();
        handler.removeCallbacks(runnable);

        // Sent before releasePlayer, because releasePlayer sets player to null and the position
        // could no longer be read.
        if (tracker != null && player != null){
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Video")
                    .setAction("play duration")
                    .setLabel(videoTitle)
                    .setValue(TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition()))
                    .build());
        }
        releasePlayer();
        // Drops the static back-press ad so the next instance starts without it.
        if (interstitialAd_fb_back != null) {
            interstitialAd_fb_back.destroy();
            interstitialAd_fb_back = null;
        }
    }

    @Override
    public void onBackPressed() {

        // Adds the latest measured span to TimeBuff before the task that updates it is removed.
        TimeBuff += MillisecondTime;

        if (handler != null && runnable != null)
            handler.removeCallbacks(runnable);

        // A back press in landscape first asks for portrait. The rest of this method still runs in
        // the same call.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Null check because back can be pressed before init has read the channel config.
        if (interstital_Back != null && interstital_Back.equals("true")) {
            // The preferred network's loaded ad is shown first, then the other's. When an ad is
            // shown, navigation waits for its dismiss or close callback. With neither ad loaded,
            // the activity leaves at once.
            if (interstitalPreferences.equals("fb")) {
                // counter is compared as whole elapsed seconds. For example, with a threshold of
                // 30, a counter of 62 shows the ad and 12 does not.
                if (counter >= videoPlayDurationForInterstital) {
                    if (interstitialAd_fb_back != null && interstitialAd_fb_back.isAdLoaded()) {
                        interstitialAd_fb_back.show();
                    } else {

                        if (interstitialAd_google_back != null && interstitialAd_google_back.isLoaded()) {
                            interstitialAd_google_back.show();
                        } else {

                            super.onBackPressed();
                        }
                    }

                } else {
                    super.onBackPressed();
                }
            } else {
                // Same threshold test as the Audience Network branch, but with AdMob tried first
                // and Audience Network second.
                if (counter >= videoPlayDurationForInterstital) {

                    if (interstitialAd_google_back != null && interstitialAd_google_back.isLoaded()) {
                        interstitialAd_google_back.show();
                    } else {
                        if (interstitialAd_fb_back != null && interstitialAd_fb_back.isAdLoaded()) {
                            interstitialAd_fb_back.show();
                        } else {

                            super.onBackPressed();
                        }
                    }

                } else {
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True only when there is an active network and it reports being connected. A missing
     * ConnectivityManager counts as offline.
     */
    private boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Static nested receiver with no reference to the activity. It passes connectivity changes to
     * the listener it was built with.
     */
    public static class NetworkChangeReceiver extends BroadcastReceiver {

        private NetworkChangeListener networkChangeListener;

        public NetworkChangeReceiver(NetworkChangeListener networkChangeListener) {
            this.networkChangeListener = networkChangeListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored, and a null listener makes the receiver do nothing.
            if (intent.getAction() != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
                if (networkChangeListener != null)
                    networkChangeListener.onNetworkChanged(isConnected(context));
        }

        /**
         * Same test as the activity's isConnected. A static class cannot call that instance
         * method.
         */
        private boolean isConnected(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null)
                return false;

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            return activeNetwork != null && activeNetwork.isConnected();
        }

        public interface NetworkChangeListener {
            void onNetworkChanged(boolean connected);
        }
    }

    /**
     * On API 23 and above, this checks whether the active network uses Wi-Fi transport. Missing
     * capabilities count as no Wi-Fi.
     */
    public boolean isConnectedToWifi(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (capabilities == null)
                return false;

            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        } else {
            // Below API 23, the Wi-Fi network's own state is queried, whether or not it is the
            // active network.
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info == null)
                return false;

            return info.isConnected();
        }
    }
}
