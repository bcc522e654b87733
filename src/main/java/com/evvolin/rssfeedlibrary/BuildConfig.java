package com.evvolin.rssfeedlibrary;

/**
 * The library's build flags. DEBUG turns crash reporting off in the players.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
