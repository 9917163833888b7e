/*
 * Runs a tick loop on its own thread and hands each tick to the UI thread through runOnUiThread,
 * so the tick reads and changes mode, xOffset and yOffset on the UI thread. The constructor starts
 * the thread at once. setMode(1) arms a one-time restore that fires once the activity counts a
 * loaded image. xOffset and yOffset are tick countdowns that callers set from outside. The loop
 * ends when running is cleared, when thread no longer names the ticking thread, or on an
 * interrupt.
 */
package com.brirelin.findtheanimal;

import android.view.View;

import androidx.appcompat.widget.ZoomHolder;

/**
 * Ticks on its own thread while running and does the view work of each tick on the UI thread:
 * restoring the marks once a fresh field has loaded, and showing the hint circle (xOffset) and
 * the zone hint (yOffset) for as many ticks as they count.
 */
public class FieldAnimator implements Runnable {

    /**
     * The tick period; Thread.sleep makes the interval at least this long, plus the UI thread's
     * delay in running the posted tick.
     */
    private static final long TICK_MILLIS = 50;

    public volatile boolean running = true;
    public volatile Thread thread;
    public int xOffset = 0;
    public int yOffset = 0;

    private final FTAActivity activity;
    private int mode = 0;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Mode drops back to 0 right after message 1 is sent, so one setMode(1) call causes
            // one restore, not one restore per tick.
            if (mode == 1 && activity.loadedImageCount >= 1) {
                activity.loadHandler.sendEmptyMessage(1);
                mode = 0;
            }
            // Example: setting xOffset to 40 keeps the hint shown for 40 ticks, about 2 seconds,
            // and the first tick that finds it at 0 hides it.
            if (xOffset > 0) {
                xOffset--;
                activity.hintImage.setVisibility(View.VISIBLE);
            } else {
                activity.hideHint();
            }
            if (yOffset > 0) {
                yOffset--;
                // The zone hint view may be null, and then it is skipped while the countdown still
                // runs down.
                if (activity.zoneHintView != null) {
                    activity.zoneHintView.setVisibility(View.VISIBLE);
                }
            } else {
                activity.hideZoneViews();
            }
        }
    };

    public FieldAnimator(FTAActivity activity, ZoomHolder holder) {
        this.activity = activity;
        // The thread starts before the constructor returns, so ticks can begin before the caller
        // has stored this animator; the holder argument is not kept.
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Mode 1 waits for the field picture and then restores its marks; mode 0 does nothing more.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        // A thread that onRestart has replaced ends, so that one thread ticks at a time.
        while (running && thread == Thread.currentThread()) {
            activity.runOnUiThread(tick);
            try {
                Thread.sleep(TICK_MILLIS);
            } catch (InterruptedException e) {
                // An interrupt ends this thread at once and leaves running unchanged.
                return;
            }
        }
    }
}
