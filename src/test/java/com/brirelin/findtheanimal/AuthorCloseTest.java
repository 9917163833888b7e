/*
 * Robolectric tests of the author links, of Back, and of the animator's thread across stop and
 * restart.
 */
package com.brirelin.findtheanimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class AuthorCloseTest extends GameTest {

    @Test
    public void theCreditAndIconOpenTheLinkAndALevelWithoutOneOpensNothing() {
        start();
        ShadowActivity shadow = shadowOf(activity);
        // Both the credit text and the icon must send a VIEW intent for the first level's author
        // link.
        for (View view : new View[]{activity.authorTextView, activity.authorButton}) {
            view.performClick();
            Intent intent = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://example.com/ann", intent.getDataString());
        }

        // The second level's author has no link, so the icon is hidden and a click on the text
        // starts nothing.
        activity.nextLevel();
        assertEquals("(C) Bob Painter", activity.authorTextView.getText().toString());
        assertEquals(View.INVISIBLE, activity.authorButton.getVisibility());
        activity.authorTextView.performClick();
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void backClosesTheGameAndStopsTheAnimator() throws Exception {
        start();
        FieldAnimator animator = activity.zoomHolder.animator;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The timeout on join makes the test fail instead of hang if the thread keeps ticking.
        animator.thread.join(1000);
        assertFalse(animator.thread.isAlive());
    }

    @Test
    public void afterStopAndRestartAHintStillShowsAndHides() throws Exception {
        start();
        FieldAnimator animator = activity.zoomHolder.animator;
        Thread stopped = animator.thread;
        // Stopping must end the animator's thread; the old thread is kept so the test can check
        // that.
        controller.pause().stop();
        stopped.join(1000);
        assertFalse(stopped.isAlive());

        // After restart, a hint taken from the dialog must still show and then hide, which happens
        // only if an animator ticks again.
        controller.restart().resume();
        activity.hintButton.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> activity.hintImage.getVisibility() == View.VISIBLE);
        waitFor(() -> activity.hintImage.getVisibility() == View.INVISIBLE);
    }
}
