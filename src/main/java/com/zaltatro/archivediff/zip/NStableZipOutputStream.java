package com.zaltatro.archivediff.zip;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * IStableZipOutputStream on the platform's ZipOutputStream: every entry gets the fixed
 * StableZipEntry.STABLE_TIME, so equal inputs give equal archives.
 */
public class NStableZipOutputStream extends ZipOutputStream implements IStableZipOutputStream {
    public NStableZipOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void putNextEntry(ZipEntry entry) throws IOException {
        entry.setTime(StableZipEntry.STABLE_TIME);
        super.putNextEntry(entry);
    }
}
