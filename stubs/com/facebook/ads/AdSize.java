// Stand-in for Facebook Audience Network (an ad service, not rebuilt): only what the players call.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
