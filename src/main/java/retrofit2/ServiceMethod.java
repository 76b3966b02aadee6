/*
 * Turns one reflected interface method into a ServiceMethod. It first parses the method's request
 * annotations into a RequestFactory. It then rejects return types that are void or still contain a
 * type variable or wildcard. HttpServiceMethod then builds the concrete subclass whose invoke runs
 * each call.
 */
package retrofit2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

/**
 * Adapts an invocation of an interface method into an HTTP call.
 */
abstract class ServiceMethod<T> {
    static <T> ServiceMethod<T> create(Retrofit retrofit, Method method) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(retrofit, method, null, 563091688052784L);
            if (result.isSupported) {
                return (ServiceMethod<T>) result.result;
            }
        }
        // Annotation parsing comes first, so an annotation error is reported before any
        // return-type error.
        RequestFactory requestFactory = RequestFactory.parseAnnotations(retrofit, method);

        Type returnType = method.getGenericReturnType();
        // For example, a declared return of Call<T>, with T a type variable, is rejected here.
        if (Utils.hasUnresolvableType(returnType)) {
            throw Utils.methodError(method,
                    "Method return type must not include a type variable or wildcard: %s", returnType);
        }
        if (returnType == void.class) {
            throw Utils.methodError(method, "Service methods cannot return void.");
        }

        return HttpServiceMethod.parseAnnotations(retrofit, method, requestFactory);
    }

    /**
     * Receives the arguments of one interface call and returns its adapted result, which may be
     * null.
     */
    @Nullable
    abstract T invoke(Object[] args);
}
