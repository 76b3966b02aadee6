/*
 * InputStream version of PathToUriLoader for string paths and URLs. Its factory builds the loader
 * Glide has registered for UriModel to InputStream and wraps it, so path normalization happens
 * before scheme routing.
 */
package app.image.loader;

import android.content.Context;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

import com.bumptech.glide.load.model.GenericLoaderFactory;

public class UrlLoader extends PathToUriLoader<InputStream> implements StreamModelLoader<UrlModel> {

    public UrlLoader(ModelLoader<UriModel, InputStream> loader) {
        super(loader);
    }

    public static class Factory implements ModelLoaderFactory<UrlModel, InputStream> {
        @Override
        public ModelLoader<UrlModel, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new UrlLoader(factories.buildModelLoader(UriModel.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }
}
