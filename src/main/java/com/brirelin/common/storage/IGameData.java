/*
 * Declares accessors for a version id, a privacy link and an initial flag, plus setLostValues,
 * which takes another instance.
 */
package com.brirelin.common.storage;

public interface IGameData {

	String getNewVerId();

	String getPrivacyUrl();

	boolean isInitial();

	void setLostValues(IGameData gameData);
}
