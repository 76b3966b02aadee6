package mediarequest;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * What to put into the shared media store: the row's columns and where the bytes come from
 * (a source path, a file, a stream or a bitmap). Subclasses fix the public folder and collection.
 */
public abstract class MediaRequest {
    long dateAdded;
    long dateModified;
    int dateTaken;
    String mimeType;
    String relativePath;
    String displayName;
    String sourcePath;
    File file;
    InputStream inputStream;
    Bitmap bitmap;
    Bitmap.CompressFormat compressFormat;
    int quality;

    /** The public folder (an Environment.DIRECTORY_* name) the relative path sits under. */
    public abstract String getBaseDirectory();

    /** The MIME type used when the request names none. */
    protected abstract String getDefaultMimeType();

    /** The external collection the row goes into. */
    public Uri getCollection() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    public long getDateAdded() { return dateAdded; }
    public long getDateModified() { return dateModified; }
    public int getDateTaken() { return dateTaken; }
    public String getMimeType() { return mimeType != null ? mimeType : getDefaultMimeType(); }
    public String getRelativePath() { return relativePath; }
    public String getDisplayName() { return displayName; }
    public String getSourcePath() { return sourcePath; }
    public File getFile() { return file; }
    public InputStream getInputStream() { return inputStream; }
    public Bitmap getBitmap() { return bitmap; }
    public Bitmap.CompressFormat getCompressFormat() { return compressFormat; }
    public int getQuality() { return quality; }

    public abstract static class Builder<B extends Builder<B, R>, R extends MediaRequest> {
        protected final R request;

        protected Builder(R request) {
            this.request = request;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        /** Seconds. */
        public B setDateAdded(long dateAdded) { request.dateAdded = dateAdded; return self(); }
        /** Seconds. */
        public B setDateModified(long dateModified) { request.dateModified = dateModified; return self(); }
        public B setDateTaken(int dateTaken) { request.dateTaken = dateTaken; return self(); }
        public B setMimeType(String mimeType) { request.mimeType = mimeType; return self(); }
        /** Folder under the request's public folder, e.g. "/cylevel/img". */
        public B setRelativePath(String relativePath) { request.relativePath = relativePath; return self(); }
        /** Same as {@link #setRelativePath}. */
        public B setDirectory(String directory) { return setRelativePath(directory); }
        public B setDisplayName(String displayName) { request.displayName = displayName; return self(); }
        /** Same as {@link #setDisplayName}. */
        public B setFileName(String fileName) { return setDisplayName(fileName); }
        public B setSourcePath(String sourcePath) { request.sourcePath = sourcePath; return self(); }

        /** The bytes come from this file, which must exist. */
        public B setFile(File file) throws FileNotFoundException {
            if (file == null || !file.isFile()) {
                throw new FileNotFoundException(String.valueOf(file));
            }
            request.file = file;
            return self();
        }

        /** The bytes come from this stream; the caller closes it. */
        public B setInputStream(InputStream inputStream) { request.inputStream = inputStream; return self(); }

        public B setBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
            request.bitmap = bitmap;
            request.compressFormat = format;
            request.quality = quality;
            return self();
        }

        public R build() {
            return request;
        }
    }
}
