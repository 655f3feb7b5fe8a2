// Stand-in for the settings of a third-party ad SDK that can't be had here: one switch for all ads.
package unnamed;

public class AdSettings {

    static boolean enabled;

    public void setEnabled(boolean enabled) {
        AdSettings.enabled = enabled;
    }
}
