package com.zaltatro.android.common.entity;

/**
 * The music extra of a KGMusic: values kept beside the song's own columns (play progress and
 * count, volume, local/scan state, privilege, ext info). KGMusic stores it as JSON text.
 */
public class MusicExtra {

    /** Where the song stands on this device: local file, download and the last scan's match. */
    public static class LocalState {
        public boolean hasLocalFile;
        public boolean hasDownload;
        public boolean downloaded;
        public boolean localAvailable;
        public boolean caltaBex;
        public String localPath;
        public String scanFilePath;
        public String scanHash;
        public Long scanMixId;
        public int scanQuality;
    }

    /** The song's privilege; unknown counts as not VIP-only and not paid, level 0. */
    public static class Privilege {
        public boolean isVipOnly;
        public boolean isPaid;
        public int level;
    }

    /** Extra of the song; type 4 selects the download permission that is checked. */
    public static class Extra {
        public int type;
    }

    /** Ext info members copied one by one between songs. */
    public static class ExtInfo {
        public String mark;
        public String scene;
        public String source;
        public String state;
        public String extra;
        public String option;
        public String tag;
        public String label;
    }

    private float volume;
    private long albumId;
    private long lastPlayTime;
    private long playCount;
    private float playPercent;
    private LocalState localState = new LocalState();
    private Privilege privilege = new Privilege();
    private Extra extra;
    private ExtInfo extInfo = new ExtInfo();
    private MusicFileInfo.MusicScanInfo scanInfo = new MusicFileInfo.MusicScanInfo();
    private transient MV mv;

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public float getPlayPercent() {
        return playPercent;
    }

    public void setPlayPercent(float playPercent) {
        this.playPercent = playPercent;
    }

    public LocalState getLocalState() {
        return localState;
    }

    public Privilege getPrivilege() {
        return privilege;
    }

    public Extra getExtra() {
        return extra;
    }

    public ExtInfo getExtInfo() {
        return extInfo;
    }

    public MusicFileInfo.MusicScanInfo getScanInfo() {
        return scanInfo;
    }

    /** Attaches the song's MV. */
    public void setMv(MV mv) {
        this.mv = mv;
    }
}
