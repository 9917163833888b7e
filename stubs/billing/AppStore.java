/*
 * The purchase flag is one static field, shared by every test in the same JVM until it is set
 * again.
 */
package billing;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the app store's billing service, which is not part of this program. It answers
 * unpaid: the full version is not purchased and a purchase never completes. Only a test's own call
 * of setFullVersionPurchased changes that.
 */
public final class AppStore {

    private static boolean fullVersionPurchased = false;

    private AppStore() {
    }

    public static boolean isFullVersionPurchased() {
        return fullVersionPurchased;
    }

    public static void buyFullVersion(Activity activity) {
        Log.d("fta mapleowl:", "no app store here: the full version stays unpaid");
    }

    public static void setFullVersionPurchased(boolean purchased) {
        fullVersionPurchased = purchased;
    }
}
