package app.descriptor;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.file_descriptor.FileDescriptorModelLoader;

import app.loader.LoaderRegistry;
import app.loader.StringBackedLoader;

/**
 * Adapts a String model to a ParcelFileDescriptor through the Uri loader handed to the base class.
 */
public class StringDescriptorLoader extends StringBackedLoader<ParcelFileDescriptor> implements
        FileDescriptorModelLoader<String> {
    public static class StringLoaderFactory implements ModelLoaderFactory<String,
            ParcelFileDescriptor> {
        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(Context context, LoaderRegistry
                loaderRegistry) {
            // Looks up a Uri to ParcelFileDescriptor loader in the registry, so one must be
            // present there.
            return new StringDescriptorLoader(loaderRegistry.getLoader(Uri.class, ParcelFileDescriptor.class));
        }

        /**
         * Stateless factory, so teardown does nothing.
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
