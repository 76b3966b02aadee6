/*
 * A plain mutable holder with no logic beyond field access. Every field has a getter, but only
 * some have setters; fingerprintHash, extraTag, mggHash, evleLioId and qualityType have none, so
 * no method here assigns them. No method synchronises, and byte arrays are stored and returned by
 * reference, not copied. getHash, getFileHash and getTags are second names for the kgHash,
 * streamHash and extend getters.
 */
package com.zaltatro.common.scan;

/**
 * What the player's media probe reads from an audio file: tags (decoded and raw bytes), duration,
 * format, kg hash and stream info (AudioInfoLoader fills it; PlaybackServiceUtil.getAudioInfo* hand it out).
 */
public class AudioInfo {
    /**
     * The decoded strings and the raw byte arrays below are stored independently; setting one form
     * never updates the other.
     */
    private String title;
    private String artist;
    private String album;
    private byte[] rawTitle;
    private byte[] rawArtist;
    private byte[] rawAlbum;
    private String genre;
    /**
     * The numeric fields default to 0, so a 0 cannot be told apart from a value that was never
     * set.
     */
    private int duration;
    private int bitrate;
    private int sampleRate;
    private int channels;
    private String mimeType;
    private String extend;
    private String kgHash;
    private String streamHash;
    private long fileSize;
    private int localStream;
    private int encryptType;
    private int quality;
    private String fingerprintHash;
    private String extraTag;
    private String mggHash;
    private long evleLioId;
    private int qualityType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public byte[] getRawTitle() {
        // The stored array itself is returned, so a caller writing into it changes this object's
        // data.
        return rawTitle;
    }

    public void setRawTitle(byte[] rawTitle) {
        // The caller's array reference is kept, so later changes to that array show up here.
        this.rawTitle = rawTitle;
    }

    public byte[] getRawArtist() {
        return rawArtist;
    }

    public void setRawArtist(byte[] rawArtist) {
        this.rawArtist = rawArtist;
    }

    public byte[] getRawAlbum() {
        return rawAlbum;
    }

    public void setRawAlbum(byte[] rawAlbum) {
        this.rawAlbum = rawAlbum;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getKgHash() {
        return kgHash;
    }

    public void setKgHash(String kgHash) {
        this.kgHash = kgHash;
    }

    public String getStreamHash() {
        return streamHash;
    }

    public void setStreamHash(String streamHash) {
        this.streamHash = streamHash;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getLocalStream() {
        return localStream;
    }

    public void setLocalStream(int localStream) {
        this.localStream = localStream;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * No setter exists for this or the four fields read after it; within this class they are only
     * read.
     */
    public String getFingerprintHash() {
        return fingerprintHash;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public String getMggHash() {
        return mggHash;
    }

    public long getEvleLioId() {
        return evleLioId;
    }

    public int getQualityType() {
        return qualityType;
    }

    /** The kg hash the probe computed. */
    public String getHash() {
        // Reads the same field as getKgHash, so setKgHash changes what both report.
        return kgHash;
    }

    /** The hash of the file's stream, for when no kg hash was computed. */
    public String getFileHash() {
        // Returns streamHash as stored, whatever kgHash holds, and null if it was never set.
        return streamHash;
    }

    /** The extended tag text of the file. */
    public String getTags() {
        // Reads the same extend field as getExtend.
        return extend;
    }
}
