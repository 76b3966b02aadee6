package com.zaltatro.dto.sing.opus;

/**
 * The short-link service's answer (GetUrlShortLinkProtocol, parsed with Gson): status and data,
 * the short link.
 */
public class ShortLinkData {
    private int status;
    private String data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
