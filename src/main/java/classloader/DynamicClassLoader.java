/*
 * Loads classes through ordinary parent delegation first and through a wrapped BaseDexClassLoader,
 * reached by reflection, second. findOrLoadClass checks what the dex loader has already defined,
 * then the parent chain, then the dex loader. loadClass tries the parent chain, then the dex
 * loader, and on a total miss runs the fallback mappers before rethrowing. findClass runs the
 * primary mappers and then fails, which sends super.loadClass on to the dex path. Each method
 * first defers to SwordProxy when switches6 is set.
 */
package classloader;

import android.util.Log;

import com.zaltatro.common.dynamic.classloader.ClassMapper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import dalvik.system.BaseDexClassLoader;

import java.lang.reflect.Method;

public class DynamicClassLoader extends ClassLoader {

    private BaseDexClassLoader dexClassLoader;
    /**
     * Reflective handle to the protected ClassLoader.findLoadedClass, looked up on the first
     * findOrLoadClass call and reused after that.
     */
    private Method findLoadedClassMethod;
    private Method dexLoadClassMethod;
    private ClassMapper[] mappers;
    private ClassMapper[] fallbackMappers;

    // Stops at the first mapper that handles the class
    private static void applyMappers(ClassMapper[] mappers, String cls) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(mappers, cls, null, 527340379747892L).isSupported) {
            return;
        }
        for (ClassMapper mapper : mappers) {
            if (mapper.map(cls)) {
                // Array order sets priority; once a mapper returns true the rest are not
                // consulted.
                break;
            }
        }
    }

    private Class loadFromDexLoader(String cls) throws ClassNotFoundException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cls, this, 527336084780595L);
            if (result.isSupported) {
                return (Class) result.result;
            }
        }
        try {
            return (Class) dexLoadClassMethod.invoke(dexClassLoader, cls);
        } catch (Exception e) {
            // Any reflective failure becomes a ClassNotFoundException carrying only the message
            // text.
            throw new ClassNotFoundException(e.getMessage());
        }
    }


    private Class loadFromDex(String cls) throws ClassNotFoundException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cls, this, 527331789813298L);
            if (result.isSupported) {
                return (Class) result.result;
            }
        }
        return loadFromDexLoader(cls);
    }

    public Class<?> findOrLoadClass(String cls) throws Exception {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cls, this, 527344674715189L);
            if (result.isSupported) {
                return (Class) result.result;
            }
        }
        if (findLoadedClassMethod == null) {
            Class[] paramTypes = new Class[]{String.class};
            //noinspection JavaReflectionMemberAccess
            findLoadedClassMethod = ClassLoader.class.getDeclaredMethod("findLoadedClass", paramTypes);
            findLoadedClassMethod.setAccessible(true);
        }
        // Asks the dex loader, not this loader, whether it already defined the class, so a class
        // it loaded before is returned without another load.
        Class clazz = (Class) findLoadedClassMethod.invoke(dexClassLoader, cls);
        if (clazz == null) {
            // 先本地沙盒取类，取不到走加载dex路线，否则会造成本地类被动态类替换
            try {
                // super.loadClass checks the parent chain and then calls the findClass override
                // below, so the primary mappers run on this path too.
                clazz = super.loadClass(cls, false);
            } catch (ClassNotFoundException e) {
                clazz = loadFromDexLoader(cls);
            }
        }
        return clazz;
    }

    @Override
    public Class<?> findClass(String classname) throws ClassNotFoundException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(classname, this, 527327494846001L);
            if (result.isSupported) {
                return (Class) result.result;
            }
        }
        applyMappers(mappers, classname);
        // The base ClassLoader.findClass throws ClassNotFoundException, so this call always fails
        // after the mappers run.
        return super.findClass(classname);
    }

    @Override
    public Class<?> loadClass(String clsName, boolean resolve) throws ClassNotFoundException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(clsName, resolve, this, 527323199878704L);
            if (result.isSupported) {
                return (Class) result.result;
            }
        }
        try {
            return super.loadClass(clsName, resolve);
        } catch (ClassNotFoundException ne) {

            try {
                return loadFromDex(clsName);
            } catch (ClassNotFoundException de) {
                Log.i("DynamicClassLoader", "mappingNotFoundClass: " + clsName);
                applyMappers(fallbackMappers, clsName);
                // The parent-chain exception is rethrown, not the dex one.
                throw ne;
            }
        }
    }
}
