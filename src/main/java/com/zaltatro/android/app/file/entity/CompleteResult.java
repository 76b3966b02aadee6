package com.zaltatro.android.app.file.entity;

/**
 * Answer to completing an upload: status 1, the stored file name and its hash.
 */
public class CompleteResult {
    public int status;
    public int error_code;
    public Data data;

    public static class Data {
        public String xbssfilename;
        public String xbsshash;
    }
}
