// Stand-in for the listener of a third-party ad SDK that can't be had here; the app only creates it.
package unnamed;

public class AdCallback {
}
