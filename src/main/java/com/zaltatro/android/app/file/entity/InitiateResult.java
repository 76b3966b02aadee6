package com.zaltatro.android.app.file.entity;

/**
 * Answer to opening a multipart upload: status 1 on success. data gives the host and upload id to
 * send the parts to, or, when the server already holds the file, only its stored name and hash.
 */
public class InitiateResult {
    public int status;
    public int error_code;
    public Data data;

    public static class Data {
        public String external_host;
        public String upload_id;
        public String xbssfilename;
        public String xbsshash;
    }
}
