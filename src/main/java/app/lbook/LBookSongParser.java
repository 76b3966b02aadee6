package app.lbook;

/**
 * Helpers of the long-audio (lbook) song lists: paging of program lists.
 */
public class LBookSongParser {

    /** Number of pages of pageSize items that hold total items, rounded up (0 for no items or no page size). */
    public static int ceilDivide(int total, int pageSize) {
        if (total <= 0 || pageSize <= 0) {
            return 0;
        }
        return (total + pageSize - 1) / pageSize;
    }
}
