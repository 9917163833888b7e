/*
 * A circle in field units that Gson fills; ImageTapListener multiplies its radius by the
 * activity's size factor.
 */
package com.brirelin.findtheanimal.levelpack.storage;

/**
 * A circle of the field where a tap finds its item.
 */
public class LevelItemZone {

	private float x;
	private float y;
	private float radius;

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getRadius() {
		return radius;
	}
}
