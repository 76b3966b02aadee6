/*
 * Glide model loader base that turns a UriModel into a data fetcher according to its URI scheme.
 * file, content and android.resource URIs count as local: asset URIs among them go to fetchAsset
 * with their asset path, and the rest go to fetchUri, both supplied by subclasses. http and https
 * URIs are wrapped in a CacheableUrl carrying the model's cacheable flag and delegated to the
 * injected URL loader.
 */
package app.image.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

import imagemodel.CacheableUrl;
import imagemodel.ResourceUris;

public abstract class BaseUriLoader<T> implements ModelLoader<UriModel, T> {

    private final Context context;

    /**
     * May be null; in that case remote URIs get no fetcher.
     */
    private final ModelLoader<CacheableUrl, T> urlLoader;

    public BaseUriLoader(Context context, ModelLoader<CacheableUrl, T> urlLoader) {
        this.context = context;
        this.urlLoader = urlLoader;
    }

    private static boolean isLocalScheme(String scheme) {
        return ContentResolver.SCHEME_FILE.equals(scheme)
                || ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme);
    }

    protected abstract DataFetcher<T> fetchAsset(Context context, String url);

    protected abstract DataFetcher<T> fetchUri(Context context, Uri uri);

    @Override
    public final DataFetcher<T> getResourceFetcher(UriModel model, int width, int height) {
        DataFetcher<T> result = null;
        String scheme = model.uri.getScheme();
        if (isLocalScheme(scheme)) {
            if (ResourceUris.isAssetUri(model.uri)) {
                String assetPath = ResourceUris.toAssetPath(model.uri);
                result = fetchAsset(context, assetPath);
            } else {
                result = fetchUri(context, model.uri);
            }
        } else {
            // A null scheme matches none of the checks, so a scheme-less URI returns null, as does
            // any other scheme such as ftp.
            if (urlLoader != null && ("http".equals(scheme) || "https".equals(scheme))) {
                result = urlLoader.getResourceFetcher(new CacheableUrl(model.uri.toString(), model.cacheable), width, height);
            }
        }
        return result;
    }
}
