package com.norratra.ad.cache6;

import java.io.File;

/**
 * A file with its lastModified time read once, so a sort by modify time compares fixed values.
 */
public final class FileEntry {
    private final File file;
    private final long lastModified;

    public FileEntry(File file, long lastModified) {
        this.file = file;
        this.lastModified = lastModified;
    }

    public File getFile() {
        return file;
    }

    public long getLastModified() {
        return lastModified;
    }
}
