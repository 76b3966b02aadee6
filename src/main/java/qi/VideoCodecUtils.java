package qi;

/**
 * Short-video switches of the video ringtone pages (SvCommVRingToneConstant).
 */
public final class VideoCodecUtils {

    private VideoCodecUtils() {
    }

    /**
     * True when ringtone previews open as fragment pages (SV_VIDEO_RING_*_PREVIEW_FRAGMENT) rather
     * than VideoPreviewActivity. No config key of this switch stands in the tree, so previews stay
     * on the activity.
     */
    public static boolean isSvPreviewPageEnabled() {
        return false;
    }
}
