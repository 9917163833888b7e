/*
 * Opens the author link on a click on the icon, exactly as the text listener does.
 */
package common;

import android.app.Activity;

public class AuthorIconClickListener extends AuthorTextClickListener {

    public AuthorIconClickListener(Activity activity, String author, boolean flag, String url) {
        super(activity, author, flag, url);
    }
}
