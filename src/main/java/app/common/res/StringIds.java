/*
 * Exposes string resource ids as public, non-final static int fields, so any code can read or
 * reassign them. The first group are integer literals, and the rest are copied from an imported
 * R.string class.
 */
package app.common.res;

// String resource ids
public final class StringIds {
    /**
     * These literal values are not tied to any R entry.
     */
    public static int stringRes1 = 2131757538;
    public static int stringRes2 = 2131757539;
    public static int stringRes3 = 2131757540;
    public static int stringRes4 = 2131757541;
    public static int stringRes5 = 2131757542;
    public static int stringRes6 = 2131757543;
    public static int stringRes7 = 2131757544;
    public static int stringRes8 = 2131757545;
    public static int stringRes9 = 2131757546;
    public static int stringRes10 = 2131757547;
    public static int stringRes11 = 2131757548;
    public static int stringRes12 = 2131757549;
    public static int stringRes13 = 2131757550;
    public static int stringRes14 = 2131757551;

    /** read by the pages that use them; the resources are named after the fields */
    public static int followText = com.zaltatro.common.R.string.follow_text;
    /**
     * Copied from R.string once, when StringIds is first initialized.
     */
    public static int followedText = com.zaltatro.common.R.string.followed_text;
    public static int module_massif_singer_playback_unavailable = com.zaltatro.common.R.string.module_massif_singer_playback_unavailable;
    public static int song_action_failed = com.zaltatro.common.R.string.song_action_failed;
}
