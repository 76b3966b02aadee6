/*
 * Holds the string resource ids of the video player controls as int constants. Each field is
 * copied from the common module's R.string entry named video_ plus the field name in snake case.
 */
package videores;

import com.zaltatro.common.R;

/** Strings of the video player controls. */
public final class StringIds {
    public static final int defaultTitle = R.string.video_default_title;
    public static final int playDescriptionActive = R.string.video_play_description_active;
    public static final int playDescriptionInactive = R.string.video_play_description_inactive;
    public static final int titlePlaceholder = R.string.video_title_placeholder;

    private StringIds() {
    }
}
