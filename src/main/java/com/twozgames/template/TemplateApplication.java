/*
 * Reads settings.json once at process start into a GameConfig and keeps the coin balance in the
 * "template" preferences. The static instance lets listeners and activities reach it without a
 * context.
 */
package com.twozgames.template;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class TemplateApplication extends Application {

    public static TemplateApplication instance;

    private GameConfig gameConfig;
    private SharedPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefs = getSharedPreferences("template", MODE_PRIVATE);
        try (Reader reader = new InputStreamReader(getAssets().open("settings.json"), StandardCharsets.UTF_8)) {
            gameConfig = new Gson().fromJson(reader, GameConfig.class);
        } catch (IOException e) {
            // Without the settings, the process cannot start; this exception ends onCreate.
            throw new IllegalStateException("assets/settings.json can't be read", e);
        }
    }

    public GameConfig getGameConfig() {
        return gameConfig;
    }

    public int getCoins() {
        // Until coins are first written, the balance is the configured start coins.
        return prefs.getInt("coins", gameConfig.getStartCoins());
    }

    public boolean canAddCoins(int delta) {
        // Example: with 3 coins, a delta of -5 gives -2, so false; a delta of -3 gives 0, so true.
        return getCoins() + delta >= 0;
    }

    public void addCoins(int delta) {
        // Reads the balance and then writes it back; this method accepts any delta, so the caller
        // checks canAddCoins first.
        prefs.edit().putInt("coins", getCoins() + delta).apply();
    }
}
