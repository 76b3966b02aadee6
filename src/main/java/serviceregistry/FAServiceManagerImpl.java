package serviceregistry;

import com.zaltatro.fanxing.allinone.base.facore.service.framework.IFAService;
import com.zaltatro.fanxing.allinone.base.facore.service.framework.IFAServiceManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import app.util4.Preconditions;

public class FAServiceManagerImpl implements IFAServiceManager {
    private final Map<Class<? extends IFAService>, IFAService> services = new HashMap<>();

    private static final Map<Class<?>, Class<IFAService>> classMapCache = new HashMap<>();
    private boolean started;

    @SuppressWarnings("unchecked")
    public static Class<IFAService> findServiceInterface(Class<?> cls) {
        Class<IFAService> clz = null;

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cls, null, 600535213496886L);
            if (result.isSupported) {
                return (Class<IFAService>) result.result;
            }
        }

        Preconditions.checkNotNullWithMessage(cls, "service class could not be null");

        clz = classMapCache.get(cls);
        if (clz == null) {
            for (Class<?> superClass : cls.getInterfaces()) {
                if (IFAService.class != superClass && IFAService.class.isAssignableFrom(superClass)) {
                    clz = (Class<IFAService>) superClass;
                    classMapCache.put(cls, clz);
                    return clz;
                }
            }
        }

        return clz;
    }

    public synchronized <T extends IFAService> T getService(Class<T> clazz) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(clazz, this, 600552393366578L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }

        Preconditions.checkNotNullWithMessage(clazz, "serviceClass could not be null");
        IFAService service = services.get(clazz);
        if (service == null && started) {
            Object proxy = Proxy.newProxyInstance(clazz.getClassLoader(), clazz.getInterfaces(), new NullReturningHandler());
            registerService((IFAService) proxy);
            return (T) proxy;
        }
        return (T) service;
    }

    public synchronized FAServiceManagerImpl registerService(IFAService service) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(service, this, 600543803431984L);
            if (result.isSupported) {
                return (FAServiceManagerImpl) result.result;
            }
        }

        Preconditions.checkNotNullWithMessage(service, "provideService service could not be null");
        Class<IFAService> serviceClass = findServiceInterface(service.getClass());
        Preconditions.checkNotNullWithMessage(serviceClass, "provideService service must assignable from IService");
        services.put(serviceClass, service);
        return this;
    }

    /**
     * Answers every call with the default value of the method's primitive return type, or null.
     */
    private static class NullReturningHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(proxy, method, args, this, 600530918529589L);
                if (result.isSupported) {
                    return result.result;
                }
            }

            Class<?> returnType = method.getReturnType();
            Object res = null;
            if (returnType != Void.class && returnType != Object.class) {
                if (returnType == boolean.class) {
                    res = Boolean.FALSE;
                } else if (returnType == byte.class) {
                    res = Byte.valueOf((byte) 0);
                } else if (returnType == char.class) {
                    res = Character.valueOf('\u0000');
                } else if (returnType == int.class) {
                    res = Integer.valueOf(0);
                } else if (returnType == long.class) {
                    res = Long.valueOf(0L);
                } else if (returnType == short.class) {
                    res = Short.valueOf((short) 0);
                } else if (returnType == float.class) {
                    res = Float.valueOf(0.0F);
                } else if (returnType == double.class) {
                    res = Double.valueOf(0.0D);
                }
            }

            return res;
        }
    }
}
