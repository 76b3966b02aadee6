package com.zaltatro.dto.sing.transfer;

import java.util.List;

/**
 * The transfer urls the server sends, with when they were last updated.
 */
public class TransferConfigList {
    private long update_time;
    private List<TransferConfigItem> download_url;

    public long getUpdate_time() {
        return update_time;
    }

    public List<TransferConfigItem> getDownload_url() {
        return download_url;
    }
}
