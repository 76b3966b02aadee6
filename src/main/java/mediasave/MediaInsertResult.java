/*
 * Performs one media store save for a request: execute builds the row's columns from the request,
 * inserts it into the request's collection, then streams the bytes into the new Uri. On Android Q
 * and later the row is placed by relative path and kept pending until written; earlier versions
 * get an absolute file path under external storage. The outcome is cached, so each instance saves
 * at most once.
 */
package mediasave;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mediarequest.MediaRequest;

/**
 * One save into the shared media store. {@link #execute()} inserts the row, writes the bytes and
 * returns the new Uri, or null when the insert or the write fails (the half-written row is removed).
 */
public class MediaInsertResult {
    private final Context context;
    private final MediaRequest request;
    private boolean executed;
    private Uri output;

    MediaInsertResult(Context context, MediaRequest request) {
        this.context = context;
        this.request = request;
    }

    /** Runs the save once; later calls return the first outcome. */
    public Uri execute() {
        if (executed) {
            return output;
        }
        // Set before any work, so a failed save is final too; trying again needs a new instance
        // from MediaSaver.create.
        executed = true;
        ContentResolver resolver = context.getContentResolver();
        // E.g. "/cylevel/img/" under Pictures gives folder "Pictures/cylevel/img"; a null or
        // all-slash path gives just the public folder.
        String relative = trimSlashes(request.getRelativePath());
        String folder = TextUtils.isEmpty(relative) ? request.getBaseDirectory() : request.getBaseDirectory() + "/" + relative;
        String name = request.getDisplayName();
        // Name falls back to the file's name, then the source path's last segment, then the
        // current time in milliseconds, which has no extension.
        if (TextUtils.isEmpty(name)) {
            name = request.getFile() != null ? request.getFile().getName()
                    : request.getSourcePath() != null ? new File(request.getSourcePath()).getName()
                    : String.valueOf(System.currentTimeMillis());
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, request.getMimeType());
        // Dates are written only when positive; zero leaves the column to the media store.
        if (request.getDateAdded() > 0) {
            values.put(MediaStore.MediaColumns.DATE_ADDED, request.getDateAdded());
        }
        if (request.getDateModified() > 0) {
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, request.getDateModified());
        }
        if (request.getDateTaken() > 0) {
            values.put(MediaStore.MediaColumns.DATE_TAKEN, request.getDateTaken());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH takes a trailing slash; IS_PENDING 1 keeps the item hidden until its
            // bytes are written.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder + "/");
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        } else {
            // Before Q the row needs a full file path, so the folder is created first and DATA
            // points at the name inside it.
            File dir = new File(Environment.getExternalStorageDirectory(), folder);
            dir.mkdirs();
            values.put(MediaStore.MediaColumns.DATA, new File(dir, name).getAbsolutePath());
        }
        Uri uri = resolver.insert(request.getCollection(), values);
        // A refused insert returns null with nothing written; output stays null.
        if (uri == null) {
            return null;
        }
        try {
            write(resolver, uri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues done = new ContentValues();
                done.put(MediaStore.MediaColumns.IS_PENDING, 0);
                // Clearing the pending flag publishes the item, and happens only after the write
                // succeeded.
                resolver.update(uri, done, null, null);
            }
            output = uri;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // The inserted row is deleted so no empty or pending entry is left behind; output
            // stays null.
            resolver.delete(uri, null, null);
        }
        return output;
    }

    /** True once {@link #execute()} has saved the media. */
    public boolean isSuccess() {
        return output != null;
    }

    private void write(ContentResolver resolver, Uri uri) throws IOException {
        OutputStream out = resolver.openOutputStream(uri);
        if (out == null) {
            throw new IOException("no output stream for " + uri);
        }
        try {
            // Only one source is used, in this order: bitmap, stream, file, source path.
            Bitmap bitmap = request.getBitmap();
            if (bitmap != null) {
                Bitmap.CompressFormat format = request.getCompressFormat() != null ? request.getCompressFormat() : Bitmap.CompressFormat.JPEG;
                if (!bitmap.compress(format, request.getQuality(), out)) {
                    throw new IOException("bitmap compress failed");
                }
                return;
            }
            InputStream in = request.getInputStream();
            // Marks a stream opened here; a caller's stream is left open for the caller to close.
            boolean own = false;
            if (in == null) {
                File source = request.getFile() != null ? request.getFile()
                        : request.getSourcePath() != null ? new File(request.getSourcePath()) : null;
                if (source == null) {
                    throw new IOException("nothing to save");
                }
                in = new FileInputStream(source);
                own = true;
            }
            try {
                // Copies in 8 KB chunks until the stream reports its end.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                if (own) {
                    in.close();
                }
            }
        } finally {
            // Closes the output on every path, including the bitmap's early return and any thrown
            // error.
            out.close();
        }
    }

    /**
     * E.g. "//a/b/" becomes "a/b"; inner slashes are kept and null becomes "".
     */
    private static String trimSlashes(String path) {
        if (path == null) {
            return "";
        }
        int start = 0;
        int end = path.length();
        while (start < end && path.charAt(start) == '/') start++;
        while (end > start && path.charAt(end - 1) == '/') end--;
        return path.substring(start, end);
    }
}
