/*
 * Sets up the shared game screen. It derives the field scale from the display, reads the built-in
 * levels and then every level pack into one ordered list of rounds, pairs each level with its
 * saved LevelSD from the "progress" preferences, and opens the saved level. Subclasses supply the
 * field size, build their views into game_container and draw a round in setGameField. currentRound
 * and levelIndex change together only in openLevel, and saveProgress writes that round's state
 * under a key built from its pack folder and background name. Paid actions go through
 * confirmPaidAction, which checks and takes coins from the application.
 */
package com.brirelin.template.ftclike;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brirelin.findtheanimal.R;
import com.brirelin.findtheanimal.levelpack.storage.Level;
import com.brirelin.findtheanimal.levelpack.storage.LevelSD;
import com.brirelin.template.levelpack.storage.ILevel;
import com.brirelin.template.levelpack.storage.Round;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.twozgames.template.GameConfig;
import com.twozgames.template.TemplateApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.BaseRound;
import common.NotEnoughCoinsNoListener;
import common.NotEnoughCoinsYesListener;
import timer.ITimer;

/**
 * The template of a game on a picture field: it reads the levels, keeps their progress and opens
 * them, and leaves the field itself to the game.
 */
public abstract class FTCGameLikeActivity extends Activity implements View.OnClickListener,
        ImageLoadingListener {

    /**
     * A tap point in field coordinates.
     */
    public static class TouchPoint {
        public float x;
        public float y;

        public TouchPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Screen pixels per field unit, set once in onCreate; each axis is scaled on its own, so the
     * two values can differ.
     */
    public float scaleX;
    public float scaleY;
    public BaseRound currentRound;
    /**
     * Count of field pictures loaded; FieldAnimator waits for it to reach 1 before it sends its
     * restore message.
     */
    public int loadedImageCount;
    public View gameView;
    public ImageLoader imageLoader;
    public DisplayImageOptions imgDispOpts;
    public SoundPool soundPool;
    public int doneSoundId;
    public int failureSoundId;
    public boolean doneSoundLoaded;
    public boolean failureSoundLoaded;
    public TextView authorTextView;
    public ImageButton authorButton;
    public ImageButton extraButton;

    private final Gson gson = new Gson();
    /**
     * Every playable round in play order: built-in levels first, then the packs in sorted folder
     * order. levelIndex and the saved "levelIndex" preference are indexes into this list.
     */
    private final List<Round> rounds = new ArrayList<>();
    private int levelIndex;
    /**
     * Stores the current index under "levelIndex" and each level's LevelSD as JSON under its
     * progressKey.
     */
    private SharedPreferences progress;

    public abstract float getSizeFactor();

    public abstract int getFieldWidth();

    public abstract int getFieldHeight();

    public abstract int getGameType();

    public abstract void createGameLayout(ViewGroup mainLayout);

    public abstract void setGameField(int levelIndex, BaseRound round, boolean wasPaused);

    public abstract ITimer getTimer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The field fills the full-screen window, so the window size over the field size is its scale.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: a 960-unit-wide field on a 1920-pixel-wide screen gives scaleX 2.0.
        scaleX = metrics.widthPixels / (float) getFieldWidth();
        scaleY = metrics.heightPixels / (float) getFieldHeight();

        imageLoader = ImageLoader.getInstance();
        // The loader is a single shared instance for the process, so a later activity instance
        // skips init.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        imgDispOpts = DisplayImageOptions.createSimple();

        setContentView(R.layout.ftc_game_like_layout);
        authorTextView = (TextView) findViewById(R.id.author_text_view);
        authorButton = (ImageButton) findViewById(R.id.author_button);
        extraButton = (ImageButton) findViewById(R.id.extra_button);
        // The subclass builds its views after the shared views are found and before any level
        // opens, so setGameField finds every view already in place.
        createGameLayout((ViewGroup) findViewById(R.id.game_container));

        // The preferences must be open before readLevels, which looks up each level's saved state
        // in them.
        progress = getSharedPreferences("progress", MODE_PRIVATE);
        readLevels();
        // A first launch has no saved index and starts at 0.
        int saved = progress.getInt("levelIndex", 0);
        // A saved level of a level pack that is gone falls back to the first level.
        openLevel(saved < rounds.size() ? saved : 0);
    }

    public GameConfig getGameConfig() {
        // Assumes the app's Application is a TemplateApplication; the config is the one it read
        // from settings.json at start.
        return ((TemplateApplication) getApplication()).getGameConfig();
    }

    /**
     * Built-in levels come first, then those of each level pack under files/levelpacks.
     */
    private void readLevels() {
        try {
            // A missing or unreadable built-in levels.json stops startup with
            // IllegalStateException, while a bad pack is only logged and skipped.
            addRounds(getAssets().open(getGameConfig().assetsDir + "/levels.json"), null);
        } catch (IOException e) {
            throw new IllegalStateException("the built-in levels can't be read", e);
        }
        // listFiles returns null when the folder does not exist, which simply means there are no
        // packs.
        File[] packs = new File(getFilesDir(), "levelpacks").listFiles();
        if (packs != null) {
            // listFiles does not promise an order, so sorting by path keeps pack rounds, and the
            // saved index that points at them, in the same order on every launch.
            Arrays.sort(packs);
            for (File pack : packs) {
                try {
                    // A pack folder, or a plain file, without levels.json throws
                    // FileNotFoundException here and is skipped.
                    addRounds(new FileInputStream(new File(pack, "levels.json")), pack);
                } catch (IOException e) {
                    Log.e("fta mapleowl:", "level pack " + pack + " can't be read", e);
                }
            }
        }
    }

    private void addRounds(InputStream in, File levelPackDir) throws IOException {
        // The reader closes the stream it was given on every path, including the pack streams the
        // caller opened.
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            List<Level> levels = gson.fromJson(reader, new TypeToken<List<Level>>() {
            }.getType());
            for (Level level : levels) {
                // A level with no saved entry gets a null string, and Gson returns null for it, so
                // a fresh LevelSD sized to the level's item count is used instead.
                LevelSD sd = gson.fromJson(progress.getString(progressKey(levelPackDir, level), null), LevelSD.class);
                rounds.add(new Round(level, sd != null ? sd : new LevelSD(level.getItems().size()), levelPackDir));
            }
        }
    }

    private static String progressKey(File levelPackDir, ILevel level) {
        // Example: a pack in folder zoo with bg zoo.png is keyed "zoo/zoo.png", and the built-in
        // level1.png is keyed just "level1.png". Two levels with the same key share one saved
        // state.
        return (levelPackDir != null ? levelPackDir.getName() + "/" : "") + level.getBg();
    }

    private void openLevel(int index) {
        levelIndex = index;
        Round round = rounds.get(index);
        currentRound = round;
        // A finished level that is opened again, for example after wrapping past the last level,
        // is reset and saved at once. currentRound must already be set here because saveProgress
        // reads it.
        if (round.getLevelSD().isFinnished()) {
            round.getLevelSD().replay();
            saveProgress();
        }
        // The index is saved on every open, so a new launch resumes at this level.
        progress.edit().putInt("levelIndex", index).apply();
        setGameField(index, round, false);
    }

    /**
     * Stores the progress of the current level.
     */
    public void saveProgress() {
        // currentRound must be a Round; apply writes the JSON asynchronously.
        Round round = (Round) currentRound;
        progress.edit().putString(progressKey(round.getLevelPackDir(), round.getLevel()),
                gson.toJson(round.getLevelSD())).apply();
    }

    /**
     * Opens the level after the current one; after the last comes the first.
     */
    public void nextLevel() {
        // Example: with 3 rounds, index 2 goes to (2+1)%3 = 0.
        openLevel((levelIndex + 1) % rounds.size());
    }

    public Bitmap loadScaledBitmap(int resId, float sx, float sy) {
        // decodeResource returns null for a resource it cannot decode as an image, and that null
        // is passed on to the caller.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap == null) {
            return null;
        }
        // Each side is rounded and kept at least 1, since createScaledBitmap rejects a zero size;
        // for example, a 3-pixel width at 0.1 gives round(0.3) = 0, which is raised to 1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * sx)),
                Math.max(1, Math.round(bitmap.getHeight() * sy)), true);
    }

    /**
     * Asks before an action that costs coins: free with the full version or a cost of 0, paid
     * from the coins when they allow it, else offers the full version.
     */
    public void confirmPaidAction(final int cost, String message, String name, final Runnable action) {
        Log.d("fta mapleowl:", "confirmPaidAction " + name + " cost: " + cost);
        // free is fixed when the dialog is built, not when Yes is pressed.
        final boolean free = getGameConfig().isFullVersion() || cost == 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // canAddCoins(-cost) passes while coins minus cost stays at 0 or more. With 5 coins, a
        // cost of 5 is allowed and a cost of 6 gets the not-enough-coins dialog.
        if (!free && !TemplateApplication.instance.canAddCoins(-cost)) {
            builder.setTitle(getString(R.string.not_enough_coins));
            builder.setMessage(getString(R.string.you_do_not_have_enough_coins));
            builder.setNegativeButton(getString(R.string.no), new NotEnoughCoinsNoListener(this));
            builder.setPositiveButton(getString(R.string.yes), new NotEnoughCoinsYesListener(this));
        } else {
            builder.setMessage(message);
            builder.setNegativeButton(getString(R.string.no), null);
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!free) {
                        // Coins are taken only on Yes, only for a paid action, and before the
                        // action runs.
                        TemplateApplication.instance.addCoins(-cost);
                    }
                    action.run();
                }
            });
        }
        builder.show();
    }

    public void closeGame() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeGame, so a subclass's closeGame also runs on Back.
        closeGame();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Only logs the failure; the count of loaded images is not touched here.
        Log.e("fta mapleowl:", "can't load " + imageUri + ": " + failReason.getType(), failReason.getCause());
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
