/*
 * Concrete stream loader that reads local images as InputStreams: assets through the application's
 * AssetManager, and other file, content and resource URIs through Glide's local URI stream
 * fetcher. Its factory wires in whatever loader Glide has registered for CacheableUrl to
 * InputStream, so remote http(s) URIs use that loader.
 */
package app.image.loader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

import imagemodel.CacheableUrl;
import com.bumptech.glide.load.model.GenericLoaderFactory;

public class LocalUriLoader extends BaseUriLoader<InputStream> implements StreamModelLoader<UriModel> {

    public LocalUriLoader(Context context, ModelLoader<CacheableUrl, InputStream> loader) {
        super(context, loader);
    }

    @Override
    protected DataFetcher<InputStream> fetchAsset(Context context, String imageUrl) {
        // Takes the assets from the application context rather than from the context passed in.
        return new StreamAssetPathFetcher(context.getApplicationContext().getAssets(), imageUrl);
    }

    @Override
    protected DataFetcher<InputStream> fetchUri(Context context, Uri uri) {
        return new StreamLocalUriFetcher(context, uri);
    }

    public static class Factory implements ModelLoaderFactory<UriModel, InputStream> {
        @Override
        public ModelLoader<UriModel, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new LocalUriLoader(context, factories.buildModelLoader(CacheableUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {

        }
    }
}
