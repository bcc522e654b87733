package com.evvolin.lib;

/**
 * One channel's settings from the channel-config server. Gson fills the fields; each JSON key is
 * the field's name.
 */
public class Channel {
    private Integer videoplayDurationForInterstital;
    private String admobAppId;
    private String admobVideoAd;
    private String admobVideoAdId;
    private String gaAnalyticsId;
    private String streamErrorMessage;
    private String networkErrorMessage;
    private String channelName;
    private String livetvBottomLandscapeBannerDisplay;
    private String livetvBottomLandscapeBannerPreference;
    private String livetvBottomLandscapeBannerIdAdmob;
    private String livetvBottomLandscapeBannerIdFb;
    private String livetvInterstitialPreroll;
    private String livetvPrerollInterstitialPreference;
    private String livetvPrerollInterstitialIdAdmob;
    private String livetvPrerollInterstitialIdFb;
    private String livetvInterstitialBack;
    private String livetvInterstitialIdAdmob;
    private String livetvInterstitialIdFb;
    private String livetvInterstitialPreference;
    private String livetvUrl;
    private String webviewUrl;
    private String vodBottomLandscapeBannerDisplay;
    private String vodLandscapeBannerPreference;
    private String vodLandscapeBannerIdAdmob;
    private String vodLandscapeBannerIdFb;
    private String vodInterstitialPreroll;
    private String vodPrerollInterstitialPreference;
    private String vodPrerollInterstitialIdAdmob;
    private String vodPrerollInterstitialIdFb;
    private String vodInterstitialBack;
    private String vodInterstitialIdAdmob;
    private String vodInterstitialIdFb;
    private String vodInterstitialPreference;
    private String vodTopBannerDisplay;
    private String vodTopBannerPreference;
    private String vodTopBannerIdAdmob;
    private String vodTopBannerIdFb;
    private String vodBottomBannerDisplay;
    private String vodBottomBannerPreference;
    private String vodBottomBannerIdAdmob;
    private String vodBottomBannerIdFb;

    public Integer getVideoplayDurationForInterstital() {
        return videoplayDurationForInterstital;
    }

    public String getAdmobAppId() {
        return admobAppId;
    }

    public String getAdmobVideoAd() {
        return admobVideoAd;
    }

    public String getAdmobVideoAdId() {
        return admobVideoAdId;
    }

    public String getGaAnalyticsId() {
        return gaAnalyticsId;
    }

    public String getStreamErrorMessage() {
        return streamErrorMessage;
    }

    public String getNetworkErrorMessage() {
        return networkErrorMessage;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getLivetvBottomLandscapeBannerDisplay() {
        return livetvBottomLandscapeBannerDisplay;
    }

    public String getLivetvBottomLandscapeBannerPreference() {
        return livetvBottomLandscapeBannerPreference;
    }

    public String getLivetvBottomLandscapeBannerIdAdmob() {
        return livetvBottomLandscapeBannerIdAdmob;
    }

    public String getLivetvBottomLandscapeBannerIdFb() {
        return livetvBottomLandscapeBannerIdFb;
    }

    public String getLivetvInterstitialPreroll() {
        return livetvInterstitialPreroll;
    }

    public String getLivetvPrerollInterstitialPreference() {
        return livetvPrerollInterstitialPreference;
    }

    public String getLivetvPrerollInterstitialIdAdmob() {
        return livetvPrerollInterstitialIdAdmob;
    }

    public String getLivetvPrerollInterstitialIdFb() {
        return livetvPrerollInterstitialIdFb;
    }

    public String getLivetvInterstitialBack() {
        return livetvInterstitialBack;
    }

    public String getLivetvInterstitialIdAdmob() {
        return livetvInterstitialIdAdmob;
    }

    public String getLivetvInterstitialIdFb() {
        return livetvInterstitialIdFb;
    }

    public String getLivetvInterstitialPreference() {
        return livetvInterstitialPreference;
    }

    public String getLivetvUrl() {
        return livetvUrl;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public String getVodBottomLandscapeBannerDisplay() {
        return vodBottomLandscapeBannerDisplay;
    }

    public String getVodLandscapeBannerPreference() {
        return vodLandscapeBannerPreference;
    }

    public String getVodLandscapeBannerIdAdmob() {
        return vodLandscapeBannerIdAdmob;
    }

    public String getVodLandscapeBannerIdFb() {
        return vodLandscapeBannerIdFb;
    }

    public String getVodInterstitialPreroll() {
        return vodInterstitialPreroll;
    }

    public String getVodPrerollInterstitialPreference() {
        return vodPrerollInterstitialPreference;
    }

    public String getVodPrerollInterstitialIdAdmob() {
        return vodPrerollInterstitialIdAdmob;
    }

    public String getVodPrerollInterstitialIdFb() {
        return vodPrerollInterstitialIdFb;
    }

    public String getVodInterstitialBack() {
        return vodInterstitialBack;
    }

    public String getVodInterstitialIdAdmob() {
        return vodInterstitialIdAdmob;
    }

    public String getVodInterstitialIdFb() {
        return vodInterstitialIdFb;
    }

    public String getVodInterstitialPreference() {
        return vodInterstitialPreference;
    }

    public String getVodTopBannerDisplay() {
        return vodTopBannerDisplay;
    }

    public String getVodTopBannerPreference() {
        return vodTopBannerPreference;
    }

    public String getVodTopBannerIdAdmob() {
        return vodTopBannerIdAdmob;
    }

    public String getVodTopBannerIdFb() {
        return vodTopBannerIdFb;
    }

    public String getVodBottomBannerDisplay() {
        return vodBottomBannerDisplay;
    }

    public String getVodBottomBannerPreference() {
        return vodBottomBannerPreference;
    }

    public String getVodBottomBannerIdAdmob() {
        return vodBottomBannerIdAdmob;
    }

    public String getVodBottomBannerIdFb() {
        return vodBottomBannerIdFb;
    }
}
