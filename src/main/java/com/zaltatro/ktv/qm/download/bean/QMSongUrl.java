package com.zaltatro.ktv.qm.download.bean;

import com.zaltatro.common.base.INoProguard;

/**
 * Download address of one file (original or accompaniment) of a QM KTV song.
 */
public class QMSongUrl implements INoProguard {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
