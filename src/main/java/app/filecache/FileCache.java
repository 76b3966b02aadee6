/*
 * Stores each response as a UTF-8 text file at root, subfolder, key and hands it back with its
 * modification time. Each write is followed by a size check over every file under the root,
 * subfolders included, which deletes the least recently modified files until the total fits
 * maxSize. All public access is synchronized on the instance.
 */
package app.filecache;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The protocol response cache: one text file per key, in a sub folder per protocol, under a folder
 * of the app version. When the files pass maxSize the oldest go first.
 */
public class FileCache {

    /** A cached response and when it was written. */
    public static class Entry {
        public final String content;
        public final long lastModified;

        public Entry(String content, long lastModified) {
            this.content = content;
            this.lastModified = lastModified;
        }
    }

    private final File dir;
    private final int version;
    private final long maxSize;

    private FileCache(File dir, int version, long maxSize) {
        this.dir = dir;
        this.version = version;
        this.maxSize = maxSize;
    }

    /**
     * Rejects a maxSize of zero or less and creates the root folder when it is missing.
     */
    public static FileCache open(File dir, int version, long maxSize) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        return new FileCache(dir, version, maxSize);
    }

    private File fileOf(String subPath, String key) {
        // A null or empty subPath puts the key file straight in the root folder.
        File parent = subPath == null || subPath.isEmpty() ? dir : new File(dir, subPath);
        return new File(parent, key);
    }

    /**
     * Returns null both when the file is absent and when reading it fails.
     */
    public synchronized Entry read(String subPath, String key) {
        File file = fileOf(subPath, key);
        if (!file.isFile()) {
            return null;
        }
        try {
            String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return new Entry(content, file.lastModified());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Gives up silently when the folder cannot be made or the write fails; trimming runs only
     * after a successful write.
     */
    public synchronized void write(String subPath, String key, String content) {
        File file = fileOf(subPath, key);
        File parent = file.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            return;
        }
        try {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return;
        }
        trimToSize();
    }

    private void trimToSize() {
        List<File> files = new ArrayList<>();
        collect(dir, files);
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxSize) {
            return;
        }
        // Oldest first: with maxSize 100 and files of 60 (older) and 50 bytes, the total of 110
        // drops to 50 by deleting the 60-byte file.
        files.sort(Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            long len = f.length();
            // The total shrinks only on a successful delete, so the loop keeps going until it is
            // within maxSize or out of files.
            if (f.delete()) {
                total -= len;
            }
        }
    }

    private static void collect(File folder, List<File> out) {
        File[] children = folder.listFiles();
        // listFiles gives null for a path that is not a readable folder.
        if (children == null) {
            return;
        }
        for (File child : Arrays.asList(children)) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(child);
            }
        }
    }
}
