package app.resource.ids;

/**
 * Non-final fields are not compile-time constants, so they are unusable as case labels.
 */
public final class StringIds {
    public static int string7f100273 = 0x7f100273;
    public static int string7f100a6b = 0x7f100a6b;
    public static int string7f100a73 = 0x7f100a73;
    public static int string7f100a88 = 0x7f100a88;

    /** read by the pages that use them; the resources are named after the fields */
    public static int EMPTY_LIST_TOAST = com.zaltatro.common.R.string.empty_list_toast;
    public static int cacheEmptyHint = com.zaltatro.common.R.string.cache_empty_hint;
    public static int noSongTip = com.zaltatro.common.R.string.no_song_tip;
    public static int unlikeFailedTip = com.zaltatro.common.R.string.unlike_failed_tip;
}
