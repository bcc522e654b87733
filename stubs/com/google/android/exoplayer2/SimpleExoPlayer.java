// Stand-in for ExoPlayer 2 (outside code that is not served here): only what the players call.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays a media source by loading its playlist: BUFFERING while it loads, READY once it has, an
 * error when it can't. The position advances with the clock while READY and playing, and a
 * playlist of known duration reaches ENDED once played through. Listeners are called on the main
 * looper.
 */
public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endOfMedia = new Runnable() {
        @Override
        public void run() {
            syncPosition();
            positionMs = durationMs;
            setState(STATE_ENDED);
        }
    };
    private HlsMediaSource mediaSource;
    private AudioAttributes audioAttributes;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private int windowIndex;
    private long positionMs;
    private long playingSinceMs = -1;
    private long durationMs = C.TIME_UNSET;
    // Bumped by every load, stop and release, so reports from an earlier one are dropped.
    private int generation;

    /**
     * Of the listener callbacks, this stub only ever calls onPlayerStateChanged and onPlayerError,
     * while ExoPlayer also reports timeline, track, loading and seek events.
     */
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /**
     * handleAudioFocus is ignored here, whereas ExoPlayer requests and abandons audio focus when
     * it is true.
     */
    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
        this.audioAttributes = audioAttributes;
    }

    /**
     * Any window index is stored without a check, unlike ExoPlayer, which throws
     * IllegalSeekPositionException for an index outside a non-empty timeline.
     */
    public void seekTo(int windowIndex, long positionMs) {
        syncPosition();
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
        restartClock();
    }

    /**
     * resetState is ignored in this stub, while ExoPlayer uses it to clear the old timeline and
     * tracks.
     */
    public void prepare(HlsMediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        if (resetPosition) {
            positionMs = 0;
        }
        load();
    }

    public void retry() {
        if (mediaSource != null) {
            load();
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        syncPosition();
        this.playWhenReady = playWhenReady;
        restartClock();
        if (state != STATE_IDLE) {
            notifyState(state);
        }
    }

    public int getPlaybackState() {
        return state;
    }

    public long getCurrentPosition() {
        long position = positionMs;
        if (playingSinceMs >= 0) {
            position += SystemClock.uptimeMillis() - playingSinceMs;
        }
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    public long getDuration() {
        return durationMs;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public void stop() {
        syncPosition();
        generation++;
        state = STATE_IDLE;
        restartClock();
    }

    public void release() {
        stop();
        listeners.clear();
    }

    private void load() {
        final int loadGeneration = ++generation;
        final HlsMediaSource source = mediaSource;
        setState(STATE_BUFFERING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final long duration = source.load();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadGeneration == generation) {
                                durationMs = duration;
                                setState(STATE_READY);
                            }
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadGeneration == generation) {
                                setState(STATE_IDLE);
                                ExoPlaybackException error = new ExoPlaybackException("Source error: " + e.getMessage(), e);
                                for (Player.EventListener listener : listeners) {
                                    listener.onPlayerError(error);
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void setState(int newState) {
        syncPosition();
        state = newState;
        restartClock();
        notifyState(newState);
    }

    private void notifyState(final int reportedState) {
        final int reportGeneration = generation;
        final boolean reportedPlayWhenReady = playWhenReady;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (reportGeneration == generation) {
                    for (Player.EventListener listener : listeners) {
                        listener.onPlayerStateChanged(reportedPlayWhenReady, reportedState);
                    }
                }
            }
        });
    }

    private void syncPosition() {
        positionMs = getCurrentPosition();
        playingSinceMs = -1;
    }

    private void restartClock() {
        handler.removeCallbacks(endOfMedia);
        if (state == STATE_READY && playWhenReady) {
            playingSinceMs = SystemClock.uptimeMillis();
            if (durationMs != C.TIME_UNSET) {
                handler.postDelayed(endOfMedia, Math.max(0, durationMs - positionMs));
            }
        }
    }
}
