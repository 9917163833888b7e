/*
 * A dialog Yes handler that postpones at no cost.
 */
package common;

import android.content.DialogInterface;

import com.brirelin.template.ftclike.FTCGameLikeActivity;

/**
 * Postpones the level: runs onPostpone and opens the next level.
 */
public class FullVersionPostponeYesListener implements DialogInterface.OnClickListener {

    private final FTCGameLikeActivity activity;
    private final Runnable onPostpone;

    public FullVersionPostponeYesListener(FTCGameLikeActivity activity, Runnable onPostpone) {
        this.activity = activity;
        this.onPostpone = onPostpone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // onPostpone runs before nextLevel, so it acts while currentRound is still the level being
        // postponed.
        onPostpone.run();
        activity.nextLevel();
    }
}
