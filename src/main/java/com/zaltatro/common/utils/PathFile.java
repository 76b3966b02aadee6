package com.zaltatro.common.utils;

import java.io.File;

/**
 * The File the app makes for its paths; a plain java.io.File, so it goes wherever a File does.
 */
public class PathFile extends File {

    public PathFile(String pathname) {
        super(pathname);
    }

    public PathFile(String parent, String child) {
        super(parent, child);
    }

    public PathFile(File parent, String child) {
        super(parent, child);
    }

    /**
     * Deletes this file and returns whether it was deleted. reason is the caller's code for why (as
     * FileUtil.deleteFile(file, reason) takes one, which only logs it); it does not change the
     * delete.
     */
    public boolean deleteWithReason(int reason) {
        return delete();
    }
}
