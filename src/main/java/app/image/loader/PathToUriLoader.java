/*
 * Turns a UrlModel's string into a UriModel and hands it to the wrapped UriModel loader, keeping
 * the cacheable flag.
 */
package app.image.loader;

import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;

public class PathToUriLoader<T> implements ModelLoader<UrlModel, T> {

    private final ModelLoader<UriModel, T> loader;

    PathToUriLoader(ModelLoader<UriModel, T> loader) {
        this.loader = loader;
    }

    private static Uri toFileUri(String path) {
        return Uri.fromFile(new File(path));
    }

    @Override
    public DataFetcher<T> getResourceFetcher(UrlModel model, int width, int height) {
        // A null or empty string gives no fetcher.
        if (TextUtils.isEmpty(model.url)) {
            return null;
        }

        Uri uri;
        // A leading slash marks an absolute path, so /sdcard/a.jpg becomes a file URI.
        if (model.url.startsWith("/")) {
            uri = toFileUri(model.url);
        } else {
            uri = Uri.parse(model.url);
            // Parsed strings without a scheme, such as images/a.png, are also treated as file
            // paths.
            if (uri.getScheme() == null) {
                uri = toFileUri(model.url);
            }
        }

        UriModel uriModel = new UriModel();
        uriModel.uri = uri;
        uriModel.cacheable = model.cacheable;
        return loader.getResourceFetcher(uriModel, width, height);
    }
}
