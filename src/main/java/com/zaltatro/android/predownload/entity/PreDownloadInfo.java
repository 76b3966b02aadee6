package com.zaltatro.android.predownload.entity;

import java.util.Arrays;

/**
 * One record of the pre_download_info table: what to fetch ahead of time (the new hash, the
 * song's mix id and quality), which hash it replaces, the business that asked (busType picks the
 * implementation), when it may run (mode 2 and 3 only in the leisure hours, hours of the day in
 * leisureTime) and how far it went (status: 0 waiting, 2 done, 3 and 4 to be retried, 5 given up).
 */
public class PreDownloadInfo {
    public int id;
    public String ext_hash;
    public String ext_delete_hash;
    public String busType;
    public String fileType;
    public int priority;
    public int mode;
    public long addTime;
    public long updateTime;
    public int[] leisureTime;
    public String ext_downloadUrl;
    public long fileId;
    public int ext_music_quality;
    public long ext_music_mixId;
    public int status;

    @Override
    public String toString() {
        return "PreDownloadInfo{id=" + id
                + ", ext_hash=" + ext_hash
                + ", ext_delete_hash=" + ext_delete_hash
                + ", busType=" + busType
                + ", fileType=" + fileType
                + ", priority=" + priority
                + ", mode=" + mode
                + ", addTime=" + addTime
                + ", updateTime=" + updateTime
                + ", leisureTime=" + Arrays.toString(leisureTime)
                + ", fileId=" + fileId
                + ", quality=" + ext_music_quality
                + ", mixId=" + ext_music_mixId
                + ", status=" + status + "}";
    }
}
