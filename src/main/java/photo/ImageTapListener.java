/*
 * Converts a tap, given as fractions of the picture, into field units and tests the level's
 * unfound items in order against each of their zones. The first hit marks the item found in both
 * LevelItem and LevelSD, saves, adds and aligns its mark, and plays the done sound. It opens the
 * next level once all items are found. A tap that hits nothing plays the failure sound.
 */
package photo;

import android.view.View;
import android.view.ViewGroup;

import com.brirelin.findtheanimal.FTAActivity;
import com.brirelin.findtheanimal.levelpack.storage.Level;
import com.brirelin.findtheanimal.levelpack.storage.LevelItem;
import com.brirelin.findtheanimal.levelpack.storage.LevelItemZone;
import com.brirelin.findtheanimal.levelpack.storage.LevelSD;
import com.brirelin.template.ftclike.FTCGameLikeActivity;
import com.brirelin.template.levelpack.storage.Round;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Finds the animal that a tap on the field picture hits.
 */
public class ImageTapListener implements PhotoViewAttacher.OnPhotoTapListener {

    private final FTAActivity activity;

    public ImageTapListener(FTAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Example: on a 960 by 720 field, a tap at 0.5, 0.5 becomes the point 480, 360.
        FTCGameLikeActivity.TouchPoint point = new FTCGameLikeActivity.TouchPoint(
                x * activity.getFieldWidth(), y * activity.getFieldHeight());
        Round round = (Round) activity.currentRound;
        Level level = (Level) round.getLevel();
        List<LevelItem> items = level.getItems();

        for (int i = 0; i < items.size(); i++) {
            LevelItem item = items.get(i);
            if (item.isFound()) {
                // Found items are skipped, so a second tap on one plays the failure sound unless
                // another item's zone covers the spot.
                continue;
            }
            for (LevelItemZone zone : item.getZones()) {
                // Radius 20 with size factor 3 accepts taps up to 60 field units from the zone
                // centre.
                if (FTAActivity.distance(point, zone) <= zone.getRadius() * activity.getSizeFactor()) {
                    item.init(i, true);
                    ((LevelSD) round.getLevelSD()).setDifferenceFound(i);
                    activity.saveProgress();
                    activity.addMark((ViewGroup) view.getParent(), item);
                    activity.alignMarks();
                    play(activity.doneSoundLoaded, activity.doneSoundId);
                    if (level.isAllItemsFound()) {
                        activity.nextLevel();
                    }
                    // Returning ends the search, so a tap inside two items' zones finds only the
                    // first item in list order.
                    return;
                }
            }
        }
        play(activity.failureSoundLoaded, activity.failureSoundId);
    }

    private void play(boolean loaded, int soundId) {
        // A sound that has not finished loading is skipped silently.
        if (loaded) {
            activity.soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
        }
    }
}
