package network;

import app.settings3.UserSettings;

/**
 * The user's network settings. Offline mode is the "Wi-Fi only" setting: while it is on, no
 * request goes over the mobile network.
 */
public class NetworkSettings {

    public static boolean isMobileNetworkAllowed() {
        return !UserSettings.isOfflineMode();
    }
}
