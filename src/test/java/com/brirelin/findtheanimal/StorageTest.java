/*
 * Plain JUnit tests of the storage classes with no activity involved. They cover LevelSD progress
 * and replay, Level's count of found items, and how GameData's initial flag behaves across a Gson
 * round trip.
 */
package com.brirelin.findtheanimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brirelin.findtheanimal.levelpack.storage.GameData;
import com.brirelin.findtheanimal.levelpack.storage.Level;
import com.brirelin.findtheanimal.levelpack.storage.LevelItem;
import com.brirelin.findtheanimal.levelpack.storage.LevelSD;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class StorageTest {

    @Test
    public void levelSDCountsProgressUntilFinishedAndReplayStartsAfresh() {
        // Four differences; after three are found the progress is 3/4 = 0.75 and the level is not
        // yet finished.
        LevelSD sd = new LevelSD(4);
        assertFalse(sd.isNotDownloaded());
        sd.setDifferenceFound(0);
        sd.setDifferenceFound(1);
        sd.setDifferenceFound(2);
        assertEquals(0.75f, sd.getProgress(), 0f);
        assertFalse(sd.isFinnished());
        sd.setDifferenceFound(3);
        assertTrue(sd.isFinnished());

        // Replay zeroes the found count and clears the finished state.
        sd.replay();
        assertEquals(0, sd.getFoundDiff());
        assertFalse(sd.isFinnished());
    }

    @Test
    public void anEmptyLevelSDIsNotDownloadedAndHasNoProgress() {
        // With zero differences the level counts as not downloaded and its progress reads 0.
        LevelSD sd = new LevelSD(0);
        assertTrue(sd.isNotDownloaded());
        assertEquals(0f, sd.getProgress(), 0f);
    }

    @Test
    public void levelCountsFoundItemsAndAnEmptyLevelCountsAsAllFound() {
        LevelItem found = new LevelItem();
        // init with true marks this item found; a fresh LevelItem counts as not found, so the
        // count is 1 of 2.
        found.init(0, true);
        Level level = new Level();
        level.setItems(Arrays.asList(found, new LevelItem()));
        assertEquals(1, level.getFoundCount());
        assertFalse(level.isAllItemsFound());

        // With no items there is nothing left to find, so the level counts as all found.
        level.setItems(new ArrayList<>());
        assertTrue(level.isAllItemsFound());
    }

    @Test
    public void gameDataIsInitialOnlyAsCreatedAndNotOnceReadBack() {
        GameData data = GameData.createInitial(true, 1, 2, 3, 4, new ArrayList<>(), false, "https://example.com/p");
        assertTrue(data.isInitial());
        // After serialising and reading back, isInitial is false while the privacy URL survives,
        // so the initial flag holds only for the object createInitial returned.
        GameData read = new Gson().fromJson(new Gson().toJson(data), GameData.class);
        assertFalse(read.isInitial());
        assertEquals("https://example.com/p", read.getPrivacyUrl());
    }
}
