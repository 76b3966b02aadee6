/*
 * Adapts java.io.File models to Glide's ParcelFileDescriptor loading through the FileLoader base
 * class, which turns each File into a Uri and delegates to a Uri loader. The nested factory is how
 * the registry builds it: it asks the same registry for the Uri-to-descriptor loader, so File
 * requests resolve through whatever is registered for Uri.
 */
package app.descriptor;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.file_descriptor.FileDescriptorModelLoader;

import java.io.File;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.FileLoader;

public class FileDescriptorLoader extends FileLoader<ParcelFileDescriptor> implements
        FileDescriptorModelLoader<File> {
    public static class FileLoaderFactory implements ModelLoaderFactory<File, ParcelFileDescriptor> {
        @Override
        public ModelLoader<File, ParcelFileDescriptor> build(Context context, GenericLoaderFactory
                loaderRegistry) {
            return new FileDescriptorLoader(loaderRegistry.buildModelLoader(Uri.class,
                    ParcelFileDescriptor.class));
        }

        /**
         * The factory keeps no state, so there is nothing to release.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public FileDescriptorLoader(ModelLoader<Uri, ParcelFileDescriptor> uriLoader) {
        super(uriLoader);
    }
}
