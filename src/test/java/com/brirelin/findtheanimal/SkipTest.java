/*
 * Tests the skip button with confirmation dialogs across three cases: enough coins, too few coins
 * and the full version, plus the boundary of canAddCoins. Skipping costs 20 coins, and a skipped
 * level comes back after the next one, keeping its progress.
 */
package com.brirelin.findtheanimal;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.brirelin.findtheanimal.levelpack.storage.Level;
import com.twozgames.template.TemplateApplication;

import org.junit.After;
import org.junit.Test;

import billing.AppStore;

public class SkipTest extends GameTest {

    /**
     * The purchase flag is static, so it is reset after every test to keep the tests from
     * depending on each other.
     */
    @After
    public void unpaid() {
        AppStore.setFullVersionPurchased(false);
    }

    @Test
    public void withEnoughCoinsYesTakesTheCostHidesTheHintAndOpensTheNextLevelKeepingProgress() {
        start();
        tap(level().getItems().get(0));
        Level first = level();
        activity.skipButton.performClick();
        // Declining keeps the very same Level object and all 30 coins.
        answer(BUTTON_NEGATIVE);
        assertSame(first, level());
        assertEquals(30, coins());

        activity.hintButton.performClick();
        answer(BUTTON_POSITIVE);
        activity.skipButton.performClick();
        answer(BUTTON_POSITIVE);
        // Starting 30, minus 5 for the hint, minus 20 for the skip, leaves 5.
        assertEquals(30 - 5 - 20, coins());
        assertEquals(View.INVISIBLE, activity.hintImage.getVisibility());
        assertEquals(0, activity.zoomHolder.animator.xOffset);
        assertEquals("level2.png", level().getBg());

        loaded();
        // Advancing from the second level returns to the skipped first one, and the same object
        // comes back with its found item.
        activity.nextLevel();
        loaded();
        assertSame(first, level());
        assertEquals("the found cat is marked again", 1, activity.markViews.size());
    }

    @Test
    public void withTooFewCoinsBothAnswersLeaveCoinsAndLevel() {
        start();
        // Sets the balance to 19, one below the skip cost, so neither answer may spend or skip.
        TemplateApplication.instance.addCoins(19 - coins());
        Level first = level();
        activity.skipButton.performClick();
        assertEquals(activity.getString(R.string.you_do_not_have_enough_coins_for_skip_level), shadowOf(dialog()).getMessage());
        answer(BUTTON_NEGATIVE);
        activity.skipButton.performClick();
        answer(BUTTON_POSITIVE);
        assertSame(first, level());
        assertEquals(19, coins());
        // The positive answer on the too-few-coins dialog does not turn the game into the full
        // version.
        assertFalse(activity.getGameConfig().isFullVersion());
    }

    @Test
    public void theFullVersionSkipsAtNoCost() {
        // Set before start so the activity sees the purchase from launch and shows the no-cost
        // message.
        AppStore.setFullVersionPurchased(true);
        start();
        activity.skipButton.performClick();
        assertEquals(activity.getString(R.string.do_you_really_want_to_postpone_level_fv), shadowOf(dialog()).getMessage());
        answer(BUTTON_POSITIVE);
        assertEquals("level2.png", level().getBg());
        assertEquals(30, coins());
    }

    @Test
    public void coinsThatExactlyCoverACostAllowIt() {
        TemplateApplication app = TemplateApplication.instance;
        // Sets the balance to exactly 20: spending 20 is allowed and spending 21 is refused.
        app.addCoins(20 - app.getCoins());
        assertTrue(app.canAddCoins(-20));
        assertFalse(app.canAddCoins(-21));
    }
}
