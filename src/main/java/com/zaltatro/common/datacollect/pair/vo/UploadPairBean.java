package com.zaltatro.common.datacollect.pair.vo;

/**
 * One page pair sent to the pairing tool, as JSON (Gson, field names are the keys).
 */
public class UploadPairBean {
    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }
}
