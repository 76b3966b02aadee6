/*
 * Resolves a class by name, trying the DynamicClassLoader that sits directly above the application
 * context's class loader before Class.forName. Both methods first defer to SwordProxy when
 * switches6 is set and return its result if the proxy reports the call as supported.
 */
package classloader;

import app.context2.AppState;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ClassUtils {

    /**
     * 根据名称加载类
     *
     * @return 根据名称加载出的类
     */
    public static Class<?> loadClassByName(String thisClassName)
            throws ClassNotFoundException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(thisClassName, null, 527353264649783L);
            if (result.isSupported) {
                return (Class) result.result;
            }
        }
        // Passing false lets the dynamic loader be tried before Class.forName.
        return loadClassDelegating(thisClassName, false);
    }

    public static Class<?> loadClassDelegating(String clsName, boolean onlyContext) throws ClassNotFoundException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(clsName, onlyContext, null, 527357559617584L);
            if (result.isSupported) {
                return (Class) result.result;
            }
        }
        // With onlyContext true the dynamic loader is skipped entirely.
        if (!onlyContext) {
            ClassLoader actorClassLoader = AppState.getContext()
                    .getClassLoader();
            if (actorClassLoader != null
                    && actorClassLoader.getParent() instanceof DynamicClassLoader) {
                DynamicClassLoader dynamicClassLoader = (DynamicClassLoader) actorClassLoader
                        .getParent();
                try {
                    return dynamicClassLoader.findOrLoadClass(clsName);
                } catch (Exception e) {
                    // Only ClassNotFoundException escapes; any other failure from findOrLoadClass,
                    // including reflective errors, is swallowed so the lookup falls through to
                    // Class.forName.
                    if (e instanceof ClassNotFoundException) {
                        throw (ClassNotFoundException) e;
                    }
                }
            }
        }

        // Class.forName uses the loader that defined ClassUtils.
        return Class.forName(clsName);
    }
}
