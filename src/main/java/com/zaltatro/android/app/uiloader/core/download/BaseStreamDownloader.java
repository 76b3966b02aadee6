package com.zaltatro.android.app.uiloader.core.download;

import android.content.Context;
import android.net.Uri;

import com.zaltatro.android.app.uiloader.utils.UILUtils.CopyListener;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The image loader's stream source: getStream opens an image uri by its scheme (file, content,
 * assets, drawable ids) and leaves network uris (http/https) to downloadStream, which a subclass
 * such as app.image3.ImageStreamDownloader implements with the app's network stack.
 */
public abstract class BaseStreamDownloader implements ImageDownloader {
    protected final Context context;

    public BaseStreamDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public InputStream getStream(String imageUri, Object extra, CopyListener copyListener) throws IOException {
        switch (UriScheme.ofUri(imageUri)) {
            case HTTP:
            case HTTPS:
                return downloadStream(imageUri, extra, copyListener);
            case FILE:
                return new BufferedInputStream(new FileInputStream(UriScheme.FILE.crop(imageUri)));
            case CONTENT:
                return context.getContentResolver().openInputStream(Uri.parse(imageUri));
            case ASSETS:
                return context.getAssets().open(UriScheme.ASSETS.crop(imageUri));
            case DRAWABLE:
                return context.getResources().openRawResource(Integer.parseInt(UriScheme.DRAWABLE.crop(imageUri)));
            default:
                throw new UnsupportedOperationException("unsupported image uri: " + imageUri);
        }
    }

    /** Opens a network image; null when the download fails. */
    public abstract InputStream downloadStream(String imageUri, Object extra, CopyListener copyListener) throws IOException;
}
