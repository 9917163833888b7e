/*
 * The Yes handler of the not-enough-coins dialog: it passes the activity to AppStore to start the
 * full-version purchase and does not wait for a result.
 */
package common;

import android.app.Activity;
import android.content.DialogInterface;

import billing.AppStore;

/**
 * Offers the full version from the app store.
 */
public class NotEnoughCoinsYesListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public NotEnoughCoinsYesListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppStore.buyFullVersion(activity);
    }
}
