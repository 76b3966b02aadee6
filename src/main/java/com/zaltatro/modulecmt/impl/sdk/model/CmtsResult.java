/*
 * Holds one page of a comment or reply list response: status codes, counts, paging, a config
 * block, featured comments and the Cmt entries. getConfig and getList create defaults on first
 * access, so callers can use them without null checks.
 */
package com.zaltatro.modulecmt.impl.sdk.model;

import com.zaltatro.common.base.INoProguard;

import java.util.ArrayList;
import java.util.List;

import app.comment.bean.CommentResponse;

public class CmtsResult implements INoProguard {

    private int err_code;
    private int status;
    private String message;
    private String childrenid;
    private String str_count;
    private String tid;
    private int count;
    private int current_page;

    private CmtConfig config;
    private CommentResponse star_cmts;

    private List<Cmt> list;

    public String getChildrenid() {
        return childrenid;
    }

    public CmtConfig getConfig() {
        if (config == null) {
            config = new CmtConfig();
        }
        return config;
    }

    public int getCount() {
        return count;
    }

    public int getCurrentPage() {
        return current_page;
    }

    public int getErrCode() {
        return err_code;
    }

    /**
     * Lazily creates the list once and returns that same instance each time. Items a caller adds
     * therefore stay part of this result.
     */
    public List<Cmt> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public String getMessage() {
        return message;
    }

    public CommentResponse getStarCmts() {
        return star_cmts;
    }

    public int getStatus() {
        return status;
    }

    public String getStrCount() {
        return str_count;
    }

    public String getTid() {
        return tid;
    }

}
