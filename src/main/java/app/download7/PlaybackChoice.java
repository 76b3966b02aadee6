/*
 * Bundles an enabled flag with three MediaStoreResult values in a fixed order.
 */
package app.download7;

import app.mediastore.MediaStoreResult;

public class PlaybackChoice {

    public boolean enabled;
    public MediaStoreResult primary;
    public MediaStoreResult secondary;
    public MediaStoreResult tertiary;

    /**
     * Arguments are stored by position, with no null checks: second to primary, third to secondary
     * and fourth to tertiary.
     */
    public PlaybackChoice(boolean enabled, MediaStoreResult premTruckStoreManager, MediaStoreResult musicStoreManager, MediaStoreResult defaultStoreManager) {
        this.enabled = enabled;
        primary = premTruckStoreManager;
        secondary = musicStoreManager;
        tertiary = defaultStoreManager;
    }
}
