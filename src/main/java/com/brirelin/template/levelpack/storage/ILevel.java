/*
 * Gives a level's background picture name, which also keys its saved progress.
 */
package com.brirelin.template.levelpack.storage;

public interface ILevel {

	String getBg();
}
