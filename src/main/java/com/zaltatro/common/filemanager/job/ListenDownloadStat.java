package com.zaltatro.common.filemanager.job;

import com.zaltatro.common.entity.AudioQuality;

/**
 * Listen/download statistics of one download task (DownloadTask2's play stat): the request's
 * entrance, source/scene/module ids, file name, extension, hash and quality, and whether it is
 * a KTV or an extra (type 21) download. DownloadJobManager copies these from the request.
 */
public class ListenDownloadStat {

    private String entrance;
    private String sourceId;
    private String sceneId;
    private String moduleId;
    private String fileName;
    private String ext;
    private String fileHash;
    private AudioQuality quality;
    private boolean ktvFlag;
    private boolean extraFlag;

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public void setQuality(AudioQuality quality) {
        this.quality = quality;
    }

    public void setKtvFlag(boolean ktvFlag) {
        this.ktvFlag = ktvFlag;
    }

    public void setExtraFlag(boolean extraFlag) {
        this.extraFlag = extraFlag;
    }
}
