/*
 * Holds one hidden animal of a level as Gson reads it from levels.json: its header name, its mark
 * point, the third of the field it tints and the circles a tap may hit. It also holds the found
 * flag, which init sets from the saved progress.
 */
package com.brirelin.findtheanimal.levelpack.storage;

import java.util.List;

public class LevelItem {

	/**
	 * The name of the string resource that the header shows, e.g. "cat".
	 */
	private String type;
	private float x;
	private float y;
	/**
	 * The third of the field that zone_1 to zone_3 tint: 1, 2 or 3.
	 */
	private int zone;
	private int markType;
	private List<LevelItemZone> zones;
	/**
	 * Transient: the state of play lives in LevelSD, and init copies it here.
	 */
	private transient boolean found;

	public String getType() {
		return type;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getZone() {
		return zone;
	}

	public int getMarkType() {
		return markType;
	}

	public List<LevelItemZone> getZones() {
		return zones;
	}

	/**
	 * index is the item's place in the level and in its LevelSD; the item keeps only the state.
	 */
	public void init(int index, boolean found) {
		// Only found is stored, and the index is ignored. Because the field is transient, Gson
		// never reads it from or writes it to JSON.
		this.found = found;
	}

	public boolean isFound() {
		return found;
	}
}
