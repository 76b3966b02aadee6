package com.zaltatro.dto.sing.scommon;

/**
 * A page of the app and the value its time reports carry.
 */
public class PageInfo {
    private String pageCode;
    private int pageValue;

    public String getPageCode() {
        return pageCode;
    }

    public int getPageValue() {
        return pageValue;
    }
}
