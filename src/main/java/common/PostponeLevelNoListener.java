/*
 * A dialog handler that only dismisses the dialog; the activity argument is neither stored nor
 * used.
 */
package common;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the dialog; the level stays as it is.
 */
public class PostponeLevelNoListener implements DialogInterface.OnClickListener {

    public PostponeLevelNoListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
