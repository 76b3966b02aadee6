package com.zaltatro.android.app.file.entity;

/**
 * Authorization for uploading web images: errcode 0 on success; time is stamped locally when it
 * is received (it is cached for twelve hours).
 */
public class WebImageAuthorizationBean {
    public int errcode;
    public long time;
    public String authorization;

    public String getAuthorization() {
        return authorization;
    }
}
