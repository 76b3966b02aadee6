package playerror;

/**
 * Classification of the player's error extras into IO, server and network errors, after android.media.MediaPlayer's
 * MEDIA_ERROR_IO, MEDIA_ERROR_SERVER_DIED and MEDIA_ERROR_TIMED_OUT.
 */
public final class PlayErrorCodes {

    private static final int MEDIA_ERROR_IO = -1004;
    private static final int MEDIA_ERROR_SERVER_DIED = 100;
    private static final int MEDIA_ERROR_TIMED_OUT = -110;

    private PlayErrorCodes() {
    }

    public static boolean isIOError(int code) {
        return code == MEDIA_ERROR_IO;
    }

    public static boolean isServerError(int code) {
        return code == MEDIA_ERROR_SERVER_DIED;
    }

    public static boolean isNetworkError(int code) {
        return code == MEDIA_ERROR_TIMED_OUT;
    }
}
