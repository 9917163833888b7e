/*
 * Robolectric tests that drive the game activity through helpers inherited from GameTest to check
 * the paid hint circle, the zone hint and the zoom button. Each test starts the level and finds
 * all but one item so there is an unfound target. It then presses a button, answers the
 * confirmation dialog and checks the coin balance and what shows on screen. Costs are read from
 * the balance change from the starting 30 coins: 5 for the hint and 10 for the zone.
 */
package com.brirelin.findtheanimal;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RelativeLayout;

import com.brirelin.findtheanimal.levelpack.storage.LevelItem;
import com.twozgames.template.TemplateApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HintZoomTest extends GameTest {

    /**
     * Taps the first two items and returns the third, still unfound, so the hint and zone tests
     * assume a level with exactly three items.
     */
    private LevelItem findAllButTheOwl() {
        tap(level().getItems().get(0));
        tap(level().getItems().get(1));
        return level().getItems().get(2);
    }

    @Test
    public void theHintCircleShowsOnAnUnfoundAnimalForItsCostAndHidesByItself() {
        start();
        LevelItem owl = findAllButTheOwl();
        activity.hintButton.performClick();
        answer(BUTTON_POSITIVE);
        assertEquals(25, coins());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.hintImage.getLayoutParams();
        // The margins put the centre of the hint image on the item's scaled position; a tolerance
        // of 1 absorbs the int truncation on both sides.
        assertEquals((int) (owl.getX() * activity.scaleX), lp.leftMargin + activity.hintWidth / 2, 1);
        assertEquals((int) (owl.getY() * activity.scaleY), lp.topMargin + activity.hintHeight / 2, 1);
        // Waiting for visible and then invisible, with no further input, shows that the circle
        // hides on its own.
        waitFor(() -> activity.hintImage.getVisibility() == View.VISIBLE);
        waitFor(() -> activity.hintImage.getVisibility() == View.INVISIBLE);

        // Adds the difference, so the balance becomes exactly 4, one below the hint cost of 5.
        TemplateApplication.instance.addCoins(4 - coins());
        activity.hintButton.performClick();
        assertEquals(activity.getString(R.string.not_enough_coins), shadowOf(dialog()).getTitle());
        answer(BUTTON_NEGATIVE);
        assertEquals(4, coins());
    }

    @Test
    public void theZoneHintShowsTheZoneOfAnUnfoundAnimalForTenCoinsAndHidesByItself() {
        start();
        findAllButTheOwl();
        activity.zoneButton.performClick();
        answer(BUTTON_POSITIVE);
        assertEquals(20, coins());
        // Only the third zone view appears, matching the third item being the one left unfound.
        waitFor(() -> activity.zone3View.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, activity.zone1View.getVisibility());
        assertEquals(View.INVISIBLE, activity.zone2View.getVisibility());
        waitFor(() -> activity.zone3View.getVisibility() == View.INVISIBLE);
    }

    private void zoomedTo(float stop) {
        // The scale animates as a float, so the check waits until it is within 0.001 of the stop
        // rather than exactly equal.
        waitFor(() -> Math.abs(activity.mAttacher.getScale() - stop) < 0.001f);
    }

    @Test
    public void zoomAsksFirstThenStepsThroughItsStopsAndTheMarksFollow() {
        start();
        tap(level().getItems().get(1));
        RelativeLayout.LayoutParams mark = (RelativeLayout.LayoutParams) activity.markViews.get(0).second.getLayoutParams();
        int width = mark.width;
        int left = mark.leftMargin;

        activity.zoomButton.performClick();
        answer(BUTTON_POSITIVE);
        zoomedTo(1.8f);
        assertEquals((int) (width * 1.8f), mark.width, 1);
        assertNotEquals(left, mark.leftMargin);

        // Clears the dialogs recorded so far, so the final assertNull sees only dialogs from the
        // later presses.
        ShadowAlertDialog.reset();
        // After 1.8 the presses cycle through 2.6, then back to 1, then 1.8 again.
        float[] stops = {2.6f, 1f, 1.8f};
        for (float stop : stops) {
            activity.zoomButton.performClick();
            zoomedTo(stop);
            assertEquals((int) (width * stop), mark.width, 1);
        }
        assertNull("later presses don't ask", dialog());
    }
}
