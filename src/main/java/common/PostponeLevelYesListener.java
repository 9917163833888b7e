/*
 * The paid form of the postpone handler.
 */
package common;

import android.content.DialogInterface;

import com.brirelin.template.ftclike.FTCGameLikeActivity;
import com.twozgames.template.TemplateApplication;

/**
 * Takes the cost from the coins, then postpones the level as the full version does for free.
 */
public class PostponeLevelYesListener extends FullVersionPostponeYesListener {

    private final int cost;

    public PostponeLevelYesListener(FTCGameLikeActivity activity, int cost, Runnable onPostpone) {
        super(activity, onPostpone);
        this.cost = cost;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The coins are taken first, then onPostpone and nextLevel run; addCoins itself does no
        // balance check.
        TemplateApplication.instance.addCoins(-cost);
        super.onClick(dialog, which);
    }
}
