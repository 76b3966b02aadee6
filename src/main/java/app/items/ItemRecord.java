/*
 * Plain mutable record for one list item, holding text, links, sizes and a timestamp. Its getters
 * and setters store and return values unchanged, with no checks. The type field is set only by the
 * constructor and has no setter, so it stays fixed for the life of the object. A field whose
 * setter is never called keeps Java's default: null for strings and 0 for numbers.
 */
package app.items;

public class ItemRecord {
    /**
     * sortOrder is only stored here, and nothing in this class sorts by it.
     */
    private int sortOrder;
    /**
     * This is a per-record count, held apart from the page-level totalCount in ItemPage.
     */
    private int totalCount;
    private String title;
    private String artist;
    private String coverUrl;
    private String lyric;
    private int duration;
    private String path;
    /**
     * Held as an int, so the largest size it can hold is 2,147,483,647.
     */
    private int fileSize;
    private String hash;
    private String url;
    private String album;
    private String name;
    private String description;
    private String tag;
    private String source;
    private String extra;
    /**
     * Stored as a long, unlike the int fields, so values beyond the int range are kept whole.
     */
    private long timestamp;
    private int type;

    public ItemRecord(int type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public String getExtra() {
        return extra;
    }

    public String getUrl() {
        return url;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getDuration() {
        return duration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSource() {
        return source;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getLyric() {
        return lyric;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getArtist() {
        return artist;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getHash() {
        return hash;
    }

    public String getPath() {
        return path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
