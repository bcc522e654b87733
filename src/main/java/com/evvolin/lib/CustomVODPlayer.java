/*
 * Embeds an HLS video player in a layout and wraps it with ads, analytics and connectivity
 * handling. The host calls setVideoData, then loadPlayer, which fetches the channel settings
 * through Evvolin, waiting on its load listener if needed. loadData then copies the first
 * channel's settings into fields and starts the chain: showPreRollInterstitial goes to
 * loadBannerAds, which starts an instream video ad or initExoPlayer. Facebook and AdMob ads fall
 * back to each other through shared failure flags. A countdown during playback enables a cached
 * interstitial on the back key, and the host must pair onResume and onPause so the network
 * receiver is registered before it is unregistered.
 */
package com.evvolin.lib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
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
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CustomVODPlayer extends RelativeLayout
{
    /**
     * Created in loadData from the first channel's analytics id, and null until then, so the
     * stopwatch, pause and back-key paths check it before sending.
     */
    private Tracker tracker;
    private GoogleAnalytics googleAnalytics;
    public static final String IS_FROM_NOTIFICATION = "is_from_notification";
    /**
     * Set on the first READY while playing and cleared on a player error, so the next READY calls
     * start rather than resume.
     */
    private boolean isStopWatchStarted = false;
    /**
     * Set on every READY; the network receiver uses it to choose between retrying the current
     * player and building a new one.
     */
    private boolean hasVideoPlayedOnce = false;
    private NetworkChangeReceiver networkChangeReceiver;
    private StopWatch stopWatch;

    /**
     * Paired with fbInterstitialFailed for the pre-roll fallback between networks; the shown code
     * only ever sets them to true, so each network is tried at most once per view.
     */
    private boolean admobInterstitialFailed = false;
    private String bottomLandscapeBannerAdsGoogle_id;
    private String bottomLandscapeBannerAdsFb_id;
    private String bottomLandscapeBannerDisplay;
    private String bottomLandscapeBannerPref;
    private com.google.android.gms.ads.InterstitialAd interstitialAd_google_back;
    private com.google.android.gms.ads.AdView mAdView;
    private String interstitialFBId;
    private String preRollInterstitialAdmobId;
    private String preRollInterstitialFbId;
    private String shouldShowAdmobVideoAd;
    private String interstitialadmob_id;
    private com.google.android.gms.ads.InterstitialAd interstitialAd_google;
    private String interstitial_Back;

    /**
     * Ensures the start events go out once per view, even though every READY posts a new polling
     * runnable.
     */
    private boolean eventSend = false;
    private String interstitialPreroll;
    private String prerollInterstitialPreference;
    private String interstitialPreferences;
    private com.facebook.ads.AdView fbAdView;



    /**
     * Channel settings arrive as strings, so flags are compared with these rather than parsed as
     * booleans.
     */
    public static final String FALSE = "false";
    public static  final String TRUE = "true";
    /**
     * Filled from Evvolin.getChannelInfo(channelName); only element 0 is read, so every path that
     * indexes it needs a non-empty list.
     */
    private ArrayList<Channel> channels = new ArrayList<>();
    private ImageButton fullScreenButton;
    private PlayerView playerView;

    public static final String CHANNEL_NAME = "channel_name";
    public static final String DURATION = "duration";
    public static final String DESCRIPTION = "description";
    public static final String PUBLISHED_DATE = "published_date";
    public static final String VIDEO_URL = "video_url";
    public static final String VIDEO_TITLE = "video_title";
    public static final String VIDEO_ID = "video_id";
    /**
     * Filled by setVideoData: channelName selects the settings, videoUrl is played as HLS, and the
     * title and id label analytics events.
     */
    private String channelName, duration, description, publishedDate, videoUrl, videoTitle,videoId;

    private ProgressBar progressBar;
    /**
     * Height measured after the first layout in init, restored when the view returns to portrait.
     */
    private int initialHeight;
    private SimpleExoPlayer player;
    private CustomVideoPlayerListener customVideoPlayerListener;
    private TextView errorMessage;
    /**
     * These codes are what CustomVideoPlayerListener receives, rather than the raw Player state
     * passed to onPlayerStateChanged.
     */
    public static int STATE_READY = 4;
    public static int STATE_BUFFERING = 5;
    /**
     * Used for the pre-roll; interstitialAd_fb_back is cached separately for the back key.
     */
    private InterstitialAd interstitialAd_fb;
    private InterstitialAd interstitialAd_fb_back;
    private RelativeLayout bottomBanner;
    /**
     * Built in loadData and started on READY while playing; its onFinish is the only place
     * shouldShowInterstitialBack becomes true.
     */
    private CountDownTimer countDownTimer;
    /**
     * Gates the back-key interstitial: it stays false until the video has played for
     * videoPlayDurationForInterstitial seconds in one uninterrupted run.
     */
    private boolean shouldShowInterstitialBack = false;
    private boolean fbInterstitialFailed = false;

    private String admobVideoAdId;
    /**
     * Seconds from the channel settings, turned into milliseconds when the countdown is built.
     */
    private int videoPlayDurationForInterstitial;
    /**
     * Paired with googleBannerFailed so the two banner networks fall back to each other; once both
     * are true the fallback stops.
     */
    private boolean fbBannerFailed = false;
    private boolean googleBannerFailed = false;
    private boolean isFromNotification = false;
    /**
     * Kept so the network receiver can tell whether a prepared source exists before calling retry.
     */
    private HlsMediaSource mediaSource;

    /**
     * Every constructor delegates to init, so the view works when created in code or inflated from
     * XML.
     */
    public CustomVODPlayer(Context context) {
        super(context);
        init();
    }

    public CustomVODPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomVODPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Crash reporting is switched off for debug builds through the core builder.
        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(BuildConfig.DEBUG).build())
                .build();
        Fabric.with(getContext(), crashlyticsKit);
        // Inflates into this view with attachToRoot set, so the findViewById calls below find the
        // layout's children.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_vod_player_layout,this,true);
        playerView = findViewById(R.id.exo_player_view);
        // The fullscreen button lives in the player view's control layout, so it is looked up from
        // playerView instead of from this view.
        fullScreenButton = playerView.findViewById(R.id.exo_fullscreen_button);
        progressBar = findViewById(R.id.progress_bar);
        bottomBanner = findViewById(R.id.bottom_ad_layout);
        errorMessage = findViewById(R.id.error_message);
        googleAnalytics = GoogleAnalytics.getInstance(getContext().getApplicationContext());
        // onTick gets elapsed seconds. At 5 it sends title and id events of value 5 and restarts,
        // so play time is reported in five-second steps; for example, 17 seconds of uninterrupted
        // play yields three reports totalling 15. Buffering pauses the watch, so stalled time is
        // not counted.
        stopWatch = new StopWatch() {
            @Override
            void onTick(long seconds) {
                Log.e("TEST",seconds+"");

                if(seconds == 5)
                {
                    if(tracker != null && videoTitle != null && !videoTitle.isEmpty())
                    {
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Video")
                                .setAction("total play duration")
                                .setLabel(videoTitle)
                                .setValue(5)
                                .build());
                    }

                    if(tracker != null && videoId != null && !videoId.isEmpty())
                    {
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Video")
                                .setAction("id total play duration")
                                .setLabel(videoId)
                                .setValue(5)
                                .build());
                    }

                    Log.e("TEST","Event send");

                    // Stopping and then starting the watch begins a new count, so the next report
                    // comes when onTick sees 5 again.
                    stopWatch.stop();
                    stopWatch.start();
                }

                // Covers a tick that skips past 5: the watch restarts without sending anything.
                if(seconds > 5)
                {
                    stopWatch.stop();
                    stopWatch.start();
                }

            }
        };

        // Acts only on reconnection while the error message is visible, that is, after a failure.
        // With channels loaded, a player that has reached READY is retried and any other player is
        // rebuilt; with no channels, loading starts over.
        networkChangeReceiver = new NetworkChangeReceiver(new NetworkChangeReceiver.NetworkChangeListener() {
            @Override
            public void onNetworkChanged(boolean isConnected) {
                if(isConnected)
                {
                    if(errorMessage.getVisibility() == VISIBLE)
                    {
                        if(channels != null && !channels.isEmpty())
                        {
                            // retry re-prepares the existing player after its error, keeping the
                            // same source instead of building a new player.
                            if(hasVideoPlayedOnce && player != null && mediaSource != null)
                            {
                                player.retry();
                            }
                            else
                            {
                                // releasePlayer also clears playerView; initExoPlayer looks it up
                                // again, so this order is needed.
                                releasePlayer();
                                initExoPlayer();
                            }
                        }
                        else
                        {
                            loadPlayer();
                        }

                    }

                }
            }
        });


        // Shows the offline message at once; the network receiver clears it on reconnection,
        // provided onResume has registered that receiver.
        if(!isConnected(getContext()))
        {
            errorMessage.setText("Check your internet connection");
            errorMessage.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
        }

        // Posted so it runs after layout, when getHeight returns the measured height instead of 0.
        post(new Runnable() {
            @Override
            public void run() {
                initialHeight = getHeight();
                // onConfigurationChanged does not fire for the orientation the view starts in, so
                // a landscape start is switched to fullscreen here.
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                {
                    fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_exit);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    setLayoutParams(params);
                    hideSystemUI();
                }
                else
                {
                    fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_enter);
                }
            }
        });


        // The view takes focus so that onKeyDown receives the back key.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();


        setKeepScreenOn(true);

    }

    /**
     * Must run before loadPlayer, since channelName picks the settings and videoUrl is read in
     * initExoPlayer. A missing key leaves its field null, and IS_FROM_NOTIFICATION is true only
     * for the text "true" in any case; absent or any other value gives false.
     */
    public void setVideoData(Map<String, String> data)
    {
        channelName = data.get(CHANNEL_NAME);
        duration = data.get(DURATION);
        description = data.get(DESCRIPTION);
        publishedDate = data.get(PUBLISHED_DATE);
        videoTitle = data.get(VIDEO_TITLE);
        videoUrl = data.get(VIDEO_URL);
        videoId = data.get(VIDEO_ID);
        isFromNotification = Boolean.parseBoolean(data.get(IS_FROM_NOTIFICATION));
    }



    /**
     * Uses settings already in memory when present. Otherwise, when online and the Evvolin call
     * has not completed, it registers a listener and waits. When offline, or when the call
     * completed without this channel, it shows "No channels found".
     */
    public void loadPlayer()
    {
        channels = Evvolin.getChannelInfo(channelName);
        if(channels == null || channels.isEmpty())
        {
            if(isConnected(getContext()))
            {
                if(!Evvolin.isCallCompleted)
                {
                    Evvolin.setEvvolinLoadListener(new Evvolin.EvvolinLoadListener() {
                        @Override
                        public void onEvvolinLoaded(List<Channel> channelList) {

                            if(channelList != null && !channelList.isEmpty())
                            {
                                // The loaded list may not contain this channel, so the lookup by
                                // name is repeated instead of using channelList directly.
                                channels = Evvolin.getChannelInfo(channelName);
                                if(channels.isEmpty())
                                {
                                    errorMessage.setText("No channels found");
                                    errorMessage.setVisibility(VISIBLE);
                                    progressBar.setVisibility(GONE);
                                }
                                else
                                {
                                    loadData();
                                }

                            }
                            else
                            {
                                errorMessage.setText("Something went wrong. Please try again");
                                errorMessage.setVisibility(VISIBLE);
                                progressBar.setVisibility(GONE);
                            }
                        }
                    });
                }
                else
                {
                    errorMessage.setText("No channels found");
                    progressBar.setVisibility(GONE);
                    errorMessage.setVisibility(VISIBLE);
                }
            }
            else
            {
                errorMessage.setText("No channels found");
                errorMessage.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
            }
        }
        else
        {
            loadData();
        }


    }

    /**
     * Requires a non-empty channels list. It initialises ads and analytics, sends the try events,
     * copies the first channel's settings into fields and builds the countdown before the ad chain
     * starts, because later methods read those fields.
     */
    private void loadData() {
        errorMessage.setText("");
        errorMessage.setVisibility(GONE);
        // AdMob is initialised with the channel's app id here, before any banner, interstitial or
        // instream request in this flow.
        MobileAds.initialize(getContext(), channels.get(0).getAdmobAppId());
        tracker = googleAnalytics.newTracker(channels.get(0).getGaAnalyticsId());
        // The label is "WiFi" on Wi-Fi, otherwise whatever Utilities.getNetworkClass reports, such
        // as "3G".
        String networkType = isConnectedToWifi(getContext()) ? "WiFi" : Utilities.getNetworkClass(getContext());
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Video")
                .setAction("NetworkType")
                .setLabel(networkType)
                .build());

        // Separate action names let plays opened from a notification be counted apart from
        // ordinary plays.
        if(!isFromNotification)
        {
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
        }
        else
        {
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


        // These cached settings are read later by the banner, interstitial and back-key code.
        bottomLandscapeBannerDisplay = channels.get(0).getVodBottomLandscapeBannerDisplay();
        bottomLandscapeBannerPref = channels.get(0).getVodLandscapeBannerPreference();
        bottomLandscapeBannerAdsGoogle_id = channels.get(0).getVodLandscapeBannerIdAdmob();
        bottomLandscapeBannerAdsFb_id = channels.get(0).getVodLandscapeBannerIdFb();
        interstitialPreroll = channels.get(0).getVodInterstitialPreroll();
        prerollInterstitialPreference = channels.get(0).getVodPrerollInterstitialPreference();
        interstitial_Back = channels.get(0).getVodInterstitialBack();
        preRollInterstitialAdmobId = channels.get(0).getVodPrerollInterstitialIdAdmob();
        preRollInterstitialFbId = channels.get(0).getVodPrerollInterstitialIdFb();
        interstitialadmob_id = channels.get(0).getVodInterstitialIdAdmob();
        interstitialFBId = channels.get(0).getVodInterstitialIdFb();
        admobVideoAdId = channels.get(0).getAdmobVideoAdId();
        shouldShowAdmobVideoAd = channels.get(0).getAdmobVideoAd();
        interstitialPreferences = channels.get(0).getVodInterstitialPreference();
        videoPlayDurationForInterstitial = channels.get(0).getVideoplayDurationForInterstital();

        // A setting of 30 gives 30000 ms with 1000 ms ticks; onTick is empty and only onFinish
        // matters. The timer is built here but started only on READY.
        countDownTimer = new CountDownTimer(videoPlayDurationForInterstitial*1000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                shouldShowInterstitialBack = true;
            }
        };

        showPreRollInterstitial();


    }

    /**
     * Every route here ends in loadBannerAds, either directly or after an interstitial is
     * dismissed or both networks fail.
     */
    private void showPreRollInterstitial() {


        String networkStatus = Utilities.getNetworkClass(getContext());
        // A 2G, 3G or Unknown mobile connection skips the interstitial; on Wi-Fi the class is
        // ignored, so even "Unknown" goes on to the ad checks.
        if((networkStatus.equals("2G") || networkStatus.equals("3G") || networkStatus.equals("Unknown")) && !isConnectedToWifi(getContext()))
        {
            loadBannerAds();
        }
        else
        {
            // "fb" selects Facebook first; any other preference value selects AdMob first.
            if(interstitialPreroll.equals(TRUE))
            {
                if(prerollInterstitialPreference.equals("fb"))
                {
                    showFBInterstitial();
                }
                else
                {
                    showAdmobInterstitial();
                }

            }
            else
            {
                loadBannerAds();
            }
        }
    }




    /**
     * Runs after the pre-roll step. It caches the back-key interstitials, shows a landscape
     * banner, and then starts the instream ad or playback, so it is also the start of playback.
     */
    private void loadBannerAds() {

        // Both networks are cached so the back key can fall back from the preferred one to the
        // other.
        if(interstitial_Back.equals(TRUE))
        {
            InterstitialAd_facebook_Cache();
            InterstitialAd_google_Cache();
        }


        // In portrait the banner container is hidden; in landscape "admob" picks AdMob and any
        // other preference picks Facebook.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {

            if(bottomLandscapeBannerDisplay.equals(TRUE))
            {

                if(bottomLandscapeBannerPref.equals("admob"))
                {
                    GoogleBottomLandscapeBanner_Ads();
                }
                else
                {
                    FacebookBottomLandscapeBanner_Ads();
                }
            }
        }
        else {
            bottomBanner.setVisibility(GONE);
        }


        String networkStatus = Utilities.getNetworkClass(getContext());
        // Slow mobile connections skip the instream ad as well. The flag is null-checked because
        // it is compared directly against "true".
        if((networkStatus.equals("2G") || networkStatus.equals("3G") || networkStatus.equals("Unknown")) && !isConnectedToWifi(getContext())) {
            initExoPlayer();
        }
        else if(shouldShowAdmobVideoAd != null && shouldShowAdmobVideoAd.equals(TRUE))
        {
            startPreRollVideoAd();
        }
        else
        {
            initExoPlayer();
        }
    }

    /**
     * Loads an AdMob instream ad. A load or show failure goes straight to initExoPlayer, and the
     * ad's end builds the player.
     */
    private void startPreRollVideoAd() {
        InstreamAdConfiguration instreamAdConfiguration =
                new InstreamAdConfiguration(admobVideoAdId, 1);
        instreamAdConfiguration.setAdRequest(new AdRequest
                .Builder()
                .addTestDevice("1E880EEC416CFFD32A8B24591332B907")
                .build());
        InstreamAdCallback instreamAdCallback = new InstreamAdCallback() {
            @Override
            public void onInstreamAdFailedToShow(int errorCode) {
                Log.e("InstreamAdCallback", "Failed to show: " + errorCode);
                initExoPlayer();
            }
        };

        InstreamAd.InstreamAdLoadCallback instreamAdLoadCallback = new InstreamAd.InstreamAdLoadCallback() {
            @Override
            public void onInstreamAdLoaded(InstreamAd ad) {
                // Shown in the parent of the player view so it covers the player area.
                ad.showInView((ViewGroup) playerView.getParent(), instreamAdCallback);
                ad.getVideoController().setVideoLifecycleCallback(new InstreamAdVideoController.VideoLifecycleCallback() {

                    @Override
                    public void onVideoPlay() {
                        // Any player that exists is paused while the ad plays; before
                        // initExoPlayer, player is null and pausePlayer does nothing.
                        pausePlayer();
                    }

                    @Override
                    public void onVideoEnd() {
                        initExoPlayer();
                    }
                });
            }
            @Override
            public void onInstreamAdFailedToLoad(int errorCode) {
                super.onInstreamAdFailedToLoad(errorCode);
                Log.e("InstreamAdLoadCallback", "Failed to load: " + errorCode);
                initExoPlayer();
            }
        };
        InstreamAd.load(getContext(), instreamAdConfiguration, instreamAdLoadCallback);
    }




    /**
     * Offline, it shows the network error, so the network receiver builds the player once
     * connectivity returns. Each call creates a new SimpleExoPlayer; the network path calls
     * releasePlayer first.
     */
    private void initExoPlayer() {
        // Offline there is no player to build; the message comes from the channel settings, so
        // channels must be non-empty here.
        if(!isConnected(getContext()))
        {
            progressBar.setVisibility(GONE);
            errorMessage.setVisibility(VISIBLE);
            errorMessage.setText(channels.get(0).getNetworkErrorMessage());
            return;
        }
        errorMessage.setVisibility(GONE);
        errorMessage.setText("");
        progressBar.setVisibility(VISIBLE);
        player = ExoPlayerFactory.newSimpleInstance(getContext());
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.CONTENT_TYPE_MOVIE).build();
        // Passing true lets the player manage audio focus and pause or lower volume when another
        // app takes it.
        player.setAudioAttributes(audioAttributes, true);

        // releasePlayer sets playerView to null, so a rebuild after release looks the view up
        // again.
        if(playerView == null)
        {
            playerView = findViewById(R.id.exo_player_view);
        }

        playerView.setPlayer(player);

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_enter);
        }
        else
        {
            fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_exit);
        }


        // The button only requests the opposite orientation from the host activity;
        // onConfigurationChanged does the resize and banner work once the change happens.
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                {
                    scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_enter);
                }
                else
                {
                    scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_exit);
                }
            }
        });

        // The user agent sent with HTTP requests is built from the app name.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), getContext().getString(R.string.app_name)));
        Uri uri = Uri.parse(videoUrl);

        // The URL is always treated as an HLS playlist, whatever its form.
        mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);



        // Only the state and error callbacks have bodies; the rest are empty because the listener
        // interface requires them.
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
                switch (playbackState)
                {
                    // Pausing the watch keeps buffering time out of the five-second play reports.
                    case Player.STATE_BUFFERING:

                        errorMessage.setVisibility(GONE);
                        errorMessage.setText("");
                        progressBar.setVisibility(VISIBLE);
                        if(customVideoPlayerListener != null)
                        {
                            customVideoPlayerListener.onPlayerStateChanged(STATE_BUFFERING);
                        }

                        if(isStopWatchStarted)
                        {
                            stopWatch.pause();
                        }


                        break;

                    // Reports the full length in seconds; for example, a duration of 125400 ms is
                    // sent as 125.
                    case Player.STATE_ENDED:

                        stopWatch.stop();
                        if(tracker != null && player != null)
                        {
                            tracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Video")
                                    .setAction("play duration")
                                    .setLabel(videoTitle)
                                    .setValue(TimeUnit.MILLISECONDS.toSeconds(player.getDuration()))
                                    .build());
                        }
                        break;

                    case Player.STATE_IDLE:

                        break;

                    // READY fires at first start and again after each buffering stall or pause and
                    // resume, so everything below can run many times.
                    case Player.STATE_READY:

                        hasVideoPlayedOnce = true;
                        errorMessage.setVisibility(GONE);
                        errorMessage.setText("");
                        progressBar.setVisibility(GONE);
                        if(customVideoPlayerListener != null)
                        {
                            customVideoPlayerListener.onPlayerStateChanged(STATE_READY);
                        }
                        // The countdown is started on each READY while playing, until it has
                        // finished once. A pause (READY without playWhenReady) and onPause cancel it.
                        if(!playWhenReady)
                        {
                            countDownTimer.cancel();
                        }
                        else if(!shouldShowInterstitialBack)
                        {
                            countDownTimer.start();
                        }

                        // Polls once a second until the position reaches 1000 ms, then sends the
                        // start events once. If the position is 0 at READY, the event goes at the
                        // next check after a second of play. Polling stops when the player is
                        // released, because player becomes null.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if(player != null && player.getCurrentPosition() >= 1000  && !eventSend)
                                {
                                    if(!isFromNotification)
                                    {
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
                                    }
                                    else
                                    {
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
                                }
                                else if(player != null && !eventSend) {
                                    handler.postDelayed(this, 1000);
                                }
                            }
                        }, 1000);

                        // The first READY while playing starts the watch; later ones resume it
                        // after a buffering pause or a pause. A pause holds it.
                        if(!playWhenReady)
                        {
                            stopWatch.pause();
                        }
                        else if(!isStopWatchStarted)
                        {
                            stopWatch.start();
                            isStopWatchStarted = true;
                        }
                        else
                        {
                            stopWatch.resume();
                        }


                        break;

                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            // The watch is stopped and its flag cleared so a later READY starts a new count. The
            // error message chosen depends on connectivity, and a visible message lets the network
            // receiver try again on reconnection.
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.e("ExoPlaybackException", error.getMessage(), error);
                stopWatch.stop();
                isStopWatchStarted = false;
                progressBar.setVisibility(GONE);
                if(isConnected(getContext()))
                {
                    errorMessage.setVisibility(VISIBLE);
                    errorMessage.setText(channels.get(0).getStreamErrorMessage());
                }
                else
                {
                    errorMessage.setVisibility(VISIBLE);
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
        // Starts at position 0 of window 0. prepare resets the position and keeps state, and
        // playWhenReady makes playback begin as soon as enough is buffered.
        player.seekTo(0, 0);
        player.prepare(mediaSource, true, false);
        player.setPlayWhenReady(true);
    }





    /**
     * A view gets this callback only when the host activity handles orientation changes itself;
     * otherwise the activity is recreated and init runs again.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(playerView == null)
        {
            playerView = findViewById(R.id.exo_player_view);
        }

        // Looked up again because releasePlayer can null playerView, and the button is reached
        // through it.
        if(fullScreenButton == null)
        {
            fullScreenButton = playerView.findViewById(R.id.exo_fullscreen_button);
        }


        try {
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_enter);
            }
            else
            {
                fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_exit);
            }
        }
        catch (NullPointerException e)
        {

        }


        // The banner is hidden first and reappears only when a landscape banner finishes loading.
        bottomBanner.setVisibility(GONE);

        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // The setting is null until loadData has run.
            if(TRUE.equals(bottomLandscapeBannerDisplay))
            {
                if(bottomLandscapeBannerPref.equals("admob"))
                {
                    GoogleBottomLandscapeBanner_Ads();
                }
                else
                {
                    FacebookBottomLandscapeBanner_Ads();


                }
            }
            else
            {
                Log.e("Landscape Banner Ad", "Landscape Banner Ad is disabled");
            }
            // Landscape fills the parent and hides the system bars; portrait goes back to the
            // height captured in init.
            LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutParams(layoutParams);
            hideSystemUI();
        }
        else
        {
            LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, initialHeight);
            setLayoutParams(layoutParams);
            showSystemUI();
        }
    }

    private void hideSystemUI() {

        // From KitKat on, sticky immersive mode lets the bars appear briefly on a swipe and hide
        // again; older versions lack that flag.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            setSystemUiVisibility(
                    SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        else
        {
            setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | SYSTEM_UI_FLAG_FULLSCREEN
                    | SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }


    private void showSystemUI()
    {
        // The visible flag is zero, so this clears every flag set by hideSystemUI.
        setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Replaces any earlier Facebook banner and shows the container only once an ad loads. On error
     * it tries AdMob unless AdMob has already failed; for example, Facebook fails, then AdMob
     * fails, and the Facebook flag is already set, so the chain ends.
     */
    private void FacebookBottomLandscapeBanner_Ads() {
        if(fbAdView != null)
        {
            fbAdView.destroy();
        }
        fbAdView = new com.facebook.ads.AdView(getContext(), bottomLandscapeBannerAdsFb_id, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onError(final Ad ad, AdError error) {
                // Ad error callback
                Log.e("CVODP", "FacebookBottomLandscapeBanner_Ads: onFBAdFailedToLoad: " + error.getErrorCode() + ", " + error.getErrorMessage());
                bottomBanner.setVisibility(GONE);
                fbBannerFailed  = true;
                if(!googleBannerFailed)
                {
                    GoogleBottomLandscapeBanner_Ads();
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                bottomBanner.setVisibility(VISIBLE);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // Clearing the container keeps only one banner view in it at a time.
        bottomBanner.removeAllViews();
        bottomBanner.addView(fbAdView);
        fbAdView.setAdListener(adListener);
        fbAdView.loadAd();
    }

    /**
     * Mirrors the Facebook banner: it replaces any earlier view, shows the container on load, and
     * falls back to Facebook on failure unless Facebook has already failed.
     */
    private void GoogleBottomLandscapeBanner_Ads() {
        if(mAdView != null)
        {
            mAdView.destroy();
        }
        mAdView = new com.google.android.gms.ads.AdView(getContext());
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        mAdView.setAdUnitId(bottomLandscapeBannerAdsGoogle_id);
        bottomBanner.removeAllViews();
        bottomBanner.addView(mAdView);

        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                bottomBanner.setVisibility(VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("CVODP", "GoogleBottomLandscapeBanner_Ads: onAdFailedToLoad: " + errorCode);
                bottomBanner.setVisibility(GONE);
                googleBannerFailed = true;
                if(!fbBannerFailed)
                {
                    FacebookBottomLandscapeBanner_Ads();
                }

            }


        });

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("95F67F6D5267408CBDD56DC6C581EAF7").build();
        mAdView.loadAd(adRequest);
    }




    /**
     * The ad is shown as soon as it loads, and its dismissal continues to loadBannerAds. On error
     * it tries AdMob, or goes straight to loadBannerAds if AdMob already failed, so playback still
     * starts when both networks fail.
     */
    private void showFBInterstitial()
    {

        if(interstitialAd_fb != null)
        {
            interstitialAd_fb.destroy();
            interstitialAd_fb = null;
        }

        interstitialAd_fb =  new InterstitialAd(getContext(), preRollInterstitialFbId);
        interstitialAd_fb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadBannerAds();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("PreRoll FB Interstitial", "Failed to load: " + adError.getErrorMessage() + "(" + adError.getErrorCode() + ")");
                fbInterstitialFailed = true;
                if(admobInterstitialFailed)
                {
                    loadBannerAds();
                }
                else
                {
                    showAdmobInterstitial();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

                interstitialAd_fb.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        });

        // The video cache flag prefetches video creatives so the ad can play once shown.
        interstitialAd_fb.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    /**
     * Mirrors the Facebook pre-roll: it shows on load, closing continues to loadBannerAds, and a
     * failure hands over to Facebook unless Facebook has already failed.
     */
    private void showAdmobInterstitial()
    {
        interstitialAd_google = new com.google.android.gms.ads.InterstitialAd(getContext());
        interstitialAd_google.setAdUnitId(preRollInterstitialAdmobId);
        interstitialAd_google.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd_google.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("PreRoll Admb Interstiti", "Failed to load: " + "(" + errorCode + ")");
                admobInterstitialFailed = true;
                if(fbInterstitialFailed)
                {
                    loadBannerAds();
                }
                else
                {
                    showFBInterstitial();
                }
            }

            @Override
            public void onAdClosed() {
                loadBannerAds();
            }

        });

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("1E880EEC416CFFD32A8B24591332B907").build();
        interstitialAd_google.loadAd(adRequest);

    }


    /**
     * Loads a back-key ad without showing it; onKeyDown shows it. Dismissal finishes the host
     * activity, because the back press that showed the ad was consumed.
     */
    private void InterstitialAd_facebook_Cache()
    {
        if(interstitialAd_fb_back != null)
        {
            interstitialAd_fb_back.destroy();
            interstitialAd_fb_back = null;
        }

        interstitialAd_fb_back = new InterstitialAd(getContext(), interstitialFBId);
        interstitialAd_fb_back.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                scanForActivity(getContext()).finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Back FB Interstitial", "Failed to load: " + adError.getErrorMessage() + "(" + adError.getErrorCode() + ")");
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        });

        interstitialAd_fb_back.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    /**
     * The AdMob counterpart of the Facebook back-key cache: it loads now, is shown from onKeyDown,
     * and finishes the activity when closed.
     */
    private void InterstitialAd_google_Cache()
    {
        interstitialAd_google_back = new com.google.android.gms.ads.InterstitialAd(getContext());
        interstitialAd_google_back.setAdUnitId(interstitialadmob_id);
        interstitialAd_google_back.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                scanForActivity(getContext()).finish();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Back Admob Interstitial", "Failed to load: " + errorCode);
            }

        });


        AdRequest adRequest = new AdRequest.Builder().addTestDevice("95F67F6D5267408CBDD56DC6C581EAF7").build();
        interstitialAd_google_back.loadAd(adRequest);

    }


    /**
     * Public controls only change playWhenReady, so they do nothing before initExoPlayer has
     * created a player.
     */
    public void pause()
    {
        pausePlayer();
    }

    public void play()
    {
        startPlayer();
    }

    /**
     * Frees the player and clears both player and playerView; a later initExoPlayer finds the view
     * again, and callbacks that check player for null stop working.
     */
    public void releasePlayer()
    {
        if (player != null) {

           player.setPlayWhenReady(true);
            player.stop();
            player.release();
            player = null;
            playerView.setPlayer(null);
            playerView = null;
        }
    }

    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    private void startPlayer()
    {
        if(player != null)
        {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Must follow a matching onResume, because unregistering a receiver that was never registered
     * throws IllegalArgumentException. It stops the countdown, pauses playback and the watch, and
     * reports the current position in seconds; for example, 42900 ms is sent as 42.
     */
    public void onPause()
    {
        getContext().unregisterReceiver(networkChangeReceiver);
        if(countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        pausePlayer();
        stopWatch.pause();
        if(tracker != null && player != null)
        {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Video")
                    .setAction("play duration")
                    .setLabel(videoTitle)
                    .setValue(TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition()))
                    .build());
        }
    }

    /**
     * Registers for connectivity broadcasts so the receiver built in init can recover from errors.
     */
    public void onResume()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(networkChangeReceiver, intentFilter);
    }

    /**
     * Regaining focus in landscape, for example after an interstitial closes, takes focus back for
     * the back key and hides the bars again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            requestFocus();
            hideSystemUI();
        }
    }


    /**
     * On back it stops the watch, reports the position and releases the player before choosing an
     * ad. With back ads enabled and the countdown finished, it shows the preferred network's
     * cached ad, or else the other's, and returns true. Otherwise the key goes to the superclass;
     * other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            stopWatch.stop();
            if(tracker != null && player != null)
            {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Video")
                        .setAction("play duration")
                        .setLabel(videoTitle)
                        .setValue(TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition()))
                        .build());
            }
            releasePlayer();

            if(interstitial_Back != null && interstitial_Back.equals(TRUE))
            {
                if(interstitialPreferences.equals("fb"))
                {
                    if(shouldShowInterstitialBack)
                    {
                        if(interstitialAd_fb_back != null && interstitialAd_fb_back.isAdLoaded()) {
                            interstitialAd_fb_back.show();
                            return true;
                        }
                        else if(interstitialAd_google_back != null && interstitialAd_google_back.isLoaded())
                        {
                            interstitialAd_google_back.show();
                            return true;
                        }
                    }
                    // Reached when the countdown has not finished or neither cached ad is loaded
                    // yet.
                    return super.onKeyDown(keyCode, event);
                }
                else
                {
                    if(shouldShowInterstitialBack)
                    {
                        if(interstitialAd_google_back != null && interstitialAd_google_back.isLoaded())
                        {
                            interstitialAd_google_back.show();
                            return true;
                        }
                        else if(interstitialAd_fb_back != null && interstitialAd_fb_back.isAdLoaded())
                        {
                            interstitialAd_fb_back.show();
                            return true;
                        }
                        else {
                            return super.onKeyDown(keyCode, event);
                        }
                    }
                    else
                    {
                        return super.onKeyDown(keyCode, event);
                    }
                }
            }
            else {
                return super.onKeyDown(keyCode, event);
            }

        }

        return false;
    }

    /**
     * Reports whether the active network is connected; with no connectivity service, the answer is
     * false.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Receives only this class's STATE_BUFFERING and STATE_READY codes.
     */
    public interface CustomVideoPlayerListener
    {
        void onPlayerStateChanged(int playbackState);
    }

    public void setEvvolinMediaPlayerListener(CustomVideoPlayerListener customVideoPlayerListener)
    {
        this.customVideoPlayerListener = customVideoPlayerListener;
    }

    /**
     * From Android M it checks whether the active network uses Wi-Fi. Before M it checks whether
     * the Wi-Fi network is connected, even if that network is not the active one.
     */
    public boolean isConnectedToWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager == null)
        {
            return false;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        }
        else
        {
            NetworkInfo activeNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return activeNetwork != null && activeNetwork.isConnected();
        }
    }

    /**
     * Follows the chain of ContextWrapper base contexts until it finds an Activity; it returns
     * null if none is found.
     */
    public Activity scanForActivity(Context context) {
        if (context == null)
            return null;
        else if (context instanceof Activity)
            return (Activity)context;
        else if (context instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper)context).getBaseContext());

        return null;
    }


    /**
     * A static class with no link to the view; it only forwards the connection state of each
     * connectivity broadcast to its listener.
     */
    public static class NetworkChangeReceiver extends BroadcastReceiver {

        private NetworkChangeListener networkChangeListener;

        public NetworkChangeReceiver(NetworkChangeListener networkChangeListener)
        {
            this.networkChangeListener = networkChangeListener;
        }
        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts without an action are ignored, which keeps the equals call below from
            // running on null.
            if(intent.getAction() == null)
            {
                return;
            }
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                if(networkChangeListener != null)
                {
                    networkChangeListener.onNetworkChanged(isConnected(context));
                }
            }
        }

        public interface NetworkChangeListener
        {
            void onNetworkChanged(boolean isConnected);
        }

        /**
         * As a static class it has no outer instance, so it carries its own copy of the view's
         * connectivity check.
         */
        public boolean isConnected(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null)
                return false;
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
    }
}
