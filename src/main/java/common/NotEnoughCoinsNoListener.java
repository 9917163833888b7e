/*
 * On No in the not-enough-coins dialog, it only dismisses the dialog.
 */
package common;

import android.app.Activity;

public class NotEnoughCoinsNoListener extends PostponeLevelNoListener {

    public NotEnoughCoinsNoListener(Activity activity) {
        super(activity);
    }
}
