// Stand-in for the ad manager of a third-party ad SDK that can't be had here: no network, a placement
// is ready after a load while ads are enabled, and showing it uses it up and toasts "Ad".
package unnamed;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

public class AdManager {

    static AdManager instance = new AdManager();

    Set<String> primary = new HashSet<String>();
    Set<String> secondary = new HashSet<String>();

    public static AdManager getInstance() {
        return instance;
    }

    public void loadPrimary(Activity activity, String placement, AdCallback callback) {
        if (AdSettings.enabled) primary.add(placement);
    }

    public void loadSecondary(Activity activity, String placement, AdCallback callback) {
        if (AdSettings.enabled) secondary.add(placement);
    }

    public boolean isPrimaryReady(Activity activity, String placement) {
        return primary.contains(placement);
    }

    public boolean isSecondaryReady(Activity activity, String placement) {
        return secondary.contains(placement);
    }

    public void showPrimary(Activity activity, String placement, AdCallback callback) {
        if (primary.remove(placement)) showFullScreen(activity);
    }

    public void showSecondary(Activity activity, String placement, AdCallback callback) {
        if (secondary.remove(placement)) showFullScreen(activity);
    }

    public void showFullScreen(Activity activity) {
        Toast.makeText(activity, "Ad", Toast.LENGTH_SHORT).show();
    }

    public void showBanner(RelativeLayout container) {
        TextView banner = new TextView(container.getContext());
        banner.setText("Ad");
        container.addView(banner);
    }
}
