// Stand-in for ExoPlayer 2 (outside code that is not served here): only what the players call.
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
