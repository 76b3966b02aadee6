package com.zaltatro.framework.scan;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * File-name helpers of the local scan: which names are generated ids rather than titles, and the
 * name prepared for the artist/title split (ArtistMatcherHelper.segmentTextPair).
 */
public class ScanNameHelper {

    /** Digits, hex letters and separators only: an id or time stamp made by an app, not a title. */
    private static final Pattern GENERATED_NAME = Pattern.compile("^[0-9a-fA-F_\\-\\s.]+$");

    /**
     * True when the file name (its extension ignored) is a generated id (for example a hash or a
     * time stamp with a counter) rather than a song title.
     */
    public static boolean isExcludedName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        String name = stripExtension(fileName, true);
        return !TextUtils.isEmpty(name) && GENERATED_NAME.matcher(name).matches();
    }

    /**
     * The name prepared for the artist/title split: an audio extension is dropped (any extension
     * when the file is an encrypted container, isEncrypted), "_" stands for a space, and runs of
     * spaces are collapsed and trimmed. Null stays null.
     */
    public static String normalizeFileName(String fileName, boolean isEncrypted) {
        if (fileName == null) {
            return null;
        }
        String name = stripExtension(fileName, isEncrypted);
        return name.replace('_', ' ').replaceAll("\\s+", " ").trim();
    }

    /** The name of an audio file prepared for the split, as {@link #normalizeFileName}. */
    public static String cleanName(String name, boolean isEncrypted) {
        return normalizeFileName(name, isEncrypted);
    }

    /** The display name of a local song prepared for the split, as {@link #normalizeFileName}. */
    public static String formatDisplayName(String displayName, boolean isSpecialPath) {
        return normalizeFileName(displayName, isSpecialPath);
    }

    private static String stripExtension(String fileName, boolean anyExtension) {
        int dot = fileName.lastIndexOf('.');
        if (dot <= 0 || dot == fileName.length() - 1) {
            return fileName;
        }
        if (anyExtension || FilterUtil.hasAudioExtension(fileName)) {
            return fileName.substring(0, dot);
        }
        return fileName;
    }
}
