package com.zaltatro.android.app.file.entity;

/**
 * Answer to asking whether an upload of the file is already open: status 1 and the open upload's
 * host and id.
 */
public class QueryResult {
    public int status;
    public int error_code;
    public Data data;

    public static class Data {
        public String external_host;
        public String upload_id;
    }
}
