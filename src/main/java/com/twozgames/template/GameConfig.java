/*
 * Gson fills the private fields from settings.json, leaving 0 for any missing number and null for
 * a missing assetsDir. isFullVersion is not stored: it asks AppStore on every call, so its answer
 * can change between calls.
 */
package com.twozgames.template;

import billing.AppStore;

/**
 * The game settings, read with Gson from assets/settings.json.
 */
public class GameConfig {

    private int gameType;
    private int skipLevelCost;
    private int hintCost;
    private int startCoins;
    /**
     * The folder of assets that holds levels.json and the level pictures.
     */
    public String assetsDir;

    public int getGameType() {
        return gameType;
    }

    public int getSkipLevelCost() {
        return skipLevelCost;
    }

    public int getHintCost() {
        return hintCost;
    }

    public int getStartCoins() {
        return startCoins;
    }

    public boolean isFullVersion() {
        return AppStore.isFullVersionPurchased();
    }
}
