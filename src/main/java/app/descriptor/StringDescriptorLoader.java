/*
 * Opens String models as ParcelFileDescriptors. StringLoader parses each string into a Uri,
 * treating a bare file path as a file Uri, and passes it to the Uri loader that the factory
 * fetches from the registry. Unlike the resource-id loader, no Context is needed.
 */
package app.descriptor;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.file_descriptor.FileDescriptorModelLoader;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.StringLoader;

public class StringDescriptorLoader extends StringLoader<ParcelFileDescriptor> implements
        FileDescriptorModelLoader<String> {
    public static class StringLoaderFactory implements ModelLoaderFactory<String,
            ParcelFileDescriptor> {
        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(Context context, GenericLoaderFactory
                loaderRegistry) {
            return new StringDescriptorLoader(loaderRegistry.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
        }

        /**
         * Holds no resources, so teardown has nothing to free.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public StringDescriptorLoader(ModelLoader<Uri, ParcelFileDescriptor> uriLoader) {
        super(uriLoader);
    }
}
