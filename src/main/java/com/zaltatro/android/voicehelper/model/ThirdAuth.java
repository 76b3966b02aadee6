package com.zaltatro.android.voicehelper.model;

/**
 * Credentials of a third-party app calling the music voice API (KGMusicApiService): its client id,
 * client version, request time and signature, sent along with its semantic requests.
 */
public class ThirdAuth {
    private String clientid;
    private String clientver;
    private long clienttime;
    private String signature;

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getClientver() {
        return clientver;
    }

    public void setClientver(String clientver) {
        this.clientver = clientver;
    }

    public long getClienttime() {
        return clienttime;
    }

    public void setClienttime(long clienttime) {
        this.clienttime = clienttime;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
