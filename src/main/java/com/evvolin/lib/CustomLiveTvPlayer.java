/*
 * Builds a live TV view that looks up settings for a named channel and plays ads before showing
 * the content. The content is either a web page or an HLS stream in ExoPlayer. Control runs
 * loadPlayer, then loadData, then showPreRollInterstitial, then loadBannerAds (after the
 * interstitial closes or fails), then the optional in-stream video ad, then initExoPlayer. Every
 * setting comes from the first entry of the channel list. A visible error message is the shared
 * signal that makes the network receiver restart loading or playback. A countdown sets the flag
 * that lets a back-press interstitial appear. The host must call setChannelName before loadPlayer,
 * and call onResume and onPause in pairs.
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
import android.graphics.Rect;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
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

/**
 * Turns itself full screen in landscape and back to its first measured height in portrait.
 * Receives the back key itself, so it can show an exit interstitial before letting the host close.
 */
public class CustomLiveTvPlayer extends RelativeLayout {
    private RelativeLayout bottomBanner;
    private RelativeLayout exoPlayerLayout;
    /**
     * Filled in loadData from the first channel and compared against "true" and "admob". They stay
     * null until loadData has run.
     */
    private String bottomLandscapeBannerDisplay, bottomLandscapeBannerPref, bottomLandscapeBannerAdsGoogle_id, bottomLandscapeBannerAdsFb_id;
    private AdView fbAdView;
    private com.google.android.gms.ads.AdView mAdView;
    /**
     * The two banner failure flags drive the fallback between the Facebook and AdMob banners. They
     * are never reset, so once both networks have failed, neither is asked again. eventSend keeps
     * the "start" analytics event to one per view.
     */
    private boolean fbBannerFailed = false, googleBannerFailed = false, eventSend = false;
    private HlsMediaSource mediaSource;
    private SimpleExoPlayer player;
    private PlayerView playerView;
    private TextView errorMessage;
    private ProgressBar progressBar;
    private WebView webView;
    private ImageButton fullScreenButton;
    private GoogleAnalytics googleAnalytics;
    private Tracker tracker;
    private ArrayList<Channel> channels = new ArrayList<>();
    private int initialHeight;
    private String channelName;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Pre-roll and back-press interstitial settings, copied from the first channel in loadData.
     * The code compares the switches with "true" and the preferences with "fb".
     */
    private String livetvPrerollInterstitialPreference, livetvInterstitialPreroll, liveTvPreRollInterstitialAdmobId,
            liveTvPreRollInterstitialFbId, liveTvInterstitalPreferences, liveTvInterstital_Back, livetvInterstitialadmob_id,
            livetvInterstitialfb_id;
    /**
     * The pre-roll interstitials show as soon as they load. The back interstitials are only
     * preloaded and are shown from onKeyDown.
     */
    private InterstitialAd interstitialAd_fb;
    private InterstitialAd interstitialAd_fb_back;
    private com.google.android.gms.ads.InterstitialAd interstitialAd_google_back;
    private com.google.android.gms.ads.InterstitialAd interstitialAd_google;
    /**
     * shouldShowInterstitialBack turns true only when the countdown finishes. hasVideoPlayedOnce
     * turns true on the first READY state and decides whether a reconnect retries or rebuilds the
     * player.
     */
    private boolean fbInterstitialFailed = false, admobInterstitialFailed = false, shouldShowInterstitialBack = false,
            hasVideoPlayedOnce = false;
    /**
     * Length of the countdown in seconds. It is unboxed when multiplied in loadData, so it must be
     * non-null by then.
     */
    private Integer videoPlayDurationForInterstital;
    private CountDownTimer countDownTimer;
    private CustomLiveTvPlayerListener customVideoPlayerListener;
    private String admobVideoAdId;
    private String shouldShowAdmobVideoAd;
    /**
     * This class's own state codes passed to CustomLiveTvPlayerListener. They are separate values
     * from ExoPlayer's Player.STATE_* constants.
     */
    public static int STATE_READY = 4, STATE_BUFFERING = 5;

    /**
     * Each constructor ends in init, so the layout and receiver are set up however the view is
     * created.
     */
    public CustomLiveTvPlayer(Context context) {
        super(context);
        init();
    }

    public CustomLiveTvPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomLiveTvPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout, looks up the child views and prepares the connectivity callback. Sizing
     * for the current orientation waits until after the first layout pass. It loads no channel
     * data; that starts with loadPlayer.
     */
    private void init() {

        // Crash reporting is disabled when the library's BuildConfig.DEBUG is true.
        Crashlytics crashlytics = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(BuildConfig.DEBUG).build()).build();
        Fabric.with(getContext(), crashlytics);

        // Inflating with attachToRoot true puts the layout's views under this view, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_live_tv_player_layout, this, true);
        playerView = findViewById(R.id.exo_player_view);
        // The fullscreen button lives inside the player view's control layout, so it is looked up
        // from playerView rather than from this view.
        fullScreenButton = playerView.findViewById(R.id.exo_fullscreen_button);
        progressBar = findViewById(R.id.progress_bar);
        bottomBanner = findViewById(R.id.bottom_ad_layout);
        errorMessage = findViewById(R.id.error_message);
        webView = findViewById(R.id.web_view);
        exoPlayerLayout = findViewById(R.id.exo_player_layout);
        googleAnalytics = GoogleAnalytics.getInstance(getContext().getApplicationContext());
        // Acts only on a change to connected, and only while the error text is showing. If
        // playback has reached READY once and a player and source exist, player.retry reuses them.
        // Otherwise the player is rebuilt, or, with no channels, the whole lookup starts again.
        // The receiver is registered only in onResume, so nothing arrives before then.
        networkChangeReceiver = new NetworkChangeReceiver(new NetworkChangeReceiver.NetworkChangeListener() {
            @Override
            public void onNetworkChanged(boolean connected) {
                if (connected) {
                    if (errorMessage.getVisibility() == View.VISIBLE) {
                        if (channels != null && !channels.isEmpty()) {
                            if (hasVideoPlayedOnce && player != null && mediaSource != null) {
                                player.retry();
                            } else {
                                releasePlayer();
                                initExoPlayer();
                            }
                        } else {
                            // no channels loaded yet, fetch them again
                            loadPlayer();
                        }
                    }
                }
            }
        });
        // Shows the offline text at once. loadPlayer or initExoPlayer may replace it later.
        if (!isConnected(getContext())) {
            errorMessage.setText("Check your internet connection");
            errorMessage.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
        }

        // post runs after the view has been laid out, so getHeight returns the real height.
        // onConfigurationChanged restores that height when turning back to portrait.
        post(new Runnable() {
            @Override
            public void run() {
                initialHeight = getHeight();
                if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                    fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_exit);
                    RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    setLayoutParams(params);
                    hideSystemUI();
                } else {
                    fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_enter);
                }
            }
        });

        // Focus is taken so onKeyDown receives the back key. Keep-screen-on stops the display
        // sleeping during playback.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setKeepScreenOn(true);
    }

    /**
     * Lookup key for Evvolin.getChannelInfo. It must be set before loadPlayer, because the
     * deferred load listener reads it too.
     */
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Uses the channel list that is already available when it is non-empty. Otherwise, while
     * online, it waits for Evvolin's load to finish if it hasn't yet; a finished load that found
     * nothing means "No channels found". Every failure path shows the error text, so the network
     * receiver can call loadPlayer again on reconnect.
     */
    public void loadPlayer() {
        channels.clear();
        channels = Evvolin.getChannelInfo(channelName);
        if (channels != null && !channels.isEmpty()) {
            loadData();
        } else {

            if (isConnected(getContext())) {
                // Evvolin.isCallCompleted splits the empty case. A load still running is waited on
                // through the listener. A completed load means this channel has no entry.
                if(!Evvolin.isCallCompleted) {
                    Evvolin.setEvvolinLoadListener(new Evvolin.EvvolinLoadListener() {
                        @Override
                        public void onEvvolinLoaded(List<Channel> channels) {
                            if (channels != null && !channels.isEmpty()) {
                                // The callback's list is only checked for being empty. The entries
                                // used come from a new lookup by channelName, so a non-empty
                                // global result can still leave this channel empty.
                                CustomLiveTvPlayer.this.channels = Evvolin.getChannelInfo(channelName);

                                if (CustomLiveTvPlayer.this.channels.isEmpty()) {
                                    CustomLiveTvPlayer.this.errorMessage.setText("No channels found");
                                    CustomLiveTvPlayer.this.errorMessage.setVisibility(View.VISIBLE);
                                    CustomLiveTvPlayer.this.progressBar.setVisibility(GONE);
                                } else {
                                    loadData();
                                }

                            } else {
                                CustomLiveTvPlayer.this.errorMessage.setText("Something went wrong. Please try again");
                                CustomLiveTvPlayer.this.errorMessage.setVisibility(View.VISIBLE);
                                CustomLiveTvPlayer.this.progressBar.setVisibility(GONE);
                            }
                        }
                    });
                }else{
                    errorMessage.setText("No channels found");
                    progressBar.setVisibility(GONE);
                    errorMessage.setVisibility(VISIBLE);
                }
            }else{
                errorMessage.setText("Please check your internet connection");
                errorMessage.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
            }


        }
    }

    /**
     * Requires a non-empty channel list and reads every setting from entry 0. It clears any error,
     * shows the spinner, sends the "tried playing" event and copies the ad settings into fields.
     * It then builds the countdown and starts the ad sequence through showPreRollInterstitial.
     */
    private void loadData() {
        errorMessage.setText("");
        errorMessage.setVisibility(GONE);
        progressBar.setVisibility(View.VISIBLE);

        // AdMob is initialised with the channel's app id before any AdMob banner, interstitial or
        // in-stream ad below is requested.
        MobileAds.initialize(getContext(), channels.get(0).getAdmobAppId());


        // A new tracker is created on each loadData. The "start" event in initExoPlayer is sent
        // through whichever tracker is current.
        tracker = googleAnalytics.newTracker(channels.get(0).getGaAnalyticsId());
        tracker.send(new HitBuilders.EventBuilder().
                setCategory("live").setAction("tried playing").setLabel(channels.get(0).getChannelName()).build());


        bottomLandscapeBannerDisplay = channels.get(0).getLivetvBottomLandscapeBannerDisplay();
        bottomLandscapeBannerPref = channels.get(0).getLivetvBottomLandscapeBannerPreference();
        bottomLandscapeBannerAdsGoogle_id = channels.get(0).getLivetvBottomLandscapeBannerIdAdmob();
        bottomLandscapeBannerAdsFb_id = channels.get(0).getLivetvBottomLandscapeBannerIdFb();
        livetvInterstitialPreroll = channels.get(0).getLivetvInterstitialPreroll();
        livetvPrerollInterstitialPreference = channels.get(0).getLivetvPrerollInterstitialPreference();
        liveTvPreRollInterstitialAdmobId = channels.get(0).getLivetvPrerollInterstitialIdAdmob();
        liveTvPreRollInterstitialFbId = channels.get(0).getLivetvPrerollInterstitialIdFb();
        liveTvInterstital_Back = channels.get(0).getLivetvInterstitialBack();
        livetvInterstitialadmob_id = channels.get(0).getLivetvInterstitialIdAdmob();
        livetvInterstitialfb_id = channels.get(0).getLivetvInterstitialIdFb();
        liveTvInterstitalPreferences = channels.get(0).getLivetvInterstitialPreference();
        videoPlayDurationForInterstital = channels.get(0).getVideoplayDurationForInterstital();

        // With a duration of 30 the timer runs 30000 ms with 1000 ms ticks. Ticks do nothing; only
        // onFinish matters, setting the flag onKeyDown checks. Starting is left to playback READY
        // and to web view touches.
        countDownTimer = new CountDownTimer(videoPlayDurationForInterstital * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                shouldShowInterstitialBack = true;
            }
        };
        admobVideoAdId = channels.get(0).getAdmobVideoAdId();
        shouldShowAdmobVideoAd = channels.get(0).getAdmobVideoAd();

        showPreRollInterstitial();


    }


    /**
     * On a "2G", "3G" or "Unknown" class from Utilities with no Wi-Fi, the interstitial is skipped
     * and content loads at once. Otherwise a "true" pre-roll switch shows the Facebook ad for
     * preference "fb" and the AdMob ad for any other value. The ad's close, or failure on both
     * networks, continues to loadBannerAds.
     */
    private void showPreRollInterstitial() {
        String networkClass = Utilities.getNetworkClass(getContext());
        // skip the pre-roll interstitial on slow mobile networks
        if ((networkClass.equals("2G") || networkClass.equals("3G") || networkClass.equals("Unknown"))
                && !isConnectedToWifi(getContext())) {
            loadBannerAds();
            return;
        }

        if (livetvInterstitialPreroll.equals("true")) {
            if (livetvPrerollInterstitialPreference.equals("fb"))
                showFBInterstitial();
            else
                showAdmobInterstitial();
        } else {
            loadBannerAds();
        }
    }

    /**
     * Despite its name, it also preloads the back-press interstitials on both networks and then
     * starts the content. Both back ads are loaded so onKeyDown can fall back to the other
     * network. The bottom banner is requested only in landscape and hidden in portrait.
     */
    private void loadBannerAds() {

        if (liveTvInterstital_Back.equals("true")) {
            InterstitialAd_facebook_Cache();
            InterstitialAd_google_Cache();
        }

        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            if (bottomLandscapeBannerDisplay.equals("true")) {
                if (bottomLandscapeBannerPref.equals("admob"))
                    GoogleBottomLandscapeBanner_Ads();
                else
                    FacebookBottomLandscapeBanner_Ads();

            }
        } else {
            bottomBanner.setVisibility(GONE);
        }

        // A non-empty web view URL takes precedence. The page is shown instead of the stream, and
        // ExoPlayer is never created on this path.
        String webviewUrl = channels.get(0).getWebviewUrl();
        if (webviewUrl != null && !webviewUrl.isEmpty()) {

            webView.setVisibility(View.VISIBLE);
            exoPlayerLayout.setVisibility(GONE);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.loadUrl(request.getUrl().toString());
                    }
                    // The link is loaded above, inside this WebView, so the WebView is told not
                    // to load it again.
                    return true;
                }


                @Override
                public void onPageFinished(WebView view, String url) {
                    // Hides the spinner that loadData showed, once the page has loaded.
                    progressBar.setVisibility(GONE);
                }
            });

            // JavaScript and automatic window opening are enabled for the page. From API 17 on,
            // its media waits for a user gesture before playing.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
            }
            webView.loadUrl(webviewUrl);
            webView.setKeepScreenOn(true);
            // Each touch restarts the countdown from its full length, so for the web page the back
            // interstitial becomes allowed only after that long since the last touch. Returning
            // false leaves the touch to the WebView as usual.
            webView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    countDownTimer.start();
                    return false;
                }
            });

        } else {
            webView.setVisibility(GONE);
            exoPlayerLayout.setVisibility(VISIBLE);

            // The same slow-network rule as the pre-roll interstitial: without Wi-Fi on "2G", "3G"
            // or "Unknown", the video ad is skipped and the stream starts directly.
            String networkClass = Utilities.getNetworkClass(getContext());
            // skip the pre-roll video ad on slow mobile networks
            if ((networkClass.equals("2G") || networkClass.equals("3G") || networkClass.equals("Unknown"))
                    && !isConnectedToWifi(getContext())) {
                initExoPlayer();
                return;
            }

            // The null check lets a missing setting count as disabled. Any value other than "true"
            // goes straight to the stream.
            if (shouldShowAdmobVideoAd != null && shouldShowAdmobVideoAd.equals("true")) {
                startPreRollVideoAd();
            } else {
                initExoPlayer();


            }
        }
    }

    /**
     * Loads one AdMob in-stream ad and shows it over the player's parent view. Load failure, show
     * failure and the end of the ad video each lead to initExoPlayer. While the ad plays,
     * pausePlayer holds any existing player; it does nothing when none exists yet.
     */
    private void startPreRollVideoAd() {

        InstreamAdConfiguration instreamAdConfiguration = new InstreamAdConfiguration(admobVideoAdId, 1);
        instreamAdConfiguration.setAdRequest(new AdRequest.Builder().
                addTestDevice("1E880EEC416CFFD32A8B24591332B907").build());

        final InstreamAdCallback instreamAdCallback = new InstreamAdCallback() {
            @Override
            public void onInstreamAdFailedToShow(int errorCode) {
                Log.e("InstreamAdCallback", "Failed to show: " + errorCode);
                initExoPlayer();
            }
        };

        final InstreamAd.InstreamAdLoadCallback instreamAdLoadCallback = new InstreamAd.InstreamAdLoadCallback() {
            @Override
            public void onInstreamAdLoaded(InstreamAd instreamAd) {
                instreamAd.showInView((ViewGroup) playerView.getParent(), instreamAdCallback);
                instreamAd.getVideoController().setVideoLifecycleCallback(new InstreamAdVideoController.VideoLifecycleCallback() {
                    @Override
                    public void onVideoPlay() {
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
     * Offline, it shows the network error: the network receiver restarts playback only while the
     * error text is visible.
     */
    private void initExoPlayer() {
        if (!isConnected(getContext())) {
            progressBar.setVisibility(GONE);
            errorMessage.setVisibility(VISIBLE);
            errorMessage.setText(channels.get(0).getNetworkErrorMessage());
            return;
        }

        errorMessage.setVisibility(GONE);
        errorMessage.setText("");
        progressBar.setVisibility(View.VISIBLE);

        // A new player is created on every call, including the rebuild path from the network
        // receiver.
        player = ExoPlayerFactory.newSimpleInstance(getContext());

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MOVIE)
                .build();
        // Passing true makes the player handle audio focus itself.
        player.setAudioAttributes(audioAttributes, true);

        // releasePlayer sets playerView to null, so it is looked up again before binding the new
        // player.
        if (playerView == null)
            playerView = findViewById(R.id.exo_player_view);

        playerView.setPlayer(player);


        if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
            fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_enter);
        } else {
            fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_exit);
        }


        // Asks the host Activity, found by unwrapping the context, for the opposite orientation
        // and updates the icon at once. The resulting resize is done in onConfigurationChanged.
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                    scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_enter);
                } else {
                    scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_exit);
                }
            }
        });


        // The HTTP user agent is built from the app_name string resource.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), getContext().getString(R.string.app_name)));
        Uri uri = Uri.parse(channels.get(0).getLivetvUrl());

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
                // Both handled states clear the error text, so a later reconnect does not trigger
                // a retry. Other states leave the view unchanged.
                switch (playbackState) {
                    case Player.STATE_BUFFERING:

                        errorMessage.setVisibility(GONE);
                        errorMessage.setText("");
                        progressBar.setVisibility(View.VISIBLE);
                        if (customVideoPlayerListener != null)
                            customVideoPlayerListener.onPlayerStateChanged(STATE_BUFFERING);
                        break;

                    case Player.STATE_READY:

                        // The first READY marks playback as started, so later reconnects use
                        // player.retry instead of a rebuild.
                        hasVideoPlayedOnce = true;
                        errorMessage.setVisibility(GONE);
                        errorMessage.setText("");
                        progressBar.setVisibility(GONE);
                        if (customVideoPlayerListener != null)
                            customVideoPlayerListener.onPlayerStateChanged(STATE_READY);
                        // Each READY while playing, including after a rebuffer, restarts the
                        // countdown until it has finished once. After that the flag stays set. A
                        // pause (READY without playWhenReady) cancels it.
                        if (!playWhenReady) {
                            countDownTimer.cancel();
                        } else if (!shouldShowInterstitialBack) {
                            countDownTimer.start();
                        }
                        // The Handler posts to the thread this callback runs on. The runnable
                        // checks every 1000 ms until the position reaches 1000 ms. For example,
                        // 600 ms at the first check reschedules, and 1600 ms at the next sends
                        // "start". Every READY posts a new checker, but eventSend keeps the event
                        // to one per view.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // A released player is null, so the checker stops rescheduling.
                                if (player == null) {
                                    //return as player stopped already
                                    return;
                                }

                                if (player.getCurrentPosition() >= 1000) {
                                    if (!eventSend) {
                                        tracker.send(new HitBuilders.EventBuilder().
                                                setCategory("live").setAction("start").setLabel(channels.get(0).getChannelName()).build());
                                        eventSend = true;
                                    }
                                } else {
                                    handler.postDelayed(this, 1000);
                                }

                            }
                        }, 1000);

                        break;
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // An error while online shows the channel's stream error text, and offline its
                // network error text. Either way the visible text lets the network receiver try
                // again on the next reconnect.
                Log.e("ExoPlaybackException", error.getMessage(), error);
                progressBar.setVisibility(GONE);
                if (isConnected(getContext())) {
                    errorMessage.setVisibility(VISIBLE);
                    errorMessage.setText(channels.get(0).getStreamErrorMessage());
                } else {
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
        // Starts from window 0 at position 0. prepare resets the position but keeps state, and
        // playWhenReady begins playback once enough has buffered.
        player.seekTo(0, 0);
        player.prepare(mediaSource, true, false);
        player.setPlayWhenReady(true);
    }

    /**
     * Rebinds the views if they were cleared, sets the icon for the new orientation and resizes
     * the view. Landscape fills the parent, hides the system bars and may request a banner.
     * Portrait goes back to the height recorded in init and shows the bars. An NPE while setting
     * the icon is swallowed.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (playerView == null)
            playerView = findViewById(R.id.exo_player_view);
        if (fullScreenButton == null)
            fullScreenButton = playerView.findViewById(R.id.exo_fullscreen_button);
        try {
            if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation)
                fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_enter);
            else
                fullScreenButton.setImageResource(R.drawable.exo_controls_fullscreen_exit);
        } catch (NullPointerException exception) {
        }


        // The banner is hidden first, so portrait always ends without it. In landscape it shows
        // again only when a new ad loads.
        bottomBanner.setVisibility(GONE);
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            // The banner settings are set only in loadData, and are null until it has run.
            if ("true".equals(bottomLandscapeBannerDisplay)) {
                if (bottomLandscapeBannerPref.equals("admob"))
                    GoogleBottomLandscapeBanner_Ads();
                else
                    FacebookBottomLandscapeBanner_Ads();

            } else {
                Log.e("Landscape Banner Ad", "Landscape Banner Ad is disabled");
            }
            RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            setLayoutParams(params);
            hideSystemUI();
        } else {
            RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, initialHeight);
            setLayoutParams(params);
            showSystemUI();
        }
    }

    /**
     * From KitKat on, IMMERSIVE_STICKY makes bars revealed by a swipe hide again by themselves.
     * Older versions use the same layout and hide flags without it.
     */
    private void hideSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        } else {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    private void showSystemUI() {
        // Clears every system UI flag this view set, bringing back the status and navigation bars.
        setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Destroys any earlier Facebook banner and replaces the container's contents with a new one.
     * The container becomes visible only when the ad loads. On error it falls back to AdMob unless
     * AdMob has already failed. For example, Facebook fails, so AdMob is tried; if that fails too,
     * both flags are set and no further banner is requested.
     */
    private void FacebookBottomLandscapeBanner_Ads() {
        if (fbAdView != null)
            fbAdView.destroy();
        fbAdView = new AdView(getContext(), bottomLandscapeBannerAdsFb_id,
                AdSize.BANNER_HEIGHT_50);
        bottomBanner.removeAllViews();
        bottomBanner.addView(fbAdView);

        fbAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("EvvolinMediaPlayer", "onFBAdFailedToLoad: " + adError.getErrorCode() + ", " + adError.getErrorMessage());
                bottomBanner.setVisibility(View.GONE);
                fbBannerFailed = true;
                if (!googleBannerFailed) {
                    GoogleBottomLandscapeBanner_Ads();
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                bottomBanner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        fbAdView.loadAd();
    }

    /**
     * Mirror of the Facebook banner method. It destroys any earlier AdMob banner, fills the
     * container with a standard AdMob banner, and on failure falls back to Facebook unless
     * Facebook has already failed. Both flags stay set, so the two can call each other at most
     * once around.
     */
    private void GoogleBottomLandscapeBanner_Ads() {
        if (mAdView != null)
            mAdView.destroy();
        mAdView = new com.google.android.gms.ads.AdView(getContext());
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        mAdView.setAdUnitId(bottomLandscapeBannerAdsGoogle_id);
        bottomBanner.removeAllViews();
        bottomBanner.addView(mAdView);

        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdLoaded() {
                bottomBanner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("EvvolinMediaPlayer", "onAdFailedToLoad: " + errorCode);
                bottomBanner.setVisibility(View.GONE);
                googleBannerFailed = true;
                if (!fbBannerFailed) {
                    FacebookBottomLandscapeBanner_Ads();
                }
            }

        });
        AdRequest adRequest = new AdRequest.Builder().
                addTestDevice("1E880EEC416CFFD32A8B24591332B907").build();
        mAdView.loadAd(adRequest);
    }


    /**
     * Loads the Facebook pre-roll interstitial and shows it as soon as it loads, destroying any
     * earlier one first. Closing it continues to loadBannerAds. A load error tries AdMob, unless
     * AdMob already failed, in which case it goes straight to loadBannerAds so the content still
     * starts.
     */
    private void showFBInterstitial() {

        if (interstitialAd_fb != null) {
            interstitialAd_fb.destroy();
            interstitialAd_fb = null;
        }

        interstitialAd_fb = new InterstitialAd(getContext(), liveTvPreRollInterstitialFbId);

        interstitialAd_fb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadBannerAds();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("PreRoll FB Interstitial", "Failed to load: " + adError.getErrorMessage() + "(" + adError.getErrorCode() + ")");
                fbInterstitialFailed = true;
                if (admobInterstitialFailed)
                    loadBannerAds();
                else
                    showAdmobInterstitial();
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


        });

        // CacheFlag.VIDEO asks the SDK to cache video assets before the ad counts as loaded.
        interstitialAd_fb.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    /**
     * AdMob counterpart of showFBInterstitial. It shows on load, closing continues to
     * loadBannerAds, and failure tries Facebook unless Facebook already failed. The two shared
     * flags end the chain after one failure on each network.
     */
    private void showAdmobInterstitial() {
        interstitialAd_google = new com.google.android.gms.ads.InterstitialAd(getContext());
        interstitialAd_google.setAdUnitId(liveTvPreRollInterstitialAdmobId);
        interstitialAd_google.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd_google.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("PreRoll Admb Interstiti", "Failed to load: " + "(" + errorCode + ")");
                admobInterstitialFailed = true;
                if (fbInterstitialFailed)
                    loadBannerAds();
                else
                    showFBInterstitial();
            }


            @Override
            public void onAdClosed() {
                loadBannerAds();
            }
        });
        AdRequest interstitialRequest = new AdRequest.Builder().
                addTestDevice("1E880EEC416CFFD32A8B24591332B907").build();
        interstitialAd_google.loadAd(interstitialRequest);

    }

    /**
     * In landscape, any focus change, even losing focus, takes focus back and hides the system
     * bars again. This keeps back-key handling and immersive mode.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            requestFocus();
            hideSystemUI();
        }
    }

    /**
     * Preloads the Facebook back-press interstitial without showing it; onKeyDown shows it.
     * Dismissing it finishes the host Activity, which completes the back press the key handler
     * consumed.
     */
    private void InterstitialAd_facebook_Cache() {
        if (interstitialAd_fb_back != null) {
            interstitialAd_fb_back.destroy();
            interstitialAd_fb_back = null;
        }
        this.interstitialAd_fb_back = new InterstitialAd(getContext(), livetvInterstitialfb_id);

        interstitialAd_fb_back.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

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
        });

        interstitialAd_fb_back.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    /**
     * Preloads the AdMob back-press interstitial; onKeyDown decides whether to show it. Closing it
     * finishes the host Activity in the same way as the Facebook version.
     */
    private void InterstitialAd_google_Cache() {
        this.interstitialAd_google_back = new com.google.android.gms.ads.InterstitialAd(getContext());
        this.interstitialAd_google_back.setAdUnitId(livetvInterstitialadmob_id);
        this.interstitialAd_google_back.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Back Admob Interstitial", "Failed to load: " + errorCode);
            }

            @Override
            public void onAdClosed() {
                scanForActivity(getContext()).finish();
            }
        });

        AdRequest interstitialRequest = new AdRequest.Builder()
                .addTestDevice("95F67F6D5267408CBDD56DC6C581EAF7").build();
        this.interstitialAd_google_back.loadAd(interstitialRequest);
    }

    /**
     * Public pause and play only change playWhenReady on an existing player. They do nothing
     * before initExoPlayer or after releasePlayer.
     */
    public void pause() {
        pausePlayer();
    }

    public void play() {
        startPlayer();
    }

    /**
     * Clears both player and playerView. initExoPlayer looks the view up again, the start-event
     * checker stops on the null player, and the network receiver rebuilds instead of retrying.
     */
    public void releasePlayer() {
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

    private void startPlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Must follow an onResume, because unregisterReceiver throws IllegalArgumentException for a
     * receiver that isn't registered. Cancelling the countdown discards time spent away; it starts
     * again from the full length on the next READY while playing.
     */
    public void onPause() {
        getContext().unregisterReceiver(networkChangeReceiver);
        if (countDownTimer != null)
            countDownTimer.cancel();
        pausePlayer();
    }

    /**
     * Registers for connectivity broadcasts so the view can recover from a lost connection while
     * it is in front.
     */
    public void onResume() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(networkChangeReceiver, filter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            releasePlayer();
            if (liveTvInterstital_Back == null)
                return super.onKeyDown(keyCode, event);

            if (liveTvInterstital_Back.equals("true")) {

                // Preference "fb" tries Facebook first; any other value tries AdMob first.
                if (liveTvInterstitalPreferences.equals("fb")) {
                    if (shouldShowInterstitialBack && interstitialAd_fb_back != null && interstitialAd_fb_back.isAdLoaded()) {

                        interstitialAd_fb_back.show();
                        return true;
                    } else if (shouldShowInterstitialBack && interstitialAd_google_back != null && interstitialAd_google_back.isLoaded()) {

                        interstitialAd_google_back.show();
                        return true;
                    } else
                        return super.onKeyDown(keyCode, event);
                } else {
                    if (shouldShowInterstitialBack && interstitialAd_google_back != null && interstitialAd_google_back.isLoaded()) {

                        interstitialAd_google_back.show();
                        return true;
                    } else if (shouldShowInterstitialBack && interstitialAd_fb_back != null && interstitialAd_fb_back.isAdLoaded()) {

                        interstitialAd_fb_back.show();
                        return true;
                    } else
                        return super.onKeyDown(keyCode, event);
                }

            } else
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Passes the connection state from each connectivity broadcast to its listener and ignores any
     * other action. Being static, it cannot call the outer isConnected, so it carries its own copy
     * with the same rules.
     */
    public static class NetworkChangeReceiver extends BroadcastReceiver {
        private NetworkChangeReceiver.NetworkChangeListener networkChangeListener;

        public interface NetworkChangeListener {
            void onNetworkChanged(boolean connected);
        }

        public NetworkChangeReceiver(NetworkChangeListener networkChangeListener) {
            this.networkChangeListener = networkChangeListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (networkChangeListener != null) {
                    networkChangeListener.onNetworkChanged(isConnected(context));
                }
            }
        }

        /**
         * Reports false when there is no ConnectivityManager or no active network. Otherwise it
         * reports whether the active network is connected.
         */
        public boolean isConnected(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager == null) {
                return false;
            }

            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

            return activeNetwork != null && activeNetwork.isConnected();

        }
    }

    /**
     * Used before loading and before building the player. It follows the same rules as the
     * receiver's copy: no manager or no active network means offline.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        return activeNetwork != null && activeNetwork.isConnected();

    }

    /**
     * The listener gets STATE_BUFFERING and STATE_READY from the player callbacks. Null means no
     * callbacks.
     */
    public void setCustomLiveTvPlayerListener(CustomLiveTvPlayerListener customVideoPlayerListener) {
        this.customVideoPlayerListener = customVideoPlayerListener;
    }

    public interface CustomLiveTvPlayerListener {
        void onPlayerStateChanged(int state);
    }

    /**
     * Walks down ContextWrapper base contexts until it finds an Activity. For example, a
     * ContextThemeWrapper around an Activity returns that Activity after one step. It returns null
     * for null input or a chain with no Activity, and callers use the result without checking.
     */
    public Activity scanForActivity(Context context) {
        if (context == null)
            return null;
        else if (context instanceof Activity)
            return (Activity) context;
        else if (context instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    /**
     * From Marshmallow on, it checks whether the active network has Wi-Fi transport; missing
     * capabilities count as false. Earlier versions ask whether the Wi-Fi network's info reports
     * connected. A missing ConnectivityManager also gives false.
     */
    public boolean isConnectedToWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities == null) {
                return false;
            }

            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        }

        @SuppressWarnings("deprecation")
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null) {
            return false;
        }

        return networkInfo.isConnected();
    }
}
