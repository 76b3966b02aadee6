package com.zaltatro.common.utils;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Content hashes (MD5, hex) of local files and streams. While hashing is switched off
 * (setEnabled(false)) every hash is "". A file that cannot be read also gives "".
 */
public class PreferenceHelper {

    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    private volatile boolean enabled = true;

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getFileHash(File file) {
        return enabled ? Md5Hasher.getFileMd5(file) : "";
    }

    public String computeHash(File file) {
        return getFileHash(file);
    }

    /** The file's content hash, used as the name part of the file's new path. */
    public String getParentPath(File file) {
        return getFileHash(file);
    }

    /** Hash of the rest of the stream; the stream is read to its end but not closed. */
    public String computeMd5(InputStream in) {
        if (!enabled || in == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            return Md5Hasher.toHexString(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }
}
