/*
 * Glide model loader that turns each RemoteUrlModel into a new OkHttpFetcher. All fetchers share
 * one OkHttpClient. Its Factory builds that client on the first build call, with retry on
 * connection failure and 15-second connect and read timeouts. Every later loader reuses the same
 * client.
 */
package app.net.okhttp;

import android.content.Context;

import androidx.annotation.IntRange;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import okhttp3.KGOKHttpClientExt;
import okhttp3.OkHttpClient;

public class OkHttpModelLoader implements ModelLoader<RemoteUrlModel, InputStream> {

    private OkHttpClient client;

    public OkHttpModelLoader(OkHttpClient client) {
        super();
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(RemoteUrlModel model, @IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        // width and height are not used; the whole resource is fetched.
        return new OkHttpFetcher(client, model);
    }

    public static class Factory implements ModelLoaderFactory<RemoteUrlModel, InputStream> {
        private OkHttpClient client;


        /**
         * Synchronized so that build calls running at the same time create only one client.
         */
        private synchronized OkHttpClient getOrCreateClient() {
            if (client == null) {
                client = KGOKHttpClientExt.onlyCallByKGHttpClient2().retryOnConnectionFailure(true)
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .build();
            }
            return client;
        }

        @Override
        public ModelLoader<RemoteUrlModel, InputStream> build(Context context, GenericLoaderFactory loaderRegistry) {
            return new OkHttpModelLoader(getOrCreateClient());
        }

        /**
         * Nothing is released here, so the shared client stays open after teardown.
         */
        @Override
        public void teardown() {
        }
    }
}
