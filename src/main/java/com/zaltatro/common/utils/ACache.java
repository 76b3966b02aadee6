/*
 * Stores values as files in one directory, one file per key, and keeps the directory under a
 * byte-size and file-count limit. The static get overloads and their aliases hand out one shared
 * instance per absolute directory path. Every put overload ends in write, which stores a marked
 * byte payload and then trims the directory. Every getter goes through read, which strips the '#'
 * marker, or checks and strips the lifetime prefix. read, write, remove, clear and
 * CacheManager.put lock the instance, and trim runs only while that lock is held.
 */
package com.zaltatro.common.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * A small disk cache: one file per key in a directory. A value may carry a lifetime in seconds;
 * an expired value reads as absent and its file is removed. When the directory passes its size or
 * count limit, the least recently written files go first. One instance per directory.
 */
public class ACache {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Fifty mebibytes (50 × 1024 × 1024 bytes); once the directory's total file length passes
     * this, trim deletes the oldest files.
     */
    private static final long DEFAULT_MAX_SIZE = 50L * 1024 * 1024;
    private static final int DEFAULT_MAX_COUNT = Integer.MAX_VALUE;
    /**
     * Prefix of a value with a lifetime: "saveTimeMillis-lifetimeSeconds ".
     */
    private static final char SEPARATOR = ' ';
    /**
     * Instances keyed by absolute directory path and guarded by the map's own monitor; the limits
     * passed on the first get for a path stay, and later calls with other limits receive that same
     * instance.
     */
    private static final Map<String, ACache> instances = new HashMap<>();

    private final File dir;
    private final long maxSize;
    private final int maxCount;

    protected ACache(File dir, long maxSize, int maxCount) {
        this.dir = dir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        // Creates the directory up front so listFiles in trim and clear has something to read;
        // write repeats this in case the directory was removed since.
        ensureDir(dir);
    }

    // ---- instances ----

    public static ACache get(Context context) {
        return get(context, "ACache");
    }

    public static ACache get(Context context, String name) {
        return get(new File(context.getCacheDir(), name));
    }

    public static ACache get(File dir) {
        return get(dir, DEFAULT_MAX_SIZE, DEFAULT_MAX_COUNT);
    }

    public static ACache get(File dir, long maxSize, int maxCount) {
        String key = dir.getAbsolutePath();
        synchronized (instances) {
            ACache cache = instances.get(key);
            if (cache == null) {
                cache = new ACache(dir, maxSize, maxCount);
                instances.put(key, cache);
            }
            return cache;
        }
    }

    public static ACache getInstance(Context context) {
        return get(context);
    }

    public static ACache fromContext(Context context) {
        return get(context);
    }

    public static ACache forFile(File dir) {
        return get(dir);
    }

    public static ACache open(File dir) {
        return get(dir);
    }

    public static ACache open(File dir, long maxSize, int maxCount) {
        return get(dir, maxSize, maxCount);
    }

    public static ACache create(File dir) {
        return get(dir);
    }

    public static ACache fromDir(File dir) {
        return get(dir);
    }

    public static void ensureDir(File dir) {
        if (dir != null && !dir.exists()) {
            // The result of mkdirs is not checked; if creation fails, listFiles later returns
            // null, which trim and clear treat as nothing to do.
            dir.mkdirs();
        }
    }

    // ---- files ----

    /**
     * Whole-file access for subclasses that keep files (not values) under a key. Files live in the
     * same directory and share the size/count limits of this cache.
     */
    protected final CacheManager cacheManager = new CacheManager();

    protected class CacheManager {
        /** The file stored under key; it may not exist. */
        public File getFile(String key) {
            return fileFor(key);
        }

        /** The file to write for key; the caller creates it. */
        public File newFile(String key) {
            return fileFor(key);
        }

        /** Registers a written file: marks it newest and trims the cache to its limits. */
        public void put(File file) {
            synchronized (ACache.this) {
                // Stamping the current time makes the file count as newest, so the trim right
                // after removes older entries before this one.
                file.setLastModified(System.currentTimeMillis());
                trim();
            }
        }
    }

    private File fileFor(String key) {
        // Maps a key to a file name: the key's hashCode in decimal, an underscore and the first
        // eight characters of StringUtils2.md5(key). A null key throws NullPointerException from
        // hashCode.
        return new File(dir, String.valueOf(key.hashCode()) + "_" + StringUtils2.md5(key).substring(0, 8));
    }

    private synchronized void write(String key, byte[] data) {
        ensureDir(dir);
        FileUtil.writeBytes(fileFor(key).getAbsolutePath(), data);
        // Trimming right after the write may delete older files to make room, and it deletes this
        // file too if it alone exceeds maxSize.
        trim();
    }

    /**
     * Counts every file in the directory, including those placed through CacheManager, and deletes
     * the oldest-modified first until both limits hold. Example: with maxSize 100 and files of 40,
     * 40 and 40 bytes, the total of 120 is over, so the oldest file is deleted; 80 fits and the
     * loop stops.
     */
    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0L;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxSize && files.length <= maxCount) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        int count = files.length;
        for (File f : files) {
            // Checked before each delete, so deleting stops as soon as both the total bytes and
            // the file count are within their limits.
            if (total <= maxSize && count <= maxCount) {
                break;
            }
            total -= f.length();
            count--;
            f.delete();
        }
    }

    private static byte[] withLifetime(byte[] data, int lifetimeSeconds) {
        // The prefix is UTF-8 text: a save time of 5000 and a lifetime of 60 give "5000-60 " ahead
        // of the data. With real millis the prefix is at most about 26 bytes, inside the 40 bytes
        // that read scans.
        byte[] prefix = (System.currentTimeMillis() + "-" + lifetimeSeconds + SEPARATOR).getBytes(UTF8);
        byte[] out = new byte[prefix.length + data.length];
        System.arraycopy(prefix, 0, out, 0, prefix.length);
        System.arraycopy(data, 0, out, prefix.length, data.length);
        return out;
    }

    /**
     * The stored bytes without any lifetime prefix; null when absent or expired.
     */
    private synchronized byte[] read(String key) {
        File file = fileFor(key);
        byte[] data = FileUtil.readBytes(file.getAbsolutePath());
        if (data == null) {
            return null;
        }
        int sep = -1;
        // Looks for the space only in the first 40 bytes, so a space deeper inside a value is
        // never taken as the end of a lifetime prefix.
        for (int i = 0; i < data.length && i < 40; i++) {
            if (data[i] == SEPARATOR) {
                sep = i;
                break;
            }
        }
        // A lifetime prefix starts with the digits of the save time, so a leading '#' can only
        // come from plain().
        if (data.length > 0 && data[0] == '#' ) {
            // plain value stored without lifetime
            return Arrays.copyOfRange(data, 1, data.length);
        }
        if (sep > 0) {
            String[] head = new String(data, 0, sep, UTF8).split("-");
            try {
                long saved = Long.parseLong(head[0]);
                long lifetime = Long.parseLong(head[1]);
                // Lifetime seconds are scaled to millis: a save time of 5000 and a lifetime of 60
                // expire once the clock passes 65000. The expired file is then deleted, so later
                // reads miss at once.
                if (System.currentTimeMillis() > saved + lifetime * 1000L) {
                    file.delete();
                    return null;
                }
                return Arrays.copyOfRange(data, sep + 1, data.length);
            } catch (RuntimeException ignored) {
            }
        }
        // Reached when there is neither a '#' marker nor a prefix that parses (a non-number or a
        // missing '-' throws and is caught above); the bytes are then returned whole.
        return data;
    }

    private static byte[] plain(byte[] data) {
        byte[] out = new byte[data.length + 1];
        out[0] = '#';
        System.arraycopy(data, 0, out, 1, data.length);
        return out;
    }

    // ---- put ----

    public void put(String key, byte[] value) {
        // A null value stores nothing and leaves any earlier value under the key in place.
        if (value != null) {
            write(key, plain(value));
        }
    }

    public void put(String key, byte[] value, int lifetimeSeconds) {
        if (value != null) {
            write(key, withLifetime(value, lifetimeSeconds));
        }
    }

    public void put(String key, String value) {
        if (value != null) {
            put(key, value.getBytes(UTF8));
        }
    }

    public void put(String key, String value, int lifetimeSeconds) {
        if (value != null) {
            put(key, value.getBytes(UTF8), lifetimeSeconds);
        }
    }

    public void put(String key, JSONObject value) {
        // A null JSONObject throws NullPointerException here, unlike the String overloads, which
        // skip null.
        put(key, value.toString());
    }

    public void put(String key, JSONObject value, int lifetimeSeconds) {
        put(key, value.toString(), lifetimeSeconds);
    }

    public void put(String key, JSONArray value) {
        put(key, value.toString());
    }

    public void put(String key, JSONArray value, int lifetimeSeconds) {
        put(key, value.toString(), lifetimeSeconds);
    }

    public void put(String key, Serializable value) {
        // serialize logs and returns null when the object graph can't be written, and then nothing
        // is stored.
        byte[] bytes = serialize(value);
        if (bytes != null) {
            put(key, bytes);
        }
    }

    public void put(String key, Serializable value, int lifetimeSeconds) {
        byte[] bytes = serialize(value);
        if (bytes != null) {
            put(key, bytes, lifetimeSeconds);
        }
    }

    public void putInt(String key, int value) {
        put(key, String.valueOf(value));
    }

    private static byte[] serialize(Serializable value) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            oos.close();
            return bos.toByteArray();
        } catch (Exception e) {
            DebugLog.logErrorPair("ACache", "serialize: " + e);
            return null;
        }
    }

    // ---- get ----

    public byte[] getAsBinary(String key) {
        return read(key);
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        // Decoded as UTF-8, the charset every String put uses.
        return data == null ? null : new String(data, UTF8);
    }

    public String getString(String key) {
        return getAsString(key);
    }

    public int getInt(String key, int defaultValue) {
        return StringUtils2.parseInt(getAsString(key), defaultValue);
    }

    public JSONObject getAsJSONObject(String key) {
        String text = getAsString(key);
        try {
            // Text that is not a JSON object, including array text, gives null instead of an
            // exception.
            return text == null ? null : new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public JSONArray getAsJSONArray(String key) {
        String text = getAsString(key);
        try {
            return text == null ? null : new JSONArray(text);
        } catch (Exception e) {
            return null;
        }
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            // Deserialises with a plain ObjectInputStream; bytes that were not written by
            // serialize, or a class that no longer matches, end in the catch and give null.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** True when key holds a value that has not expired (an expired entry is deleted, as on read). */
    public boolean exists(String key) {
        return read(key) != null;
    }

    // ---- remove ----

    public synchronized boolean remove(String key) {
        // Returns false when no file exists for the key; the lock keeps a concurrent write or read
        // from interleaving with the delete.
        return fileFor(key).delete();
    }

    public synchronized void clear() {
        // Deletes every file in the directory, including files kept through CacheManager, but
        // keeps the directory itself.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
