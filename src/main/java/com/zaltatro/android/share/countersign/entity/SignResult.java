package com.zaltatro.android.share.countersign.entity;

import app.playlist.CountersignService;

/**
 * The outcome of a SignRequest: the request's key (text), the countersign (title), the image size
 * template the server gave with it (subtitle), or the error.
 */
public class SignResult {
    private String text;
    private String title;
    private String subtitle;
    private Exception error;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Exception getError() {
        return error;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    /** Takes the sign (data) and image size of a create call's reply; a null reply leaves both. */
    public void copyFrom(CountersignService.CountersignResult reply) {
        if (reply == null) {
            return;
        }
        this.title = reply.data;
        this.subtitle = reply.imageSize;
    }
}
