/*
 * Ends the descriptor chain for Uri models. UriLoader sends local Uris to getLocalUriFetcher and
 * Android asset paths to getAssetPathFetcher. Other Uris are wrapped as GlideUrl and go to the
 * GlideUrl loader that the factory takes from the registry. The two overrides below make those
 * local branches produce ParcelFileDescriptors instead of streams.
 */
package app.descriptor;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.file_descriptor.FileDescriptorModelLoader;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.UriLoader;

/**
 * Opens Uri models as ParcelFileDescriptors. The base class also gets a GlideUrl loader,
 * unlike the other descriptor loaders, which wrap Uri loaders.
 */
public class UriDescriptorLoader extends UriLoader<ParcelFileDescriptor> implements FileDescriptorModelLoader<Uri> {
    public static class UriLoaderFactory implements ModelLoaderFactory<Uri, ParcelFileDescriptor> {
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(Context context, GenericLoaderFactory loaderRegistry) {
            // Takes the GlideUrl to ParcelFileDescriptor loader from the registry, not a Uri
            // one.
            return new UriDescriptorLoader(context, loaderRegistry.buildModelLoader(GlideUrl.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * The GlideUrl loader handles only the remote branch; the Context serves the local and asset
     * fetchers.
     */
    public UriDescriptorLoader(Context context, ModelLoader<GlideUrl, ParcelFileDescriptor> loader) {
        super(context, loader);
    }

    @Override
    protected DataFetcher<ParcelFileDescriptor> getLocalUriFetcher(Context context, Uri model) {
        // Opens the Uri through the Context's content resolver, such as a content or file Uri, and
        // yields a descriptor rather than a stream.
        return new FileDescriptorLocalUriFetcher(context, model);
    }

    @Override
    protected DataFetcher<ParcelFileDescriptor> getAssetPathFetcher(Context context, String model) {
        // The base class passes the path with the asset prefix already stripped. The AssetManager
        // comes from the application context rather than from the context passed in.
        return new FileDescriptorAssetPathFetcher(context.getApplicationContext().getAssets(), model);
    }
}
