/*
 * Captures a song's upload metadata from its source object once, at construction, and exposes it
 * through getters. Type 1 reads a LocalMusic, type 2 a KGMusic, and any other type fills nothing.
 * The flag and upload tag are set afterwards from a ReportContext. Besides feeding traces, they
 * are packed by toJson into an auto-backup JSON string. Tasks copy the metadata through
 * BaseUploadTask.bindUploadInfo.
 */
package app.caltabex;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.caltabex.bean.CaltaBexFile;
import com.zaltatro.android.caltabex.bean.CaltaBexUploadFile;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.utils.FileUtil;

import localmusic.LocalMusicUtil;

public class UploadInfo {
    public int type;
    public int scene;
    private boolean flagged;
    private String uploadTag;
    private Object source;
    private String localPath;
    private String hashValue;
    private String fileHash;
    private String extension;
    private String trackName;
    private String artistName;
    private int bitrate;
    /**
     * Stays -1 until a source sets it; a local song without a kgFile keeps -1.
     */
    private int quality = -1;
    private long fileSize;
    private long duration;
    private long audioId;
    private long mixId;
    private long sid;

    /**
     * The source is read immediately, so it must already match type or the cast throws.
     */
    public UploadInfo(int type, Object source) {
        this.type = type;
        this.source = source;
        this.initFromSource();
    }

    private void initFromSource() {
        int type = this.type;
        if (type == 1) {
            this.fillFromLocal((LocalMusic) this.source);
        } else if (type == 2) {
            this.fillFromCloud((KGMusic) this.source);
        }

    }

    /**
     * Cloud songs always get standard quality and extension "mp3". Both hash fields come from the
     * same hash value. A CaltaBexFile supplies its own file size; any other song uses getSize.
     */
    private void fillFromCloud(KGMusic music) {
        this.trackName = music.getTrackName();
        this.duration = music.getDuration();
        this.bitrate = music.getBitrate();
        this.artistName = music.getArtistName();
        this.quality = AudioQuality.QUALITY_STANDARD.getType();
        this.sid = music.getSid();
        this.audioId = music.getAudioId();
        this.hashValue = music.getHashValue();
        this.fileHash = music.getHashValue();
        if (music instanceof CaltaBexFile) {
            this.fileSize = ((CaltaBexFile) music).getFileSize();
        } else {
            this.fileSize = music.getSize();
        }

        this.mixId = music.getMixId();
        this.extension = "mp3";
    }

    /**
     * The extension comes from the path only when the path is non-empty. With match status 1, the
     * audio and mix ids stay 0 and the hash value is the kgFile file hash, null without a kgFile;
     * otherwise both ids and the hash come from the song. fileSize is never set here, so local
     * songs report 0.
     */
    private void fillFromLocal(LocalMusic music) {
        this.localPath = music.getFilePath();
        if (!TextUtils.isEmpty(this.localPath)) {
            this.extension = FileUtil.getFileExtension(this.localPath);
        }

        this.trackName = music.getTrackName();
        this.duration = music.getDuration();
        this.bitrate = music.getBitrate();
        this.artistName = music.getArtistName();
        if (music.getKgFile() != null) {
            this.quality = music.getKgFile().getQualityType();
        }

        if (music.getMatchStatus() != 1) {
            this.audioId = music.getAudioId();
            this.mixId = music.getMixId();
        }

        if (music.getMatchStatus() == 1) {
            if (music.getKgFile() != null) {
                this.hashValue = music.getKgFile().getFileHash();
            }
        } else {
            this.hashValue = music.getHashValue();
        }

        if (music.getKgFile() != null) {
            this.fileHash = music.getKgFile().getFileHash();
        }

        // The sid comes from LocalMusicUtil rather than from the song's own getter.
        this.sid = LocalMusicUtil.getEffectiveSid(music);
    }

    public String getArtistName() {
        return this.artistName;
    }

    public long getAudioId() {
        return this.audioId;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getExtension() {
        return this.extension;
    }

    public String getFileHash() {
        return this.fileHash;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public String getHashValue() {
        return this.hashValue;
    }

    public long getMixId() {
        return this.mixId;
    }

    public Object getSource() {
        return this.source;
    }

    public String getUploadTag() {
        return this.uploadTag;
    }

    public int getQuality() {
        return this.quality;
    }

    public long getSid() {
        return this.sid;
    }

    public int getType() {
        return this.type;
    }

    public String getTrackName() {
        return this.trackName;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setUploadTag(String uploadTag) {
        this.uploadTag = uploadTag;
    }

    /**
     * Only the upload tag and the flag go into the JSON; none of the song metadata is included.
     */
    public String toJson() {
        CaltaBexUploadFile.AutoBackupInfo backupInfo = new CaltaBexUploadFile.AutoBackupInfo();
        backupInfo.playListId = this.uploadTag;
        backupInfo.autoBackup = this.flagged;
        return CaltaBexUploadFile.toJson(backupInfo);
    }
}
