/*
 * Lets Glide open Android resource ids, as Integer models, as ParcelFileDescriptors.
 * ResourceLoader converts each id into a resource Uri using the given Context. The factory
 * supplies the Uri-to-descriptor loader from the registry, so a load goes from id to Uri and then
 * to whatever loader the registry holds for Uri.
 */
package app.descriptor;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.file_descriptor.FileDescriptorModelLoader;

import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.GenericLoaderFactory;

public class IntegerDescriptorLoader extends ResourceLoader<ParcelFileDescriptor> implements
        FileDescriptorModelLoader<Integer> {
    public static class IntegerLoaderFactory implements ModelLoaderFactory<Integer,
            ParcelFileDescriptor> {
        @Override
        public ModelLoader<Integer, ParcelFileDescriptor> build(Context context, GenericLoaderFactory
                loaderRegistry) {
            return new IntegerDescriptorLoader(context, loaderRegistry.buildModelLoader(Uri.class,
                    ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * The Context's resources are needed to turn an id into its resource Uri.
     */
    public IntegerDescriptorLoader(Context context, ModelLoader<Uri, ParcelFileDescriptor>
            uriLoader) {
        super(context, uriLoader);
    }
}
