/*
 * Checks the first launch: the four game buttons stay disabled until the level picture has loaded,
 * and then the first level's picture, header and author credit are shown.
 */
package com.brirelin.findtheanimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends GameTest {

    @Test
    public void launchShowsTheFirstLevelAndEnablesItsButtonsOnceThePictureHasLoaded() {
        // Only create runs here, so the picture cannot have loaded yet and every button must still
        // be disabled.
        controller = Robolectric.buildActivity(FTAActivity.class).create();
        activity = controller.get();
        assertFalse(activity.skipButton.isEnabled());
        assertFalse(activity.hintButton.isEnabled());
        assertFalse(activity.zoneButton.isEnabled());
        assertFalse(activity.zoomButton.isEnabled());

        controller.start().postCreate(null).resume().visible();
        // The skip button becoming enabled is the signal that loading finished, after which the
        // other three buttons are checked together.
        waitFor(() -> activity.skipButton.isEnabled());
        assertTrue(activity.hintButton.isEnabled() && activity.zoneButton.isEnabled() && activity.zoomButton.isEnabled());
        assertEquals(View.VISIBLE, activity.zoomHolder.imageView.getVisibility());
        // A non-null bitmap shows that the picture was actually decoded, not only that the view is
        // visible.
        assertNotNull(((BitmapDrawable) activity.zoomHolder.imageView.getDrawable()).getBitmap());
        assertEquals("level1.png", level().getBg());
        assertEquals("Find the cat", ((TextView) activity.findViewById(R.id.fta_header_text_view)).getText().toString());
        assertEquals("(C) Ann Artist", activity.authorTextView.getText().toString());
        assertEquals(View.VISIBLE, activity.authorButton.getVisibility());
    }
}
