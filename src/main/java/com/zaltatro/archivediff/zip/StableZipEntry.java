package com.zaltatro.archivediff.zip;

import java.util.zip.ZipEntry;

/**
 * A zip entry whose time is fixed (STABLE_TIME), so zipping the same files again gives the same
 * bytes (IOUtil.zipFiles also sorts the listing for the same reason).
 */
public class StableZipEntry extends ZipEntry {
    /** 1980-01-01 00:00 UTC, the first time a zip entry can hold. */
    public static final long STABLE_TIME = 315532800000L;

    public StableZipEntry(String name) {
        super(name);
        setTime(STABLE_TIME);
    }
}
