package com.zaltatro.common.push.errors;

/** The push connection switches to another server of the given list. */
public class ListException extends Exception {
    private final java.util.List<String> urls;

    public ListException(String message, java.util.List<String> urls) {
        super(message + (urls != null ? " " + urls : ""));
        this.urls = urls;
    }

    public java.util.List<String> getAddressList() {
        return urls;
    }
}
