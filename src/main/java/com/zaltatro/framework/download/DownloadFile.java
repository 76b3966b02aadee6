package com.zaltatro.framework.download;

/**
 * One row of the old (version 6) downloads table, as DatabaseProvider reads it while moving the
 * downloads into the current tables: the file, its size and bytes read, state, key
 * ("name-album" or "name-album-quality"), song hash, class id and the ext1..ext5 columns.
 * Quality has no column of its own there: it stays unset (null).
 */
public class DownloadFile {
    private long id;
    private String filePath;
    private String fileName;
    private long fileSize;
    private long haveRead;
    private String mimeType;
    private int state;
    private String key;
    private String songHashValue;
    private int classId;
    private int countOff;
    private String ext1;
    private String ext2;
    private String ext3;
    private String ext4;
    private String ext5;
    private String quality;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setHaveRead(long haveRead) {
        this.haveRead = haveRead;
    }

    /** The bytes downloaded so far (the haveRead column). */
    public long getDownloadSize() {
        return haveRead;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSongHashValue(String songHashValue) {
        this.songHashValue = songHashValue;
    }

    /** The song hash of the download (the songHashValue column). */
    public String getHashValue() {
        return songHashValue;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getCountOff() {
        return countOff;
    }

    public void setCountOff(int countOff) {
        this.countOff = countOff;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getExt4() {
        return ext4;
    }

    public void setExt4(String ext4) {
        this.ext4 = ext4;
    }

    public String getExt5() {
        return ext5;
    }

    public void setExt5(String ext5) {
        this.ext5 = ext5;
    }

    public String getQuality() {
        return quality;
    }

    /** The path of the row's file (the filePath column), which the migration keeps as the file's path. */
    public String getLrcPath() {
        return filePath;
    }
}
