/*
 * The base of the game tests. start builds FTAActivity through Robolectric's full lifecycle and
 * waits for the field; the helpers tap the picture, read the level and coins, and answer dialogs.
 * The animator ticks on its own thread and posts to the main looper, so waits poll with real
 * sleeps while advancing the main looper by hand.
 */
package com.brirelin.findtheanimal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.brirelin.findtheanimal.levelpack.storage.Level;
import com.brirelin.findtheanimal.levelpack.storage.LevelItem;
import com.brirelin.template.levelpack.storage.Round;
import com.twozgames.template.TemplateApplication;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the game as the launcher does and plays it through its views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    protected ActivityController<FTAActivity> controller;
    protected FTAActivity activity;

    protected void start() {
        // setup runs create, start and resume, as a launch does.
        controller = Robolectric.buildActivity(FTAActivity.class).setup();
        activity = controller.get();
        loaded();
    }

    /** Waits for the field picture and for the animator to restore its marks, as a player does. */
    protected void loaded() {
        waitFor(() -> activity.loadedImageCount >= 1);
        // The extra 300 ms gives the 50 ms animator several ticks to send its restore message.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails after 10 seconds instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Each poll advances the main looper 10 ms so that the ticks the animator posted
            // actually run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    protected Level level() {
        return (Level) ((Round) activity.currentRound).getLevel();
    }

    protected int coins() {
        return TemplateApplication.instance.getCoins();
    }

    /** A tap at fractions of the picture, through the picture's view. */
    protected void tap(float fx, float fy) {
        View view = activity.zoomHolder.imageView;
        // The display rect is where the picture sits in the view after fitting and zoom, so the
        // fractions land on the picture, not the view; for example, left 0, width 1080 and fx 0.5
        // give x 540.
        RectF rect = activity.mAttacher.getDisplayRect();
        float x = rect.left + fx * rect.width();
        float y = rect.top + fy * rect.height();
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up 50 ms after the down at the same point counts as a tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A single tap counts once no second tap can follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
    }

    protected void tap(LevelItem item) {
        // Taps the item's x and y, turned into fractions of the field.
        tap(item.getX() / activity.getFieldWidth(), item.getY() / activity.getFieldHeight());
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void answer(int button) {
        dialog().getButton(button).performClick();
        // Idles the looper so the click's work runs before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
