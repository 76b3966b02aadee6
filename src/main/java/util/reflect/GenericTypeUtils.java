/*
 * Finds the first generic type argument of a class by reflection, walking up the superclass chain
 * and falling back to the first parameterized interface. resolveTypeArgument uses the interface
 * lookup when the direct superclass is Object; otherwise it calls resolveChainedTypeArg, which
 * gathers each level's first superclass argument through getSuperclassTypeArg and nests them into
 * a ParameterizedTypeImpl. runOnMainThread is a separate helper built on the static main-thread
 * Handler. Each method defers to SwordProxy when SwordSwitches.switches7 is non-null and the call
 * is supported.
 */
package util.reflect;

import android.os.Handler;
import android.os.Looper;

import app.generic.ParameterizedTypeImpl;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * 获取泛型参数工具类，会向父类递归查找，直到查找结束
 * case1 :
 * class A extends B<String>{ }
 * class B<T> {}
 * A -> String
 */
public class GenericTypeUtils {

    /**
     * Bound to the main Looper explicitly, so posts run on the main thread whichever thread loads
     * this class.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 返回类的泛型参数
     */
    public static Type resolveTypeArgument(Class<?> cls) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cls, null, 618698628926523L);
            if (result.isSupported) {
                return (Type) result.result;
            }
        }
        if (cls == null) {
            return null;
        }
        if (cls == Object.class) {
            return null;
        }
        if (cls.getSuperclass() == Object.class) {
            return getInterfaceTypeArg(cls);
        }
        return resolveChainedTypeArg(cls);
    }

    /**
     * 获取父类泛型参数
     */
    private static Type getSuperclassTypeArg(Class<?> cls) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cls, null, 618711513828414L);
            if (result.isSupported) {
                return (Type) result.result;
            }
        }
        if (cls == null) {
            return null;
        }
        if (cls == Object.class) {
            return null;
        }
        Type genericSuperType = cls.getGenericSuperclass();
        // A raw or non-generic superclass, including Object, yields null. Only the first argument
        // is taken, so B<K, V> gives K.
        if (!(genericSuperType instanceof ParameterizedType)) {
            return null;
        }
        Type[] actualTypeArguments = ((ParameterizedType) genericSuperType).getActualTypeArguments();
        if (actualTypeArguments != null && actualTypeArguments.length > 0) {
            return actualTypeArguments[0];
        }
        return null;
    }

    /**
     * 查找泛型参数类型
     */
    private static Type resolveChainedTypeArg(Class<?> cls) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cls, null, 618702923893820L);
            if (result.isSupported) {
                return (Type) result.result;
            }
        }
        Class<?> tmp = cls;
        Type currentTypeArg = null;
        Type targetTypeArg = null;
        Type child = null;
        do {
            Type typeArg = getSuperclassTypeArg(tmp);
            // A type variable, such as the T in A<T> extends B<T>, is unresolved here. That level
            // is skipped and the walk moves up without changing the result.
            if (typeArg instanceof TypeVariable) {
                tmp = tmp.getSuperclass();
                continue;
            } else if (typeArg == null) {
                // A class whose superclass is Object ends the chain. Its first interface argument
                // is folded in as the top level; if there is none, the result so far is returned.
                if (tmp.getSuperclass() == Object.class) {
                    typeArg = getInterfaceTypeArg(tmp);
                    if (typeArg == null) {
                        return targetTypeArg;
                    }
                } else {
                    // 中间父类未指定泛型参数，重新开始查找
                    child = null;
                    targetTypeArg = null;
                    tmp = tmp.getSuperclass();
                    continue;
                }
            }
            currentTypeArg = typeArg;
            if (child == null) {
                targetTypeArg = currentTypeArg;
                child = currentTypeArg;
            } else {
                Type childType;
                if (currentTypeArg instanceof ParameterizedType) {
                    childType = ((ParameterizedType) currentTypeArg).getRawType();
                } else {
                    childType = currentTypeArg;
                }
                // Example: A extends B<String>, B<T> extends C<Wrapper<T>>, and C has no generic
                // superclass or interface. Level A sets the result to String. Level B takes raw
                // Wrapper, builds Wrapper<String>, and makes child the raw Wrapper. At C both
                // lookups give null, so Wrapper<String> is returned.
                targetTypeArg = new ParameterizedTypeImpl(childType, new Type[]{child});
                child = childType;

            }
            tmp = tmp.getSuperclass();
        } while (tmp != Object.class);
        return targetTypeArg;
    }

    /**
     * 获取接口泛型参数
     */
    private static Type getInterfaceTypeArg(Class<?> cls) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cls, null, 618707218861117L);
            if (result.isSupported) {
                return (Type) result.result;
            }
        }
        Type[] genericInterfaces = cls.getGenericInterfaces();
        if (genericInterfaces != null && genericInterfaces.length > 0) {
            // Only interfaces declared directly on cls are searched, in declaration order, and the
            // first parameterized one wins.
            for (Type genericInterface : genericInterfaces) {
                if (genericInterface instanceof ParameterizedType) {
                    Type[] actualTypeArguments = ((ParameterizedType) genericInterface).getActualTypeArguments();
                    if (actualTypeArguments != null && actualTypeArguments.length > 0) {
                        return actualTypeArguments[0];
                    }
                }
            }
        }
        return null;
    }

    public static void runOnMainThread(Runnable task) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(task, null, 618715808795711L).isSupported) {
            return;
        }
        // On the main thread the task runs synchronously before this method returns; on any other
        // thread it is only queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 主线程直接执行task
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
