package com.zaltatro.dto.sing.transfer;

/**
 * Where a transfer (jump out to the sing app's download page) of one type goes: its url.
 */
public class TransferConfigItem {
    private int type;
    private String url;

    public TransferConfigItem(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
