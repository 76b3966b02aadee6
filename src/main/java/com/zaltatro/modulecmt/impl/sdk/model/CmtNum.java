package com.zaltatro.modulecmt.impl.sdk.model;

import com.zaltatro.common.base.INoProguard;

/**
 * The comment count of one resource, as the count service sends it (field names as in CmtsResult):
 * the number and the text the server formats for it.
 */
public class CmtNum implements INoProguard {

    private int count;
    private String str_count;

    public int getCount() {
        return count;
    }

    public String getStrCount() {
        return str_count;
    }
}
