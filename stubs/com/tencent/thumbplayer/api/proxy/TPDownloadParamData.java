// Stand-in for the ThumbPlayer video player SDK (com.tencent.thumbplayer, no registry serves it): the
// download parameters of one video (type, URLs, file id, P2P flag, extra info, preload limits); a
// plain holder.
package com.tencent.thumbplayer.api.proxy;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds one video's download parameters as plain fields, each with a getter and setter that store
 * and return the value as given. Unset fields stay 0 or null, and the URL list and info map are
 * kept by reference, not copied.
 */
public class TPDownloadParamData {
    private int dlType;
    private String url;
    private ArrayList<String> urlCdnidList;
    private String downloadFileID;
    private int fp2p;
    private HashMap<String, String> extInfoMap;
    private long fileDuration;
    private long preloadSize;
    private long preloadDuration;

    public int getDlType() {
        return dlType;
    }

    public void setDlType(int dlType) {
        this.dlType = dlType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<String> getUrlCdnidList() {
        return urlCdnidList;
    }

    public void setUrlCdnidList(ArrayList<String> urlCdnidList) {
        this.urlCdnidList = urlCdnidList;
    }

    public String getDownloadFileID() {
        return downloadFileID;
    }

    public void setDownloadFileID(String downloadFileID) {
        this.downloadFileID = downloadFileID;
    }

    public int getFp2p() {
        return fp2p;
    }

    public void setFp2p(int fp2p) {
        this.fp2p = fp2p;
    }

    public HashMap<String, String> getExtInfoMap() {
        return extInfoMap;
    }

    public void setExtInfoMap(HashMap<String, String> extInfoMap) {
        this.extInfoMap = extInfoMap;
    }

    public long getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(long fileDuration) {
        this.fileDuration = fileDuration;
    }

    public long getPreloadSize() {
        return preloadSize;
    }

    public void setPreloadSize(long preloadSize) {
        this.preloadSize = preloadSize;
    }

    public long getPreloadDuration() {
        return preloadDuration;
    }

    public void setPreloadDuration(long preloadDuration) {
        this.preloadDuration = preloadDuration;
    }
}
