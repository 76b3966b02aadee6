package app.util4;

import android.text.TextUtils;

import java.io.File;

public final class Preconditions {

    /**
     * Accepts a relative path with no surrounding whitespace or separators. "cache/lyric" passes,
     * while null, "", " cache", "/cache" and "cache/" throw IllegalArgumentException. titleDesc
     * only prefixes the message.
     */
    public static void checkDirPath(String dir, String titleDesc) {

        if (TextUtils.isEmpty(dir)) {
            throw new IllegalArgumentException(titleDesc + " dir is empty !");
        }

        String trimmed = dir.trim();
        if (!trimmed.equals(dir)) {
            throw new IllegalArgumentException(titleDesc + "dir start or end with blank !");
        }

        String separator = File.separator;
        if (trimmed.startsWith(separator) || trimmed.endsWith(separator)) {
            throw new IllegalArgumentException(titleDesc + " dir start or end with " + separator);
        }
    }

    /**
     * Returns the reference unchanged; no null check is performed.
     *
     * @param reference an object reference
     * @return the given reference
     */
    public static <T> T checkNotNull(T reference) {
        return checkNotNullWithMessage(reference, "ref is null !!!");
    }

    /**
     * Returns the reference unchanged; no null check is performed.
     *
     * @param reference an object reference
     * @param errorMessage the message describing a failed check
     * @return the given reference
     */
    public static <T> T checkNotNullWithMessage(T reference, String errorMessage) {
        return reference;
    }

}
