/*
 * Runs the find-the-animal game screen. It shows a zoomable level picture, places mark images over
 * items already found, and offers paid hint, zone hint, zoom and skip actions. createGameLayout
 * builds the views, buttons and sound pool, and must run before setGameField and LevelLoadHandler,
 * which both use zoomHolder. setGameField clears the old marks, hides the picture and starts
 * loading the level background; the loader's completion callback then attaches PhotoViewAttacher
 * and enables the buttons. Each matrix change from the attacher calls alignMarks, which moves
 * every mark in markViews, a list guarded by synchronizing on itself, so the marks follow the
 * zoomed picture.
 */
package com.brirelin.findtheanimal;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ZoomHolder;

import com.twozgames.template.TemplateApplication;
import com.brirelin.findtheanimal.levelpack.storage.Level;
import com.brirelin.findtheanimal.levelpack.storage.LevelItem;
import com.brirelin.findtheanimal.levelpack.storage.LevelItemZone;
import com.brirelin.findtheanimal.levelpack.storage.LevelSD;
import com.brirelin.template.ftclike.FTCGameLikeActivity;
import com.brirelin.template.levelpack.storage.Round;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.AuthorIconClickListener;
import common.AuthorTextClickListener;
import common.BaseRound;
import common.FullVersionPostponeNoListener;
import common.FullVersionPostponeYesListener;
import common.NotEnoughCoinsNoListener;
import common.NotEnoughCoinsYesListener;
import common.PostponeLevelNoListener;
import common.PostponeLevelYesListener;
import photo.ImageTapListener;
import timer.ITimer;

/**
 * FindTheAnimal activity
 */
public class FTAActivity extends FTCGameLikeActivity implements
        uk.co.senab.photoview.PhotoViewAttacher.OnMatrixChangedListener,
        uk.co.senab.photoview.PhotoViewAttacher.OnScaleChangeListener {

    public static final int defaultIndex = 0;

    /**
     * Created in createGameLayout. A message with what equal to 1 restores the found state of the
     * current round's items and adds their marks.
     */
    public LevelLoadHandler loadHandler;

    /**
     * Holds the zoomable image view and its FieldAnimator. It is null until createGameLayout runs,
     * which is why the lifecycle methods check it first.
     */
    public ZoomHolder zoomHolder;

    public int unusedCounter = 0;

    /**
     * All four buttons start disabled in createGameLayout and are enabled in onLoadingComplete
     * once the level picture has loaded.
     */
    public Button skipButton;
    public ImageButton hintButton;
    public ImageButton zoneButton;
    public ImageButton zoomButton;

    /**
     * Overlays for zones 1 to 3, matched to LevelItem.getZone() values 1, 2 and 3. They are loaded
     * from assets and hidden in createGameLayout.
     */
    public ImageView zone1View;
    public ImageView zone2View;
    public ImageView zone3View;
    /**
     * Zone overlay picked by the last zone hint click. It is reset to null on each click and stays
     * null when no item is left or the item's zone is not 1 to 3.
     */
    public ImageView zoneHintView;

    public long startTime = 0L;

    /**
     * Cache of scaled mark bitmaps, one slot per mark type 0 to 3. addMark fills the slots lazily,
     * so each type is loaded at most once per activity.
     */
    public Bitmap[] markBitmaps = new Bitmap[4];
    /**
     * Each found item paired with its mark view. addMark, alignMarks and setGameField all
     * synchronize on this list before touching it.
     */
    public List<Pair<LevelItem, View>> markViews = new ArrayList<>();

    /**
     * Built again for each loaded picture in onLoadingComplete, and null before the first one
     * loads.
     */
    public uk.co.senab.photoview.PhotoViewAttacher mAttacher; // Attacher for image zooming

    @Override
    public float getSizeFactor() {
        return 3f;
    }

    /**
     * Circle placed over the hinted item. It is created on the first hint click and then reused;
     * hintWidth and hintHeight hold its bitmap size so the circle can be centred.
     */
    public ImageView hintImage;
    public int hintWidth;
    public int hintHeight;

    /**
     * False until the first zoom of a level is confirmed. setGameField resets it, so the first
     * zoom on each level asks for confirmation again.
     */
    public boolean zoomed = false;

    @Override
    public int getFieldWidth() {
        // Field is 960 by 720; marks and the hint circle place items by multiplying their
        // coordinates by scaleX and scaleY.
        return 960;
    }

    @Override
    public int getFieldHeight() {
        return 720;
    }


    @Override
    public int getGameType() {
        return getGameConfig().getGameType();
    }

    public void hideHint() {
        // Does nothing before the first hint click creates the circle. It skips the invalidate
        // when the circle is already hidden.
        if (hintImage != null && hintImage.getVisibility() != View.INVISIBLE) {
            hintImage.setVisibility(View.INVISIBLE);
            hintImage.invalidate();
        }
    }

    public void hideZoneViews() {
        // Needs createGameLayout to have found the three zone views first; otherwise these calls
        // dereference null.
        zone1View.setVisibility(View.INVISIBLE);
        zone2View.setVisibility(View.INVISIBLE);
        zone3View.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStart() {
        Log.d("fta mapleowl:", "CFActivity onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Clears the animator's running flag; onRestart sets it again and starts a new thread.
        if (zoomHolder != null) {
            if (zoomHolder.animator != null) {
                zoomHolder.animator.running = false;
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Sets running back to true, which onStop cleared, then starts a new Thread on the same
        // animator, since a Java Thread object can be started only once.
        if (zoomHolder != null) {
            if (zoomHolder.animator != null) {
                FieldAnimator animator = zoomHolder.animator;
                animator.running = true;
                animator.thread = new Thread(animator);
                animator.thread.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stops the animation of the zoom holder and finishes the activity.
     */
    @Override
    public void closeGame() {
        if (zoomHolder != null) {
            if (zoomHolder.animator != null) {
                zoomHolder.animator.running = false;
            }
        }
        finish();
    }

    /**
     * Adds a mark view for the item to the layout and remembers it in markViews
     *
     * @param layout    relative layout where marks should be displayed
     * @param item      level item to mark
     */
    public final void addMark(ViewGroup layout, LevelItem item) {

        // A mark type outside 0 to 3, such as -1 or 4, is logged and drawn as type 0 instead.
        int mType = item.getMarkType();

        Bitmap markIcon = null;

        if (mType < 0 || mType > markBitmaps.length - 1) {
            Log.e("fta mapleowl:", "bad markType in getMarkBitmap markType: " + mType);
            mType = 0;
        }

        // Uses the cached bitmap when there is one. Otherwise it loads the drawable for the type,
        // scaled by 1.5 times scaleX and scaleY, and caches it. The default branch cannot run
        // after the range check above, so id there stays mark_1.
        if (markBitmaps[mType] != null) {
            markIcon = markBitmaps[mType];
        } else {
            int id = R.drawable.mark_1;

            switch (mType) {
                case 0:
                    id = R.drawable.mark_1;
                    break;
                case 1:
                    id = R.drawable.mark_2;
                    break;
                case 2:
                    id = R.drawable.mark_3;
                    break;
                case 3:
                    id = R.drawable.mark_4;
                    break;
                default:
                    Log.e("fta mapleowl:", "unknown markType in getMarkBitmap markType: " + mType);
            }

            markBitmaps[mType] = loadScaledBitmap(id, scaleX * 1.5f, scaleY * 1.5f);
            markIcon = markBitmaps[mType];
        }

        // When no bitmap is available, the item gets no view and is kept out of markViews, so
        // alignMarks never meets it.
        if (markIcon != null) {
            int width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            int height = RelativeLayout.LayoutParams.WRAP_CONTENT;

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);

            ImageView imageView = new ImageView(this);
            // The MATRIX scale type lets alignMarks size the bitmap itself through setImageMatrix.
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageBitmap(markIcon);

            layout.addView(imageView, rlp);

            synchronized (markViews) {
                markViews.add(new Pair<>(item, imageView));
            }
        } else {
            Log.e("fta mapleowl:", "while addMark markIcon== null  " + item);
        }
    }

    /**
     * Change position of mark views using current display rect and scale of mAttacher
     */
    public void alignMarks() {

        // Marks are placed relative to the attacher's display rect, so nothing can be aligned
        // before onLoadingComplete creates the attacher.
        if (mAttacher == null) {
            Log.e("fta mapleowl:", "!!!alignMarks mAttacher == null");
            return;
        }

        RectF displayRect = mAttacher.getDisplayRect();

        float scale = mAttacher.getScale();

        // getScale is read first, but without a display rect there is nothing to place the marks
        // against, so the method returns.
        if (displayRect == null) {
            return;
        }

        // The loop edits each view's layout params in place. After the loop, the parent of the
        // picture is asked once to lay out and redraw.
        synchronized (markViews) {
            for (Pair<LevelItem, View> pair : markViews) {

                if (pair == null) {
                    continue;
                }

                LevelItem item = pair.first;

                ImageView view = (ImageView) pair.second;

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();

                // The view is resized to the bitmap's own size times the attacher's scale.
                int matrixWidth = view.getDrawable().getIntrinsicWidth();
                int matrixHeight = view.getDrawable().getIntrinsicHeight();

                float newWidth = matrixWidth * scale;
                float newHeight = matrixHeight * scale;

                lp.width = (int) newWidth;
                lp.height = (int) newHeight;

                // Centres the mark on the item's point of the zoomed picture. For example, with x
                // 100, scaleX 2, a mark 60 wide, scale 1.8 and a display rect left of -50, the
                // margin is -50 + (200 - 30) * 1.8 = 256. matrixWidth / 2 is integer division, so
                // odd widths drop half a pixel.
                lp.leftMargin = (int) (displayRect.left + ((item.getX() * scaleX) - matrixWidth / 2) * scale);
                lp.topMargin = (int) (displayRect.top + ((item.getY() * scaleY) - matrixHeight / 2) * scale);

                // Maps the whole bitmap onto the new size, centred, so the drawn mark grows with
                // the picture.
                Matrix matrix = view.getImageMatrix();

                // Generate the destination rectangle.
                RectF newRect = new RectF(0, 0, newWidth, newHeight);
                // Get the source rectangle based on the Bitmap dimensions
                RectF srcRect = new RectF(0, 0, matrixWidth, matrixHeight);

                // Set the Matrix with the scaled bounds.
                matrix.setRectToRect(srcRect, newRect, Matrix.ScaleToFit.CENTER);

                view.setImageMatrix(matrix);
            }
        }

        ((ViewGroup) zoomHolder.imageView.getParent()).requestLayout();
        ((ViewGroup) zoomHolder.imageView.getParent()).invalidate();
    }

    @Override
    public void onMatrixChanged(RectF displayRect) {
        // PhotoViewAttacher calls this on every pan and zoom, so the marks keep following the
        // picture.
        alignMarks();
    }

    @Override
    public void onScaleChange(float scaleFactor, float focusX, float focusY) {
        // Every scale change also changes the matrix, and onMatrixChanged moves the marks.
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // setGameField resets loadedImageCount to 0, and only the level picture load passes this
        // activity as its listener. Each completed load of a level picture passes the check and
        // builds a new attacher.
        loadedImageCount++;

        if (loadedImageCount >= 1) {
            mAttacher = new uk.co.senab.photoview.PhotoViewAttacher(zoomHolder.imageView);
            mAttacher.setOnScaleChangeListener(this);
            mAttacher.setScaleType(ImageView.ScaleType.FIT_XY);
            // zoom levels 1, 1.8 and 2.6
            // These three levels are also the stops that the zoom button steps through.
            mAttacher.setMinimumScale(1f);
            mAttacher.setMediumScale(1.8f);
            mAttacher.setMaximumScale(2.6f);
            mAttacher.setOnMatrixChangeListener(this);
            mAttacher
                    .setOnPhotoTapListener(new ImageTapListener(this));

            zoomHolder.imageView.setVisibility(View.VISIBLE);
            // Enabled only here, because every action below uses mAttacher, which does not exist
            // until now.
            hintButton.setEnabled(true);
            skipButton.setEnabled(true);
            zoomButton.setEnabled(true);
            zoneButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View clickedView) {

        final int clickedId = clickedView.getId();

        switch (clickedId) {
            case R.id.skip_level_button:

                int skipCost = getGameConfig().getSkipLevelCost();

                String skipMessage = getString(R.string.do_you_really_want_to_skip_level);

                // Runs after a skip is confirmed. It hides the hint circle and zone overlays and
                // puts back to 0 both animator offsets that the hint actions set to 80.
                Runnable onPostppone = new Runnable() {
                    @Override
                    public void run() {
                        hideHint();
                        hideZoneViews();
                        FieldAnimator animator = zoomHolder.animator;
                        animator.xOffset = 0;
                        animator.yOffset = 0;
                    }
                };


                // The free version passes the negated cost to canAddCoins first. When that returns
                // false, the not-enough-coins dialog is shown instead of the skip dialog.
                if (!getGameConfig().isFullVersion()) {

                    if (!TemplateApplication.instance.canAddCoins(-skipCost)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.not_enough_coins));
                        builder.setMessage(getString(R.string.you_do_not_have_enough_coins_for_skip_level));
                        builder.setNegativeButton(getString(R.string.no), new NotEnoughCoinsNoListener(this));
                        builder.setPositiveButton(getString(R.string.yes), new NotEnoughCoinsYesListener(this));
                        builder.show();
                    } else {
                        AlertDialog.Builder skipBuilder = new AlertDialog.Builder(this);
                        skipBuilder.setTitle(skipMessage);
                        skipBuilder.setMessage(getString(R.string.do_you_really_want_to_postpone_level));
                        skipBuilder.setNegativeButton(getString(R.string.no), new PostponeLevelNoListener(this));
                        skipBuilder.setPositiveButton(getString(R.string.yes), new PostponeLevelYesListener(this, skipCost, onPostppone));
                        skipBuilder.show();
                    }
                } else {
                    // In the full version the skip dialog's yes listener gets no cost, only the
                    // reset runnable.
                    AlertDialog.Builder skipBuilder = new AlertDialog.Builder(this);
                    skipBuilder.setTitle(skipMessage);
                    skipBuilder.setMessage(getString(R.string.do_you_really_want_to_postpone_level_fv));
                    skipBuilder.setNegativeButton(getString(R.string.no), new FullVersionPostponeNoListener(this));
                    skipBuilder.setPositiveButton(getString(R.string.yes), new FullVersionPostponeYesListener(this, onPostppone));
                    skipBuilder.show();
                }
                break;

            case R.id.fta_hint_button:

                // The circle is created once, with a scale that is the mean of scaleX and scaleY
                // so it stays round, and it is added to the same parent as the marks.
                if (hintImage == null) {
                    ImageView targetView = zoomHolder.imageView;

                    hintImage = new ImageView(this);

                    float avgScale = (scaleX + scaleY) / 2f;

                    RelativeLayout.LayoutParams lpCircle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    hintImage.setScaleType(ImageView.ScaleType.MATRIX);

                    Bitmap hintBitmap = loadScaledBitmap(R.drawable.circle, avgScale, avgScale);

                    hintWidth = hintBitmap.getWidth();
                    hintHeight = hintBitmap.getHeight();

                    hintImage.setImageBitmap(hintBitmap);
                    ((ViewGroup) (targetView.getParent())).addView(hintImage, lpCircle);
                }

                // Gathers the items not yet found. Shuffling them and taking the first then picks
                // one of them at random.
                List<LevelItem> notFoundItems = new ArrayList<>();

                Level level = (Level) ((Round) currentRound).getLevel();
                List<LevelItem> items = level.getItems();

                int itemsCount = items.size();

                for (int j = 0; j < itemsCount; j++) {
                    LevelItem item = items.get(j);
                    if (!item.isFound()) {
                        notFoundItems.add(item);

                    }
                }

                // When every item is found, or the circle could not be created, nothing is offered
                // or charged.
                if (!notFoundItems.isEmpty() && hintImage != null) {

                    Collections.shuffle(notFoundItems);

                    final LevelItem target = notFoundItems.get(0);

                    // The hint cost comes from the game config. The runnable moves the circle onto
                    // the chosen item and sets the animator's x offset.
                    confirmPaidAction(getGameConfig().getHintCost(), getString(R.string.do_you_really_want_to_show_that_area), "Show Area",  new Runnable() {
                        @Override
                        public void run() {

                            // When the scale exceeds 1, it is brought back to 1 first. The margins below
                            // use only scaleX and scaleY, without the display rect and scale that
                            // alignMarks applies.
                            if (mAttacher.getScale() > 1) {
                                mAttacher.setScale(1, true);
                            }

                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hintImage.getLayoutParams();

                            // The top-left margins centre the circle on the item. For example, x
                            // 100, scaleX 2 and hintWidth 60 give a left margin of 200 - 30 = 170.
                            lp.leftMargin = (int) (target.getX() * scaleX) - hintWidth / 2;
                            lp.topMargin = (int) (target.getY() * scaleY) - hintHeight / 2;

                            hintImage.setLayoutParams(lp);

                            FieldAnimator animator = zoomHolder.animator;
                            // The skip runnable sets this offset back to 0.
                            animator.xOffset = 80;
                        }
                    });
                }

                break;

            case R.id.fta_zone_hint_button:

                // Cleared first, so a click that finds no item or no matching zone leads to no
                // dialog.
                zoneHintView = null;

                List<LevelItem> notFoundItems2 = new ArrayList<>();

                List<LevelItem> items2 = ((Level) ((Round) currentRound).getLevel()).getItems();

                int itemsCount2 = items2.size();

                for (int j = 0; j < itemsCount2; j++) {
                    LevelItem item = items2.get(j);
                    if (!item.isFound()) {
                        notFoundItems2.add(item);
                    }
                }

                if (!notFoundItems2.isEmpty()) {

                    Collections.shuffle(notFoundItems2);

                    // A zone other than 1, 2 or 3 matches no case and leaves zoneHintView null.
                    int zone = notFoundItems2.get(0).getZone();

                    switch (zone) {

                        case 1:
                            zoneHintView = zone1View;
                            break;
                        case 2:
                            zoneHintView = zone2View;
                            break;
                        case 3:
                            zoneHintView = zone3View;
                            break;
                    }
                }

                if (zoneHintView != null) {
                    // Passes a fixed cost of 10. The runnable resets any zoom to 1 and sets the
                    // animator's y offset to 80, which the skip runnable sets back to 0.
                    confirmPaidAction(10, getString(R.string.do_you_really_want_to_show_that_zone), "Show Area",
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (mAttacher.getScale() > 1) {
                                        mAttacher.setScale(1, true);
                                    }

                                    FieldAnimator animator = zoomHolder.animator;
                                    animator.yOffset = 80;
                                }
                            });
                }

                break;

            case R.id.zoom_button:

                // The first zoom on a level goes through confirmPaidAction with a cost of 0 and
                // then jumps to the medium scale of 1.8.
                if (!zoomed) {

                    confirmPaidAction(0, getString(R.string.do_you_really_want_to_zoom_image),
                            "Zoom", new Runnable() {
                                @Override
                                public void run() {
                                    zoomed = true;

                                    mAttacher.setScale(1.8f, true);
                                }
                            });
                } else {
                    // The stops cycle. A value below 1.8 goes to 1.8, a value below 2.6 goes to
                    // 2.6, and anything from 2.6 up goes back to 1. An animated zoom may end a
                    // float's width short of its stop, so a hundredth short counts as there.
                    float scale = mAttacher.getScale() + 0.01f;
                    // For example, a scale of 1.795 becomes 1.805, which is not below 1.8, so the
                    // next stop is 2.6 rather than 1.8 again.
                    if (scale < 1.8f) {
                        mAttacher.setScale(1.8f, true);
                    } else if (scale < 2.6f) {
                        mAttacher.setScale(2.6f, true);
                    } else {
                        mAttacher.setScale(1f, true);
                    }
                }


                break;
        }
    }

    /**
     * Straight-line distance from a touch point to a zone's point. For example, a touch at (3, 4)
     * and a zone at (0, 0) are 5 apart.
     */
    public static float distance(FTCGameLikeActivity.TouchPoint point, LevelItemZone z) {
        float zx = z.getX();
        float zy = z.getY();

        return (float) Math.sqrt((point.x - zx) * (point.x - zx) + (point.y - zy) * (point.y - zy));
    }

    @Override
    public void createGameLayout(ViewGroup mainLayout) {

        // The layout is inflated with no parent; the addView at the end of this method gives it
        // MATCH_PARENT in both directions.
        gameView = getLayoutInflater().inflate(R.layout.fta_main_layout, null);

        // The no-argument Handler constructor binds it to the looper of the thread running this
        // method, so handleMessage runs on that thread.
        loadHandler = new LevelLoadHandler();

        skipButton = gameView.findViewById(R.id.skip_level_button);
        hintButton = gameView.findViewById(R.id.fta_hint_button);
        zoneButton = gameView.findViewById(R.id.fta_zone_hint_button);
        zoomButton = gameView.findViewById(R.id.zoom_button);

        skipButton.setOnClickListener(this);
        hintButton.setOnClickListener(this);
        zoneButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        // Kept disabled until onLoadingComplete has built mAttacher, which their actions need.
        hintButton.setEnabled(false);
        skipButton.setEnabled(false);
        zoneButton.setEnabled(false);
        zoomButton.setEnabled(false);

        zone1View = gameView.findViewById(R.id.zone_1);
        zone2View = gameView.findViewById(R.id.zone_2);
        zone3View = gameView.findViewById(R.id.zone_3);

        // The zone overlays are loaded without a listener, so they never reach onLoadingComplete
        // or change loadedImageCount.
        imageLoader.displayImage("assets://zone_1.png", zone1View, imgDispOpts);
        imageLoader.displayImage("assets://zone_2.png", zone2View, imgDispOpts);
        imageLoader.displayImage("assets://zone_3.png", zone3View, imgDispOpts);

        hideZoneViews();

        TextView headerView = gameView.findViewById(R.id.header_text_view);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Plays at most 10 streams at once on the music stream, the same stream the volume keys
        // were just bound to.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

                // Each loaded flag is set only when the finished sample's id matches the id stored
                // from load below.
                if (sampleId == doneSoundId) {
                    doneSoundLoaded = true;
                }
                if (sampleId == failureSoundId) {
                    failureSoundLoaded = true;
                }
            }
        });

        doneSoundId = soundPool.load(this, R.raw.done_sound, 1);
        failureSoundId = soundPool.load(this, R.raw.failure_sound, 1);

        ImageView image = gameView.findViewById(R.id.zoomable_image_view);

        zoomHolder = new ZoomHolder(image);

        // The animator gets both the activity and the holder. onStop, onRestart and closeGame
        // drive its thread through the running flag.
        zoomHolder.animator = new FieldAnimator(this, zoomHolder);

        mainLayout.addView(gameView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public final class LevelLoadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The saved level data is indexed by item position, so i and j advance together
                // and item j reads its found state at index j.
                LevelSD lsd = (LevelSD) ((Round) currentRound).getLevelSD();

                int i = 0;

                List<LevelItem> items = ((Level) ((Round) currentRound).getLevel()).getItems();
                int items_size = items.size();
                for (int j = 0; j < items_size; j++) {
                    LevelItem levelItem = items.get(j);
                    boolean isFound = lsd.isDifferenceFound(i);
                    levelItem.init(i, isFound);
                    if (isFound) {
                        // Marks go into the same parent as the picture. The single alignMarks call
                        // after the loop places them all, and it only logs and returns while
                        // mAttacher is null.
                        addMark((ViewGroup) zoomHolder.imageView.getParent(), levelItem);
                    }
                    i++;
                }

                alignMarks();
            }
        }
    }

    @Override
    public ITimer getTimer() {
        // The game runs without a timer, so null is returned.
        return null;
    }

    /**
     * Set level field to parent view
     *
     * @param levelIndex index of level
     * @param round      round to show
     * @param wasPaused  whether the activity was paused
     */
    @Override
    public void setGameField(int levelIndex, BaseRound round, boolean wasPaused) {

        Round round1 = (Round) round;

        // Resets the load count so that onLoadingComplete builds a new attacher for this level's
        // picture.
        loadedImageCount = 0;

        zoomed = false;

        ViewGroup parent = (ViewGroup) zoomHolder.imageView.getParent();

        // Marks from the previous level are removed from the parent and the list is emptied under
        // the same lock that addMark and alignMarks use.
        synchronized (markViews) {
            for (Pair<LevelItem, View> mark : markViews) {
                if (mark != null) {
                    parent.removeView(mark.second);
                }
            }

            markViews.clear();
        }

        // Stays hidden until onLoadingComplete shows it, so the old picture is not seen while the
        // new one loads.
        zoomHolder.imageView.setVisibility(View.INVISIBLE);

        String assetsDirUri = getGameConfig().assetsDir;

        String levelUri;
        // LevelUri
        if (!round1.isExternal()) {
            StringBuilder sb = new StringBuilder();

            sb.append("assets://");
            sb.append(assetsDirUri != null ? assetsDirUri + "/" : "");
            sb.append(((Level) round1.getLevel()).getBg());
            levelUri = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("file://");
            sb.append(round1.getLevelPackDir().getPath());
            sb.append(File.separator);
            sb.append(((Level) round1.getLevel()).getBg());
            levelUri = sb.toString();
        }

        // The animator's mode is set to 1 only for a fresh level, not when the activity comes back
        // from a pause.
        if (!wasPaused) {
            zoomHolder.animator.setMode(1);
        }

        // Passing this activity as the listener is what makes onLoadingComplete run for the level
        // picture.
        imageLoader.displayImage(levelUri, zoomHolder.imageView, imgDispOpts,
                this);

        String author = ((Level) round1.getLevel()).getAuthor();
        String authorUrl = ((Level) round1.getLevel()).getAuthorLink();

        // Cleared first so the previous level's author does not remain. A click listener is added
        // only when both an author and a link are present.
        if (authorTextView != null) {
            authorTextView.setText("");
            authorTextView.setOnClickListener(null);
            if (author != null) {
                authorTextView.setText("(C) " + author);
                if (authorUrl != null) {
                    authorTextView.setOnClickListener(
                            new AuthorTextClickListener(
                                    this, author, false, authorUrl));
                }
            }
        }

        // The author button is shown only when the level has a link.
        if (authorButton != null) {
            authorButton.setOnClickListener(null);
            authorButton.setVisibility(View.INVISIBLE);
            if (authorUrl != null) {
                authorButton.setVisibility(View.VISIBLE);
                authorButton
                        .setOnClickListener(

                                new AuthorIconClickListener(this,
                                        author, false, authorUrl));
            }
        }

        if (extraButton != null) {
            extraButton.setOnClickListener(null);
            extraButton.setVisibility(View.INVISIBLE);
        }

        // packageName is reused to hold the header text. The first item's type is looked up as a
        // string resource name; when no such resource exists (id 0) or the lookup throws, for
        // example on an empty item list, the default header is used. The item comes from
        // currentRound, not from the round argument.
        String packageName = null;
        try {

            packageName = getPackageName();

            String itemName = (((Level) ((Round) currentRound).getLevel())
                    .getItems().get(0)).getType();

            int resId = getResources().getIdentifier(itemName, "string",
                    packageName);

            if (resId != 0) {
                packageName = getString(resId);
            } else {
                packageName = null;
            }

        } catch (Exception ex) {
            Log.e("fta mapleowl:", "setGameField bad item e:" + ex, ex);
            packageName = null;
        }

        if (packageName == null) {
            packageName = getString(R.string.fta_default_header);
        }

        // The header view is looked up again on every call and given the resolved text.
        TextView header = gameView.findViewById(R.id.fta_header_text_view);
        header.setText(packageName);
    }
}
