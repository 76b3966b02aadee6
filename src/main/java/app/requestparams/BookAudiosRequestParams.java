/*
 * Carries the parameters for one paged request for an album's audios. toString prints every field,
 * including the private source code.
 */
package app.requestparams;

import androidx.annotation.IntRange;

public class BookAudiosRequestParams {
    public int albumId;
    public String songSource;
    /**
     * Not set by the constructor. It stays 0 until setSongSourceInt is called.
     */
    private int songSourceInt;
    public String sourceType;
    public int tagId;
    public int sortType;
    public int pageSize;
    public int page;
    public boolean useCache;
    public boolean isBuyed;

    /**
     * The four int paging and sort arguments are annotated as non-negative. The string arguments
     * are stored exactly as passed, so they may be null.
     */
    public BookAudiosRequestParams(@IntRange(from = 0) int albumId,
                                   @IntRange(from = 0) int tagId,
                                   @IntRange(from = 0) int sortType,
                                   @IntRange(from = 0) int pageSize,
                                   @IntRange(from = 0) int page,
                                   String songSource,
                                   String sourceType,
                                   boolean useCache,
                                   boolean isBuyed) {
        this.albumId = albumId;
        this.tagId = tagId;
        this.sortType = sortType;
        this.pageSize = pageSize;
        this.page = page;
        this.songSource = songSource;
        this.sourceType = sourceType;
        this.useCache = useCache;
        this.isBuyed = isBuyed;
    }

    public void setSongSourceInt(@IntRange(from = 0) int songSourceInt) {
        this.songSourceInt = songSourceInt;
    }

    /**
     * Uses the label LBookAudiosReqParams and the key tagid, so log searches must use those
     * spellings rather than the field names.
     */
    @Override
    public String toString() {
        return "LBookAudiosReqParams{" +
                "albumId=" + albumId +
                ", songSource='" + songSource + '\'' +
                ", songSourceInt=" + songSourceInt +
                ", sourceType='" + sourceType + '\'' +
                ", tagid=" + tagId +
                ", sortType=" + sortType +
                ", pageSize=" + pageSize +
                ", page=" + page +
                ", useCache=" + useCache +
                ", isBuyed=" + isBuyed +
                '}';
    }
}
