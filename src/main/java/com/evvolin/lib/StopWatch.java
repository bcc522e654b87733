package com.evvolin.lib;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Counts elapsed time with a Handler that re-posts a runnable every second and calls onTick when
 * the seconds value changes. new Handler() binds to the constructing thread's Looper, so the
 * object must be built on a thread that has one. pause does not shift startTime, so after resume
 * the elapsed time still includes the paused span.
 */
public abstract class StopWatch {

    private Handler handler = new Handler();
    private long startTime;
    private long completedTime;
    private int seconds;
    private int minutes;
    private int milliSeconds;
    private long counter;
    private long completedSecondsCheck;

    private boolean isPaused = false;
    private boolean isStopped = false;

    //executes while the stopwatch is neither paused nor stopped
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            completedTime = SystemClock.uptimeMillis() - startTime;

            //converting milliseconds to seconds and minutes
            seconds = (int) (completedTime / 1000);
            // Example: at 75300 ms, seconds is 75, then minutes 1, seconds 15 and milliSeconds
            // 300.
            minutes = seconds / 60;
            seconds = seconds % 60;
            milliSeconds = (int) (completedTime % 1000);

            // counter is the seconds within the minute, so onTick receives 15 at 75 s and the
            // value wraps after 59.
            counter = seconds;

            // The first run sees 0 against the initial 0, so there is no tick at zero.
            if (completedSecondsCheck != counter){
                onTick(counter);
            }

            completedSecondsCheck = counter;

            if (!isPaused && !isStopped) {
                // A run that start() or resume() queued while this one was pending is dropped, so
                // one chain runs.
                handler.removeCallbacks(this);
                handler.postDelayed(this, 1000);
            }
        }
    };

    void start() {
        isPaused = false;
        isStopped = false;
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(runnable, 0);
    }

    void pause() {
        // Pausing only stops the next re-post, and the already scheduled run still executes once.
        if (!isStopped) {
            if (!isPaused)
                isPaused = true;
        }
    }

    void resume() {
        if (!isStopped) {
            isPaused = false;
            handler.postDelayed(runnable, 0);
        }
    }

    void stop() {
        if (!isStopped) {
            // Removing pending runs ends the chain at once, and a stopped watch ignores later
            // pause and resume calls.
            handler.removeCallbacks(runnable);
            isStopped = true;
        }
    }

    abstract void onTick(long seconds);
}
