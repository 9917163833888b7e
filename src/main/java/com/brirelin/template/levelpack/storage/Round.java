/*
 * Ties a level to its saved state and to the pack folder it came from. All three are fixed at
 * construction, and the folder decides both isExternal and the level's progress key.
 */
package com.brirelin.template.levelpack.storage;

import java.io.File;

import common.BaseRound;

public class Round extends BaseRound {

	private final ILevel level;
	private final ILevelSD levelSD;
	/**
	 * The folder of an external level pack, null for a built-in level.
	 */
	private final File levelPackDir;

	public Round(ILevel level, ILevelSD levelSD, File levelPackDir) {
		this.level = level;
		this.levelSD = levelSD;
		this.levelPackDir = levelPackDir;
	}

	public ILevel getLevel() {
		return level;
	}

	public ILevelSD getLevelSD() {
		return levelSD;
	}

	public File getLevelPackDir() {
		return levelPackDir;
	}

	public boolean isExternal() {
		return levelPackDir != null;
	}
}
