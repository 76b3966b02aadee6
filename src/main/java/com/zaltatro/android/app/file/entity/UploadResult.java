package com.zaltatro.android.app.file.entity;

/**
 * Answer to sending one part: status 1 and the bytes the server now holds; error codes 10000 and
 * 10001 ask the task to retry.
 */
public class UploadResult {
    public int status;
    public int error_code;
    public Data data;

    public static class Data {
        public long total_length;
    }
}
