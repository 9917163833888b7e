/*
 * Dismisses the dialog, exactly as PostponeLevelNoListener does.
 */
package common;

import android.app.Activity;

public class FullVersionPostponeNoListener extends PostponeLevelNoListener {

    public FullVersionPostponeNoListener(Activity activity) {
        super(activity);
    }
}
