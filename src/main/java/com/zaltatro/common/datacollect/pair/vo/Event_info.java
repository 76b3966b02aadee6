/*
 * A plain holder that setters fill and getters read; the field names, not the accessor names,
 * become the JSON keys, so renaming a field changes the data that is sent.
 */
package com.zaltatro.common.datacollect.pair.vo;

/**
 * The page of a pair: path hash and text, parent path, content and page id.
 */
public class Event_info {
    /**
     * path and parent_path are numbers, and origin_path and origin_parent_path hold their text;
     * content has origin_content beside it in the same way.
     */
    private long path;
    private int pageId;
    /**
     * String fields stay null until set, and Gson with default settings leaves null fields out of
     * the JSON.
     */
    private String origin_path;
    private long parent_path;
    private String origin_parent_path;
    private String content;
    private String origin_content;

    public long getPath() {
        return path;
    }

    public void setPath(long path) {
        this.path = path;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getOrigin_path() {
        return origin_path;
    }

    public void setOrigin_path(String origin_path) {
        this.origin_path = origin_path;
    }

    public long getParent_path() {
        return parent_path;
    }

    public void setParent_path(long parent_path) {
        this.parent_path = parent_path;
    }

    public String getOrigin_parent_path() {
        return origin_parent_path;
    }

    public void setOrigin_parent_path(String origin_parent_path) {
        this.origin_parent_path = origin_parent_path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrigin_content() {
        return origin_content;
    }

    public void setOrigin_content(String origin_content) {
        this.origin_content = origin_content;
    }
}
