package com.zaltatro.common.utils;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Removes a leftover file (e.g. a partial download's temp file) once it has gone unmodified for
 * too long, so a stale part is not resumed.
 */
public class FileCleaner {

    private final String path;

    public FileCleaner(String path) {
        this.path = path;
    }

    /**
     * Deletes the file when it was last modified more than the given number of days ago. Returns
     * true when it was deleted.
     */
    public boolean clean(int maxAgeDays) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        long age = System.currentTimeMillis() - file.lastModified();
        if (age <= TimeUnit.DAYS.toMillis(maxAgeDays)) {
            return false;
        }
        return file.delete();
    }
}
