package com.zaltatro.android.app.file.entity;

/**
 * Answer to asking how far an open upload got: the last part number received and the bytes held.
 */
public class QueryPartNumberResult {
    public int status;
    public int error_code;
    public Data data;

    public static class Data {
        public int partnumber;
        public long total_length;

        @Override
        public String toString() {
            return "Data{partnumber=" + partnumber + ", total_length=" + total_length + "}";
        }
    }

    @Override
    public String toString() {
        return "QueryPartNumberResult{status=" + status + ", error_code=" + error_code + ", data=" + data + "}";
    }
}
