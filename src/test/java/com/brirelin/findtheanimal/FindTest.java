/*
 * Plays the game through real taps: it checks the hit radius, finding every animal, progress
 * surviving a restart, and a level pack from the files folder.
 */
package com.brirelin.findtheanimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.brirelin.findtheanimal.levelpack.storage.LevelItem;
import com.brirelin.findtheanimal.levelpack.storage.LevelSD;
import com.brirelin.template.levelpack.storage.Round;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class FindTest extends GameTest {

    @Test
    public void aTapWithinTheZoneTimesTheSizeFactorMarksTheAnimalAndOtherTapsDoNot() {
        start();
        // The test reports both sounds as loaded so that the listener's loaded checks pass and the
        // plays can be checked.
        ShadowSoundPool sounds = shadowOf(activity.soundPool);
        sounds.notifyResourceLoaded(R.raw.done_sound, true);
        sounds.notifyResourceLoaded(R.raw.failure_sound, true);
        LevelItem dog = level().getItems().get(1);

        // The dog's zone has radius 20 and the size factor is 3: 65 field units away is a miss.
        tap((dog.getX() + 65) / 960f, dog.getY() / 720f);
        assertTrue(activity.markViews.isEmpty());
        assertTrue(sounds.wasResourcePlayed(R.raw.failure_sound));
        assertFalse(sounds.wasResourcePlayed(R.raw.done_sound));

        // 55 units is within the 60-unit limit, so this tap finds the dog.
        tap((dog.getX() + 55) / 960f, dog.getY() / 720f);
        assertTrue(dog.isFound());
        assertEquals(1, activity.markViews.size());
        assertSame(dog, activity.markViews.get(0).first);
        // The find must reach LevelSD as well, since LevelSD is what saveProgress stores.
        assertTrue(((LevelSD) ((Round) activity.currentRound).getLevelSD()).isDifferenceFound(1));
        assertTrue(sounds.wasResourcePlayed(R.raw.done_sound));
    }

    @Test
    public void findingAllThreeOpensTheSecondLevelWithTheDefaultHeader() {
        start();
        List<LevelItem> items = level().getItems();
        tap(items.get(0));
        tap(items.get(1));
        // Two of the three animals are found, so the level must not have changed yet.
        assertEquals("level1.png", level().getBg());
        tap(items.get(2));

        assertEquals("level2.png", level().getBg());
        // Waits for the new picture so the marks and header are read after the field is set up.
        loaded();
        assertTrue(activity.markViews.isEmpty());
        assertEquals("Find the animals", ((TextView) activity.findViewById(R.id.fta_header_text_view)).getText().toString());
    }

    @Test
    public void startingAgainShowsTheSameLevelWithItsFoundAnimalsMarked() {
        start();
        activity.nextLevel();
        loaded();
        tap(level().getItems().get(1));
        // Destroying and starting again builds a new activity, so the level and the fox mark can
        // only come from the saved preferences.
        controller.pause().stop().destroy();

        start();
        assertEquals("level2.png", level().getBg());
        assertEquals(1, activity.markViews.size());
        assertEquals("fox", activity.markViews.get(0).first.getType());
        assertTrue(activity.markViews.get(0).first.isFound());
        assertFalse(level().getItems().get(0).isFound());
    }

    @Test
    public void aLevelPackInTheFilesDirIsPlayedAfterTheBuiltInLevelsFromItsFolder() throws Exception {
        // The pack must exist before start, because onCreate reads the levels only once.
        File pack = new File(RuntimeEnvironment.getApplication().getFilesDir(), "levelpacks/zoo");
        assertTrue(pack.mkdirs());
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("findtheanimal/level1.png");
             OutputStream out = new FileOutputStream(new File(pack, "zoo.png"))) {
            // The pack uses a copy of a built-in picture as its background.
            in.transferTo(out);
        }
        // One owl at the field centre, with a single zone of radius 20 at the same point.
        Files.write(new File(pack, "levels.json").toPath(), ("[{\"bg\": \"zoo.png\", \"items\": [{\"type\": \"owl\","
                + " \"x\": 480, \"y\": 360, \"zone\": 2, \"zones\": [{\"x\": 480, \"y\": 360, \"radius\": 20}]}]}]")
                .getBytes(StandardCharsets.UTF_8));

        start();
        // Two nextLevel calls step past the two built-in levels to the pack's round.
        activity.nextLevel();
        activity.nextLevel();
        Round round = (Round) activity.currentRound;
        assertEquals(pack, round.getLevelPackDir());
        loaded();
        assertEquals("Find the owl", ((TextView) activity.findViewById(R.id.fta_header_text_view)).getText().toString());

        // Finding the only owl completes the last level, so nextLevel wraps to the first.
        tap(0.5f, 0.5f);
        assertEquals("the first level follows the last", "level1.png", level().getBg());
    }
}
