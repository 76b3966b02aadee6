/*
 * Keeps small text files in the app's private files directory, read and written by file name. A
 * single shared instance fixes that directory from the first Context passed to getInstance;
 * contexts passed later are ignored. Reads and writes are synchronized on that instance, so two
 * calls never touch a file at the same time.
 */
package com.zaltatro.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Small text files in the app's private files directory (Context.getFilesDir()), by file name:
 * readString gives null when the file is missing or unreadable; writeString replaces the file
 * (false on failure).
 */
public class LocalFileStorage {
    private static final String TAG = "LocalFileStorage";

    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully built instance.
     */
    private static volatile LocalFileStorage instance;

    private final File dir;

    private LocalFileStorage(Context context) {
        // The application context's directory is preferred, so an activity context passed in first
        // does not decide where files go.
        this.dir = context.getApplicationContext() != null
                ? context.getApplicationContext().getFilesDir() : context.getFilesDir();
    }

    public static LocalFileStorage getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalFileStorage.class) {
                // Checked again under the lock, because two threads can both pass the outer null
                // check before one of them creates the instance.
                if (instance == null) {
                    instance = new LocalFileStorage(context);
                }
            }
        }
        return instance;
    }

    public synchronized String readString(String fileName) {
        File file = new File(dir, fileName);
        // A missing path and a directory both fail isFile, so both give null without opening a
        // stream.
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Bytes are gathered in full before decoding, so a multi-byte UTF-8 character split
            // across two 4096-byte reads still decodes correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            DebugLog.logException(TAG, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public synchronized boolean writeString(String fileName, String content) {
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            // Append is false, so any earlier content is truncated and replaced.
            out = new FileOutputStream(file, false);
            // A null content is written as an empty file rather than failing.
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            DebugLog.logException(TAG, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    // A failure while closing is ignored and does not change the result that was
                    // already returned.
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
