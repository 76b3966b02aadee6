package com.zaltatro.android.voicehelper.dingdang.model;

/**
 * Body of a TVS (voice service) request: the common header and the request's payload, serialized
 * to JSON as {"header": ..., "payload": ...} (TvsSigner signs that JSON).
 */
public class TVSRequest<T> {

    private TVSHeader header;
    private T payload;

    public TVSHeader getHeader() {
        return header;
    }

    public void setHeader(TVSHeader header) {
        this.header = header;
    }

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }
}
