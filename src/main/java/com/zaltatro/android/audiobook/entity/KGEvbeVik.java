package com.zaltatro.android.audiobook.entity;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;

/**
 * Long-audio chapter entry built on KGSong.
 */
public class KGEvbeVik extends KGSong {
    private String albumName;
    /**
     * Stays -1 until setSortIndex is called.
     */
    private int sortIndex = -1;
    private boolean isVipFree = false;
    private boolean isDownloaded = false;
    private long startTime = 0;
    private long endTime = 0;
    private long lastUpdateTime = 0;
    private long fileSize = 0;
    private boolean isSelected = false;
    private int chapterCount;
    private String coverUrl;
    private String tagId;
    private int duration;
    /** The media type the album loader stamps on every chapter (1 for these audios). */
    private int mediaType;
    /** The album type slot, which ValroVelAlbumLoader.setAudioPageIndex fills with the chapter's page index. */
    private int albumType;
    /** The id of the book (album) the chapter was loaded for. */
    private String bookId;
    /** The position shown for the chapter in the list (the loader sets it to the sort index). */
    private int displayIndex;
    /** The chapter's id within its book ("book_cid"). */
    private int bookCid;
    /** The chapter length as parsed, kept apart from later changes to the duration. */
    private long originalTimeLength;

    public KGEvbeVik(String filesourcepath) {
        super(filesourcepath);
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    @Override
    public KGMusic toKGMusic() {
        // Copies the KGSong fields through super, then adds tagId, which is null unless assigned
        // in this class.
        KGMusic kgMusic = super.toKGMusic();
        kgMusic.setTagId(tagId);
        return kgMusic;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    /** Records when the chapter was last refreshed from the server. */
    public void setUpdateTime(long updateTime) {
        this.lastUpdateTime = updateTime;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public int getBookCid() {
        return bookCid;
    }

    public void setBookCid(int bookCid) {
        this.bookCid = bookCid;
    }

    public long getOriginalTimeLength() {
        return originalTimeLength;
    }

    public void setOriginalTimeLength(long originalTimeLength) {
        this.originalTimeLength = originalTimeLength;
    }
}
