// Stand-in for the per-screen hooks of a third-party ad SDK that can't be had here: it only logs.
package unnamed;

import android.app.Activity;
import android.util.Log;

public class ActivityHooks {

    public static void onSplashCreate(Activity activity) {
        Log.i("ActivityHooks", "onSplashCreate " + activity.getLocalClassName());
    }

    public static void onDetailCreate(Activity activity) {
        Log.i("ActivityHooks", "onDetailCreate " + activity.getLocalClassName());
    }
}
