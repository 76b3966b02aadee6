package app.network7;

import android.text.TextUtils;

import com.zaltatro.common.network.AbsHttpVars;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's User-Agent: "AndroidKugou-" + the app version of the HTTP variables, then "-" + the
 * caller's tag when one is given (the form HttpFetcher sends for the entry checker). As an
 * interceptor it puts that User-Agent on requests that carry none.
 */
public abstract class UserAgentBuilder implements Interceptor {

    /** The HTTP variables the User-Agent is built from. */
    public abstract AbsHttpVars getVars();

    public static String build(AbsHttpVars vars, String tag) {
        String version = vars == null ? null : vars.getAppVersion();
        StringBuilder ua = new StringBuilder("AndroidKugou-").append(version == null ? "" : version);
        if (!TextUtils.isEmpty(tag)) {
            ua.append('-').append(tag);
        }
        return ua.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("User-Agent") != null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("User-Agent", build(getVars(), null)).build());
    }
}
