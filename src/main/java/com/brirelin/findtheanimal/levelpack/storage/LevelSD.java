/*
 * Tracks which differences of a level are found, with one status per difference in a list sized at
 * construction. Counts, progress and completion are all derived by scanning that list, and replay
 * resets every entry to not found.
 */
package com.brirelin.findtheanimal.levelpack.storage;

import com.brirelin.template.levelpack.storage.ILevelSD;

import java.util.ArrayList;
import java.util.List;

public class LevelSD implements ILevelSD {

	public static final int DIFF_STATUS_NOT_FOUND = 0;
	public static final int DIFF_STATUS_FOUND = 1;

	private List<Integer> differenceStatus = new ArrayList<>();

	public LevelSD(int diffCount) {
		// A count of zero or less leaves the list empty, which isNotDownloaded treats as not
		// downloaded.
		for (int i = 0; i < diffCount; i++) {
			differenceStatus.add(DIFF_STATUS_NOT_FOUND);
		}
	}

	public List<Integer> getDifferenceStatus() {
		return differenceStatus;
	}

	public int getFoundDiff() {
		int foundDiff = 0;
		for (Integer so : differenceStatus) {
			if (so == DIFF_STATUS_FOUND) {
				foundDiff++;
			}
		}
		return foundDiff;
	}

	public int getMaxDiff() {
		return differenceStatus.size();
	}

	@Override
	public float getProgress() {
		if (getMaxDiff() == 0) {
			return 0f;
		}
		// Gives the fraction found; for example, 3 of 4 found gives 0.75. The earlier check avoids
		// dividing by zero.
		return (float)getFoundDiff() / (float)getMaxDiff();
	}

	public boolean isDifferenceFound(int i) {
		return differenceStatus.get(i) == DIFF_STATUS_FOUND;
	}

	@Override
	public boolean isFinnished() {
		for (Integer so : differenceStatus) {
			if (so == DIFF_STATUS_NOT_FOUND) {
				return false;
			}
		}
		// With no entries this also returns true.
		return true;
	}

	@Override
	public boolean isNotDownloaded() {
		return getMaxDiff() == 0;
	}

	@Override
	public void replay() {
		for (int i = 0; i < differenceStatus.size(); i++) {
			setDifferenceNotFound(i);
		}
	}

	public void setDifferenceFound(int i) {
		differenceStatus.set(i, DIFF_STATUS_FOUND);
	}

	public void setDifferenceNotFound(int i) {
		differenceStatus.set(i, DIFF_STATUS_NOT_FOUND);
	}
}
