// Stand-in for the Builder of the app's Retrofit fork (no registry serves the fork). The fork's builder
// names each service, takes several base URLs tried in turn, picks one of two shared clients, a timeout
// and a cache flag. This class
// does that on top of the released retrofit2.Retrofit.Builder (2.9.0) and returns a real Retrofit: the
// first base URL is the Retrofit base URL; when a call to it fails with an IOException, the same request
// is sent again to the next base URL (same path and query after the base), until one answers.
package retrofit2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class MultiUrlRetrofitBuilder {
    private static volatile OkHttpClient defaultClient;
    private static volatile OkHttpClient secondaryClient;

    private final Retrofit.Builder builder = new Retrofit.Builder();
    private final List<String> urls = new ArrayList<>();
    private String name = "";
    private OkHttpClient client;
    private boolean useSecondary;
    private long timeoutMillis;
    private boolean cacheEnabled;

    /** The service's name, for logs. */
    public MultiUrlRetrofitBuilder name(String name) {
        this.name = name == null ? "" : name;
        return this;
    }

    public String name() {
        return name;
    }

    /** The primary base URL: it goes before any URLs given to baseUrls. */
    public MultiUrlRetrofitBuilder baseUrl(String url) {
        if (url != null) urls.add(0, url);
        return this;
    }

    /** Several base URLs given where one is expected: the same as baseUrls. */
    public MultiUrlRetrofitBuilder baseUrl(String[] list) {
        return baseUrls(list);
    }

    /** One more base URL, tried after those given before. */
    public MultiUrlRetrofitBuilder baseUrls(String url) {
        return baseUrls(new String[] {url});
    }

    /** Base URLs in the order they are tried; null and empty entries are skipped. */
    public MultiUrlRetrofitBuilder baseUrls(String[] list) {
        if (list != null) {
            for (String url : list) {
                if (url != null && !url.isEmpty() && !urls.contains(url)) urls.add(url);
            }
        }
        return this;
    }

    public MultiUrlRetrofitBuilder addConverterFactory(Converter.Factory factory) {
        builder.addConverterFactory(factory);
        return this;
    }

    public MultiUrlRetrofitBuilder addCallAdapterFactory(CallAdapter.Factory factory) {
        builder.addCallAdapterFactory(factory);
        return this;
    }

    public MultiUrlRetrofitBuilder client(OkHttpClient client) {
        this.client = client;
        return this;
    }

    /** The fork's defaults: a shared client (chosen at build) unless a client was given. */
    public MultiUrlRetrofitBuilder applyDefaults() {
        return this;
    }

    /** Sends the calls through a second shared client (a pool of its own) instead of the first. */
    public MultiUrlRetrofitBuilder useSecondaryClient(boolean secondary) {
        useSecondary = secondary;
        return this;
    }

    /** Connect, read and write timeout of this service's calls, in milliseconds (0: the client's own). */
    public MultiUrlRetrofitBuilder timeout(long millis) {
        timeoutMillis = millis;
        return this;
    }

    /** Whether answers may be cached; kept for the app to read, the library caches nothing itself. */
    public MultiUrlRetrofitBuilder cacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
        return this;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public MultiUrlRetrofitBuilder validateEagerly(boolean validate) {
        builder.validateEagerly(validate);
        return this;
    }

    /** A real Retrofit over the first base URL, falling back to the others. */
    public Retrofit build() {
        if (urls.isEmpty()) throw new IllegalStateException(name + ": no base URL");
        final String[] bases = new String[urls.size()];
        for (int i = 0; i < bases.length; i++) bases[i] = withSlash(urls.get(i));
        OkHttpClient base = client != null ? client : useSecondary ? secondaryClient() : sharedClient();
        if (timeoutMillis > 0) {
            base = base.newBuilder().connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build();
        }
        if (bases.length > 1) {
            base = base.newBuilder().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String url = request.url().toString();
                    IOException failure = null;
                    for (int i = 0; i < bases.length; i++) {
                        Request attempt = request;
                        if (i > 0) {
                            if (!url.startsWith(bases[0])) break;
                            attempt = request.newBuilder().url(bases[i] + url.substring(bases[0].length())).build();
                        }
                        try {
                            return chain.proceed(attempt);
                        } catch (IOException e) {
                            failure = e;
                        }
                    }
                    throw failure;
                }
            }).build();
        }
        return builder.baseUrl(bases[0]).client(base).build();
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    private static OkHttpClient sharedClient() {
        if (defaultClient == null) {
            synchronized (MultiUrlRetrofitBuilder.class) {
                if (defaultClient == null) defaultClient = new OkHttpClient();
            }
        }
        return defaultClient;
    }

    private static OkHttpClient secondaryClient() {
        if (secondaryClient == null) {
            synchronized (MultiUrlRetrofitBuilder.class) {
                if (secondaryClient == null) secondaryClient = new OkHttpClient.Builder().connectionPool(new okhttp3.ConnectionPool()).build();
            }
        }
        return secondaryClient;
    }
}
