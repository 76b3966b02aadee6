/*
 * Carries one lyric-list row between LyricListDao and its callers as plain fields with getters and
 * setters, so adding a column means adding a field and its accessor pair. Besides the row data,
 * three checks judge the row. isUnset looks at both id fields and isEmpty at the file name.
 * isInvalid also asks the file system, so its answer can change between calls while the row stays
 * the same.
 */
package com.zaltatro.framework.lyric.entiy;

import com.zaltatro.framework.lyric.protocol.LyricAuthorBean;

import java.util.ArrayList;
/** One row of the lyric list table: the lyric file chosen for a song and its download/offset state (LyricListDao). */
public class LyricListBean {
    /**
     * The numeric lyric id stays 0 when only lyricIdText is filled, as in
     * OnlineLyricDownloader.fetch, so isUnset then depends on the text alone.
     */
    private int lyricId;
    /**
     * OnlineLyricDownloader.fetch stores the saved lyric file's absolute path here, and
     * LyricPathHelper returns this value as the song's lyric path.
     */
    private String fileName;
    /**
     * OnlineLyricDownloader.fetch writes the decimal text of System.currentTimeMillis() here, so
     * this is a string of milliseconds, not a formatted date.
     */
    private String lastDownTime;
    private String recommendHeat;
    private boolean userSet;
    private boolean userClosed;
    private long offSet;
    private String hash;
    private int status;
    private int rank;
    private int score;
    private String singerName;
    private String songName;
    private String albumName;
    private long updateTime;
    private int sourceType;
    private String lyricLanguage;
    private int lyricFormat;
    private long expire;
    private String specialId;
    private int sortOrder;
    private String transId;
    /**
     * OnlineLyricDownloader.fetch stores the song's mix id here, and LyricPathHelper looks rows up
     * by hash together with this value when the mix id is above 0.
     */
    private long evlelioId;
    private String lyricIdText;
    private String lyricSource;
    /**
     * Stays 0 unless the download used a quality that OnlineLyricDownloader.isValidQuality
     * accepts.
     */
    private int qualityType;
    private ArrayList<LyricAuthorBean> authors;

    public int getLyricId() {
        return lyricId;
    }

    public void setLyricId(int lyricId) {
        this.lyricId = lyricId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLastDownTime() {
        return lastDownTime;
    }

    public void setLastDownTime(String lastDownTime) {
        this.lastDownTime = lastDownTime;
    }

    public String getRecommendHeat() {
        return recommendHeat;
    }

    public void setRecommendHeat(String recommendHeat) {
        this.recommendHeat = recommendHeat;
    }

    public boolean isUserSet() {
        return userSet;
    }

    public void setUserSet(boolean userSet) {
        this.userSet = userSet;
    }

    public boolean isUserClosed() {
        return userClosed;
    }

    public void setUserClosed(boolean userClosed) {
        this.userClosed = userClosed;
    }

    public long getOffSet() {
        return offSet;
    }

    public void setOffSet(long offSet) {
        this.offSet = offSet;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getLyricLanguage() {
        return lyricLanguage;
    }

    public void setLyricLanguage(String lyricLanguage) {
        this.lyricLanguage = lyricLanguage;
    }

    public int getLyricFormat() {
        return lyricFormat;
    }

    public void setLyricFormat(int lyricFormat) {
        this.lyricFormat = lyricFormat;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public long getEvlelioId() {
        return evlelioId;
    }

    public void setEvlelioId(long evlelioId) {
        this.evlelioId = evlelioId;
    }

    /**
     * Whether a lyric id (its id text or number, as LyricListDao.getAudioHashOrId gives it) names no
     * online lyric: empty, or a number of 0 or less. Other texts count as valid ids.
     */
    public static boolean isInvalidId(String lyricId) {
        // Null, empty and whitespace-only ids count as invalid before any parsing.
        if (lyricId == null || lyricId.trim().isEmpty()) {
            return true;
        }
        try {
            // The id is trimmed before parsing, so " 42 " gives 42 and is valid, while "0" or "-5"
            // give numbers of 0 or less and are invalid.
            return Long.parseLong(lyricId.trim()) <= 0;
        } catch (NumberFormatException e) {
            // Text that is not a long, such as "abc" or a number too large for a long, lands here
            // and counts as a valid id.
            return false;
        }
    }

    public String getLyricIdText() {
        return lyricIdText;
    }

    public void setLyricIdText(String lyricIdText) {
        this.lyricIdText = lyricIdText;
    }

    public String getLyricSource() {
        return lyricSource;
    }

    public void setLyricSource(String lyricSource) {
        this.lyricSource = lyricSource;
    }

    public int getQualityType() {
        return qualityType;
    }

    public void setQualityType(int qualityType) {
        this.qualityType = qualityType;
    }

    public ArrayList<LyricAuthorBean> getAuthors() {
        return authors;
    }

    public void setAuthors(ArrayList<LyricAuthorBean> authors) {
        this.authors = authors;
    }

    /** The entry names no online lyric (no lyric id, or an invalid one): a local or placeholder lyric. */
    public boolean isUnset() {
        // Both ids must fail. lyricId 0 with lyricIdText "0" is unset, but lyricId 0 with "abc" is
        // not. Any lyricId above 0 makes the row set whatever the text is.
        return lyricId <= 0 && isInvalidId(lyricIdText);
    }

    /** The row names no lyric file. */
    public boolean isEmpty() {
        return fileName == null || fileName.trim().isEmpty();
    }

    /** The lyric file the row names is gone from the disk (or is not a file). */
    public boolean isInvalid() {
        // isEmpty runs first, so a null name never reaches new File. A directory at the path also
        // counts as invalid, because isFile is false for it.
        return isEmpty() || !new java.io.File(fileName).isFile();
    }
}
