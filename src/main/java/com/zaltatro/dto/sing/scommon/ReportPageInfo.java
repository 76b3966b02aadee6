package com.zaltatro.dto.sing.scommon;

import java.util.List;

/**
 * The page list of the time reports, with its version.
 */
public class ReportPageInfo {
    private int pageKeyVersion;
    private List<PageInfo> pageList;

    public int getPageKeyVersion() {
        return pageKeyVersion;
    }

    public List<PageInfo> getPageList() {
        return pageList;
    }
}
