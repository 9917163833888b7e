/*
 * A click listener that sends an ACTION_VIEW intent for the stored link; the author name appears
 * only in the debug log.
 */
package common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

/**
 * Opens the link of a picture's author. The flag is false at every call and changes nothing.
 */
public class AuthorTextClickListener implements View.OnClickListener {

    private final Activity activity;
    private final String author;
    private final String url;

    public AuthorTextClickListener(Activity activity, String author, boolean flag, String url) {
        this.activity = activity;
        this.author = author;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        Log.d("fta mapleowl:", "open the link of " + author);
        // The url is parsed as given, and the system picks the app that opens it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
