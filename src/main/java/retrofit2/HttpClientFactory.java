/*
 * Builds the common OkHttp setup for this package. A lazily created NetworkConfig loads an
 * AbsHttpVars instance and two interceptors by reflection. configureBuilder chains these with the
 * other network interceptors and an optional disk cache onto a caller's builder, and selectClient
 * picks which prebuilt client a URL should use. Each method first checks SwordSwitches.switches6,
 * and when SwordProxy reports the call as supported it returns the proxy's result instead of
 * running its own body. NetworkConfig is created on first use of ConfigHolder.instance, so a bad
 * class name fails only when the first builder is configured.
 */
package retrofit2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.common.network.AbsHttpVars;
import com.zaltatro.common.network.NetBaseCallbacks;
import com.zaltatro.common.network.WnsHttpClient;
import com.zaltatro.common.network.intercept.WeakNetworkInterceptor;
import com.zaltatro.common.network.netgate.AckManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.network7.MultiNetCardInterceptor;
import app.network7.TimeoutInterceptor;
import app.network7.UserAgentBuilder;
import app.network7.VerificationInterceptor;
import netutils.NetworkUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

class HttpClientFactory {

    /**
     * Holds the vars and the two reflectively loaded interceptors. Being a UserAgentBuilder, it is
     * itself added as an interceptor in configureBuilder.
     */
    static class NetworkConfig extends UserAgentBuilder {
        final AbsHttpVars httpVars;
        final Interceptor primaryInterceptor;
        final Interceptor secondaryInterceptor;

        // TODO 考虑进行整理
        NetworkConfig() {
            try {
                // Loads the class named by DynamicListAdapter.httpVarsClassName and calls its
                // static no-argument getInstance2 with a null receiver. Any failure here or below,
                // including a missing class or a failed cast, is rethrown as IllegalStateException
                // carrying the cause's text.
                httpVars = (AbsHttpVars) Class.forName(DynamicListAdapter.httpVarsClassName)
                        .getDeclaredMethod("getInstance2")
                        .invoke(null);

                // Interceptor class names come from the vars; an empty name means pass-through
                String primaryClassName = httpVars.getDeviceId();
                if (!TextUtils.isEmpty(primaryClassName)) {
                    // The string from getDeviceId is used as a fully qualified class name; that
                    // class must implement Interceptor and have an accessible no-argument
                    // constructor.
                    primaryInterceptor = (Interceptor) Class.forName(primaryClassName).newInstance();
                } else {
                    primaryInterceptor = createPassThroughInterceptor();
                }
                // Same rule for the secondary slot, with the class name taken from getBaseUrlPath.
                String secondaryClassName = httpVars.getBaseUrlPath();
                if (!TextUtils.isEmpty(secondaryClassName)) {
                    secondaryInterceptor = (Interceptor) Class.forName(secondaryClassName).newInstance();
                } else {
                    secondaryInterceptor = createPassThroughInterceptor();
                }
            } catch (Exception ex) {
                throw new IllegalStateException("httpVarsClassName is not correct: " + ex);
            }
        }


        @Override
        public AbsHttpVars getVars() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 563027263542321L);
                if (swordResult.isSupported) {
                    return (AbsHttpVars) swordResult.result;
                }
            }
            return httpVars;
        }

        Interceptor createPassThroughInterceptor() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 563040148444212L);
                if (swordResult.isSupported) {
                    return (Interceptor) swordResult.result;
                }
            }
            // Forwards the request unchanged, so an empty class name still leaves a non-null
            // interceptor in its slot of the chain.
            return new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    if (SwordSwitches.switches6 != null) {
                        SwordProxyResult swordResult = SwordProxy.proxy1Arg(chain, this, 563022968575024L);
                        if (swordResult.isSupported) {
                            return (Response) swordResult.result;
                        }
                    }
                    return chain.proceed(chain.request());
                }
            };
        }

        Interceptor getSecondaryInterceptor() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 563035853476915L);
                if (swordResult.isSupported) {
                    return (Interceptor) swordResult.result;
                }
            }
            return secondaryInterceptor;
        }

        @NonNull
        Interceptor getPrimaryInterceptor() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 563031558509618L);
                if (swordResult.isSupported) {
                    return (Interceptor) swordResult.result;
                }
            }
            return primaryInterceptor;
        }
    }

    /**
     * Holder idiom: the JVM initialises this class, and so builds NetworkConfig, once and
     * thread-safely on the first access to instance. If the constructor throws, that access fails
     * with ExceptionInInitializerError.
     */
    private static class ConfigHolder {
        static NetworkConfig instance = new NetworkConfig();
    }


    static OkHttpClient.Builder configureBuilder(OkHttpClient.Builder builder) {
        Cache cache = null;
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(builder, null, 563061623281201L);
            if (swordResult.isSupported) {
                return (OkHttpClient.Builder) swordResult.result;
            }
        }
        NetBaseCallbacks wnsRefs = AckManager.getNetBaseCallbacks();
        // Without callbacks or a context, cache stays null and the builder gets no disk cache.
        if (wnsRefs != null && wnsRefs.getContext() != null) {
            File httpCacheDir = new File(wnsRefs.getContext().getCacheDir(), "kgNet");
            // The limit is 20 * 1024 * 1024 = 20,971,520 bytes, stored in the kgNet folder under
            // the context's cache directory.
            cache = new Cache(httpCacheDir, 20 * 1024 * 1024);
        }
        // OkHttp runs application interceptors in the order added. The primary interceptor
        // therefore sees each request first and its response last, while the one from
        // createBaseInterceptor is the last added here and sees the response first.
        OkHttpClient.Builder builder1 = builder
                .addInterceptor(ConfigHolder.instance.getPrimaryInterceptor())
                .addInterceptor(new MultiNetCardInterceptor())
                .addInterceptor(ConfigHolder.instance.getSecondaryInterceptor())
                .addInterceptor(createHttpVarsInterceptor(ConfigHolder.instance.getVars()))
                .addInterceptor(ConfigHolder.instance)
                .addInterceptor(new TimeoutInterceptor())
                .addInterceptor(VerificationInterceptor.getInstance())
                .addInterceptor(new WeakNetworkInterceptor())
                .addInterceptor(createBaseInterceptor());
        if (cache != null) {
            builder1.cache(cache);
        }
        return builder1;
    }

    @NonNull
    private static Interceptor createBaseInterceptor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(null, 563065918248498L);
            if (swordResult.isSupported) {
                return (Interceptor) swordResult.result;
            }
        }
        return WnsHttpClient.createQuicInterceptor();
    }

    static OkHttpClient selectClient(HttpUrl url) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(url, null, 563057328313904L);
            if (swordResult.isSupported) {
                return (OkHttpClient) swordResult.result;
            }
        }
        // Only an HTTPS URL whose host NetworkUtils.isSharedClientHost accepts goes to
        // SharedHttpClient.client. For example, an http URL goes to OkHttpClientFactory.client
        // whatever its host is, as does an HTTPS URL whose host is not accepted.
        return !url.isHttps() || !NetworkUtils.isSharedClientHost(url.host()) ? OkHttpClientFactory.client : SharedHttpClient.client;
    }

    @NonNull
    private static Interceptor createHttpVarsInterceptor(AbsHttpVars httpVars) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(httpVars, null, 563070213215795L);
            if (swordResult.isSupported) {
                return (Interceptor) swordResult.result;
            }
        }
        return WnsHttpClient.createWnsInterceptor(httpVars);
    }

}
