/*
 * Turns a zip archive into a flat stream of raw entry contents, and rebuilds a zip from such a
 * stream. archivedToFlat checks that the input opens as a zip. It then writes a fixed int header,
 * the count of non-directory entries, and for each entry a name length, the name bytes, a long
 * size and the uncompressed content. flatToArchived checks the header, extracts each record into
 * an "extracts" folder inside a work folder, zips that folder into the output and deletes the
 * folder.
 */
package com.zaltatro.archivediff.flat;

import com.zaltatro.archivediff.io.IOUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import sdk.SdkLoadIndicator_603;
import sdk.SdkMark;

@SdkMark(code = 603)
public class FlatArchivedFile {
    static {
        SdkLoadIndicator_603.trigger();
    }

    private void processArchivedFile(File archivedFile, File flatFile) throws IOException {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(archivedFile, flatFile, this, 581298054691383L).isSupported) {
            return;
        }

        OutputStream fos = new FileOutputStream(flatFile);
        try {
            // flat file header
            IOUtil.writeInt(fos, -771763713);
            // After the header come the entry count and then one record per entry.
            writeAllArchiveEntries(fos, archivedFile);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    private void processFlatFile(File flatFile, File unarchivedFolder, File workFolder) throws IOException {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(flatFile, unarchivedFolder, workFolder, this, 581306644626481L).isSupported) {
            return;
        }

        InputStream fis = new FileInputStream(flatFile);
        File emptyFolder = null;
        try {
            // The first int must equal the header value that processArchivedFile writes. Anything
            // else is rejected before the work folder is touched.
            int _head = IOUtil.readInt(fis);
            if (_head != -771763713) {
                throw new IllegalArgumentException("File " + flatFile + " is not a flat file");
            }
            // createNewDirectory wipes any earlier extracts folder, so leftover files cannot slip
            // into the rebuilt zip.
            emptyFolder = new File(workFolder, "extracts");
            IOUtil.createNewDirectory(emptyFolder);
            readAllFlatEntries(emptyFolder, fis);
            // zipInputDir makes the children of extracts the roots of the zip. A record named
            // "a/b.txt" therefore lands in extracts/a/b.txt and comes back as the entry "a/b.txt".
            IOUtil.zipInputDir(emptyFolder, unarchivedFolder, null);

        } catch (Throwable e) {
            fis.close();
            if (emptyFolder != null) {
                IOUtil.delete(emptyFolder);
            }
            throw e;
        }

        fis.close();
        IOUtil.delete(emptyFolder);
    }

    private void readAllFlatEntries(File emptyFolder, InputStream fis) throws IOException {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(emptyFolder, fis, this, 581310939593778L).isSupported) {
            return;
        }

        // Records are read in the order they were written. i++ < count runs the body exactly count
        // times, so a count of 0 extracts nothing.
        int count = IOUtil.readInt(fis), i = 0;
        while (i++ < count) {
            int _n_len = IOUtil.readInt(fis);
            String name = IOUtil.readString(fis, _n_len);
            long filesize = IOUtil.readLong(fis);

            File _f = fileInFolder(emptyFolder, name);
            IOUtil.createNewFile(_f);
            IOUtil.readEntryContent(fis, filesize, _f);
        }
    }

    /**
     * Both paths are made canonical, and the entry must lie strictly under folder plus a
     * separator. With folder /w/extracts, the name "../x" resolves to /w/x and throws. A name that
     * resolves to the folder itself is rejected too.
     */
    private static File fileInFolder(File folder, String name) throws IOException {
        File file = new File(folder, name);
        String base = folder.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!path.startsWith(prefix)) {
            throw new IOException("Entry " + name + " is outside of " + folder);
        }
        return file;
    }

    private void writeAllArchiveEntries(OutputStream fos, File jarFile) throws IOException {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(fos, jarFile, this, 581302349659184L).isSupported) {
            return;
        }

        ZipFile inputFile = new ZipFile(jarFile);
        Enumeration<? extends ZipEntry> enumeration = inputFile.entries();
        // Entries are gathered first because their count must be written before any record.
        // Directory entries are dropped, so empty directories do not survive the round trip.
        List<ZipEntry> enList = new ArrayList<>();
        while (enumeration.hasMoreElements()) {
            ZipEntry entry = enumeration.nextElement();
            if (entry == null || entry.isDirectory()) {
                continue;
            }
            enList.add(entry);
        }

        IOUtil.writeInt(fos, enList.size());
        for (ZipEntry entry : enList) {

            String name = entry.getName();
            byte[] _buffer = name.getBytes(Constant.CHARSET);
            // The length is that of the encoded bytes, not of the string, so names with multibyte
            // characters are read back whole.
            int n_len = _buffer.length;
            // After the name, the reader consumes exactly this many content bytes. The value
            // therefore has to equal the count that writeEntryContent streams for the entry.
            long filesize = entry.getSize();

            IOUtil.writeInt(fos, n_len);
            fos.write(_buffer);
            IOUtil.writeLong(fos, filesize);
            IOUtil.writeEntryContent(fos, inputFile, entry);

            System.out.println("<< entry write end !!!  name.len = " + n_len + ", name = " + name + ", file.len = " + filesize);
        }

    }

    public void archivedToFlat(File archivedFile, File flatFile) throws IOException {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(archivedFile, flatFile, this, 581289464756789L).isSupported) {
            return;
        }

        if (!archivedFile.exists() || archivedFile.isDirectory() || !IOUtil.checkZip(archivedFile)) {
            throw new IllegalArgumentException("File " + archivedFile + " is invalidate.");
        }

        IOUtil.createNewFile(flatFile);
        processArchivedFile(archivedFile, flatFile);
    }

    public void flatToArchived(File flatFile, File unarchivedFolder, File workFolder) throws IOException {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(flatFile, unarchivedFolder, workFolder, this, 581293759724086L).isSupported) {
            return;
        }

        if (!flatFile.exists() || flatFile.isDirectory()) {
            throw new IllegalArgumentException("File " + flatFile + " is invalidate");
        }

        // unarchivedFolder receives the rebuilt zip file. It is recreated empty, with any missing
        // parent directories.
        IOUtil.createNewFile(unarchivedFolder);
        processFlatFile(flatFile, unarchivedFolder, workFolder == null ? flatFile.getParentFile() : workFolder);
    }

}
