package track;

/**
 * A song file name as SongTitleParser reads it: the title (the name with its 【】 parts taken out)
 * and the original name. Song file names read "singer - track"; the singer and track names are
 * the two sides of the title's first " - " (no separator: no singer, the whole title is the track).
 */
public class FileNameInfo {
    private static final String SEPARATOR = " - ";

    private String title;
    private String originalName;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public String getTitle() {
        return title;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getDisplayName() {
        return title;
    }

    public String getFullName() {
        return originalName;
    }

    public String getSingerName() {
        if (title == null) {
            return "";
        }
        int index = title.indexOf(SEPARATOR);
        return index < 0 ? "" : title.substring(0, index).trim();
    }

    public String getSinger() {
        return getSingerName();
    }

    public String getArtist() {
        return getSingerName();
    }

    public String getArtistName() {
        return getSingerName();
    }

    public String getTrackName() {
        if (title == null) {
            return "";
        }
        int index = title.indexOf(SEPARATOR);
        return index < 0 ? title.trim() : title.substring(index + SEPARATOR.length()).trim();
    }

    /**
     * The 【】 parts the parser took out of the original name, in order.
     */
    public String getExtraName() {
        if (originalName == null) {
            return "";
        }
        StringBuilder extra = new StringBuilder();
        int from = 0;
        while (true) {
            int start = originalName.indexOf("【", from);
            if (start < 0) {
                break;
            }
            int end = originalName.indexOf("】", start);
            if (end < 0) {
                break;
            }
            extra.append(originalName, start, end + 1);
            from = end + 1;
        }
        return extra.toString();
    }
}
