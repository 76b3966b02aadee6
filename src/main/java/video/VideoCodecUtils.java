package video;

import app.context2.AppState;
import com.zaltatro.svplayer.api.SVPlayerUtils;

/**
 * The device's video codec support as MV play-url request params, so the server can hand out an
 * H.265 (HEVC) stream only to devices that decode it.
 */
public final class VideoCodecUtils {
    private VideoCodecUtils() {
    }

    /** Appends "&h265=1" when the device has an HEVC decoder, "&h265=0" otherwise. */
    public static void appendParams(StringBuilder params) {
        params.append("&h265=");
        params.append(isHevcSupported() ? 1 : 0);
    }

    /** The same codec params, for the cloud MV url request. */
    public static void appendCodecParams(StringBuilder params) {
        appendParams(params);
    }

    /** Any failure of the codec query counts as unsupported, as in the video APM report. */
    private static boolean isHevcSupported() {
        try {
            return SVPlayerUtils.isHevcSupported(AppState.getContext());
        } catch (Throwable e) {
            return false;
        }
    }
}
