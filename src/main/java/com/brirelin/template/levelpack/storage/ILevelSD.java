/*
 * A level's saved state: progress, finished and not-downloaded flags, and replay, which openLevel
 * calls on a finished level.
 */
package com.brirelin.template.levelpack.storage;

public interface ILevelSD {

	float getProgress();

	boolean isFinnished();

	boolean isNotDownloaded();

	void replay();
}
