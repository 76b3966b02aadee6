package settings;

/**
 * Process-wide settings shared by the player modules. Holds the key of the music magic that is
 * open now (null when none is open); DefaultMagicHandler sets it when a magic opens or closes.
 */
public class CommonSettings {

    private static volatile String openedMagicKey;

    public static void setOpenedMagicKey(String magicKey) {
        openedMagicKey = magicKey;
    }
}
