package app.belrivik;

/**
 * Channel bits for the package flag set that MusicPkgFlagUtils builds (ORed in when positive).
 * No channel of the app is known to add a bit to the package flags, so the flag is 0 (no bits).
 */
public class ChannelHelper {

    public static int getChannelFlag() {
        return 0;
    }
}
