/*
 * Merges a plugin file's resources and code into the running host app by reaching into framework
 * internals through reflection. loadPluginResources is the resource entry point. It first checks
 * that the file exists, that the process or path is accepted, and that the path is not already a
 * shared library. It then applies three steps on the main thread: add the path to the loaded APK's
 * split resource dirs, append it to ApplicationInfo.sharedLibraryFiles, and register it with
 * ResourcesManager, including every cached resource key. Finally it asks the plugin load-fail
 * reporter to create a native handle. loadDexBundle separately loads a dex file and prepends its
 * element to a class loader's dexElements. Reflected Method, Field, Class and Constructor lookups
 * are cached in unsynchronised static fields, and many helpers log failures instead of throwing
 * them.
 */
package app.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.check.FeatureCheck;

import com.zaltatro.common.utils.BlockingRunnable;
import com.zaltatro.common.utils.DebugLog;

import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.zip.ZipFile;

import net.jaltador.small.Plugin;
import net.jaltador.small.Small;

public class PluginResourceLoader {

    /**
     * Package-level wrapper used by loadPluginResources; it delegates to the ResourcesManager
     * step.
     */
    static void addResourceAssetPath(Context context, String bundlePase) {
        appendResourcesManagerPath(context, bundlePase);
    }

    /**
     * Package-level wrapper for the sharedLibraryFiles step, whose duplicate check also drives the
     * early return in loadPluginResources.
     */
    static void addSharedLibraryFile(Context context, String bundlePase) {
        addSharedLibraryPath(context, bundlePase);
    }

    /**
     * Package-level wrapper for the LoadedApk split-dirs step.
     */
    static void addSplitResourceDir(Context context, String bundlePase) {
        addLoadedApkSplitResDir(context, bundlePase);
    }

    /**
     * Returns the cookie produced by AssetManager.addAssetPath, or 0 when the method cannot be
     * found or invoked.
     */
    public static int addAssetPath(AssetManager am, String newAssetPath) {
        return addAssetPathOrDefault(am, newAssetPath, 0);
    }

    /**
     * Looks up addAssetPath(String) once and caches it; a failed lookup leaves the cache null, so
     * the next call tries again. A null result, including the null that invokeMethod returns after
     * catching an exception, yields defValue; otherwise the boxed Integer is unboxed.
     */
    public static int addAssetPathOrDefault(AssetManager am, String newAssetPath, @IntRange(from = 0x80000000) int defValue) {
        if (addAssetPathMethod == null) {
            Class<?>[] paramsType = {String.class};
            addAssetPathMethod = findDeclaredMethod(AssetManager.class, "addAssetPath", paramsType);
        }

        if (addAssetPathMethod == null) {
            return defValue;
        }

        Integer cookie = invokeMethod(addAssetPathMethod, am, newAssetPath);
        return cookie == null ? defValue : cookie;
    }

    private static Method addAssetPathMethod;

    /**
     * Gets the app's base resource path through the hidden getBaseResourcePath. It then uses
     * ResourcesManager to add the bundle to each cached key's split dirs and calls
     * appendLibAssetForMainAssetPath(base, bundle). If the first lookup fails, base stays "" and
     * the second block still runs with that value. Any failure in the second block skips the rest
     * of it, including the final append.
     */
    static private void appendResourcesManagerPath(Context context, String bundlePase) {
        String baseResourcePath = "";
        ApplicationInfo appInfo = context.getApplicationInfo();
        try {
            Method getBaseResourcePathMethod = appInfo.getClass().getDeclaredMethod("getBaseResourcePath");
            getBaseResourcePathMethod.setAccessible(true);
            baseResourcePath = (String) getBaseResourcePathMethod.invoke(appInfo);
            Log.e("siganid", "baseResourcePath:" + baseResourcePath);
        } catch (Exception e) {
            Log.e("siganid", "addAssetPathForAndroidN error");
            e.printStackTrace();
        }
        try {
            Class resourcesManagerClazz = Class.forName("android.app.ResourcesManager");
            Method getInstanceMethod = resourcesManagerClazz.getDeclaredMethod("getInstance");
            Method appendLibAssetMethod = resourcesManagerClazz.getDeclaredMethod("appendLibAssetForMainAssetPath", String.class, String.class);

            // Passing the Class object as receiver works because getInstance is static and the
            // receiver is ignored.
            Object resourcesManager = getInstanceMethod.invoke(resourcesManagerClazz);
            Field mResourcePackagesField = resourcesManagerClazz.getDeclaredField("mResourceImpls");
            mResourcePackagesField.setAccessible(true);
            ArrayMap map = (ArrayMap) mResourcePackagesField.get(resourcesManager);
            // Each non-null key of mResourceImpls gets the bundle appended to its own
            // mSplitResDirs through addSplitResDir; null keys are skipped.
            for (int i = 0, size = map.size(); i < size; i++) {
                Object resourceImplKey = map.keyAt(i);
                if (resourceImplKey != null) {
                    addSplitResDir(resourceImplKey, bundlePase);
                }
                WeakReference resourceImpl = (WeakReference) map.valueAt(i);
            }
            Class<?>[] classes = appendLibAssetMethod.getParameterTypes();
            for (Class<?> clazz : classes) {
                Log.d("siganid", "addAssetPathForAndroidN clazz:" + clazz);

            }
            Log.d("siganid", "addAssetPathForAndroidN baseResourcePath:" + baseResourcePath);
            Log.d("siganid", "addAssetPathForAndroidN newAssetPath:" + bundlePase);
            // Invoked only after every key has been updated; an exception in the loop above means
            // this call never happens.
            appendLibAssetMethod.invoke(resourcesManager, baseResourcePath, bundlePase);
        } catch (Exception e) {
            Log.e("siganid", "addAssetPathForAndroidN error");
            e.printStackTrace();
        }
    }

    /**
     * Appends the bundle to sharedLibraryFiles unless it is already there. The enlarged array is
     * built first, but the duplicate check returns before it is assigned, so a repeated path
     * leaves the field untouched. For example, ["a.apk"] plus "b.apk" becomes ["a.apk","b.apk"],
     * while adding "a.apk" again changes nothing. A null old array gives a one-element array.
     */
    private static void addSharedLibraryPath(Context context, String bundlePase) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        final String[] oldLibraryFiles = applicationInfo.sharedLibraryFiles;
        final int oldLibraryFilesLength = oldLibraryFiles == null ? 0 : oldLibraryFiles.length;
        final String[] newLibraryFiles = new String[oldLibraryFilesLength + 1];
        if (oldLibraryFiles != null) {
            System.arraycopy(oldLibraryFiles, 0, newLibraryFiles, 0, oldLibraryFiles.length);
        }
        newLibraryFiles[oldLibraryFilesLength] = bundlePase;
        if (oldLibraryFiles != null) {
            for (String path : oldLibraryFiles) {
                if (path.equals(bundlePase)) {
                    return;
                }
            }
        }
        applicationInfo.sharedLibraryFiles = newLibraryFiles;

        for (String path : newLibraryFiles) {
            Log.e("siganid", "sharedLibraryFiles:" + path);
        }
    }

    /**
     * Reads mLoadedApk through getField, which finds only public fields, including inherited ones.
     * It then replaces LoadedApk.mSplitResDirs with a copy one element longer that ends in the
     * bundle. There is no duplicate check here, so two calls add the path twice. Reflection
     * failures are printed and ignored.
     */
    private static void addLoadedApkSplitResDir(Context context, String bundlePase) {
        try {
            Field mLoadedApkField = context.getClass().getField("mLoadedApk");
            mLoadedApkField.setAccessible(true);
            Object mLoadedApk = mLoadedApkField.get(context);

            Field mSplitResDirsField = mLoadedApk.getClass().getDeclaredField("mSplitResDirs");
            mSplitResDirsField.setAccessible(true);
            String[] mSplitResDirs = (String[]) mSplitResDirsField.get(mLoadedApk);
            final int N = mSplitResDirs == null ? 0 : mSplitResDirs.length;

            final String[] newSplitResDirs = new String[N + 1];
            // The copy runs only when the old array has at least one element; a null or empty old
            // array yields just {bundle}.
            if (mSplitResDirs != null && newSplitResDirs.length > 1) {
                System.arraycopy(mSplitResDirs, 0, newSplitResDirs, 0, mSplitResDirs.length);
            }
            newSplitResDirs[N] = bundlePase;
            mSplitResDirsField.set(mLoadedApk, newSplitResDirs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将bundle的资源并入到宿主应用的mSplitResDirs下
     */
    public static void addSplitResDir(Object object, String bundlePase) {
        // getDeclaredField searches only the object's own class, not its superclasses, so an
        // inherited mSplitResDirs is not found and the error is logged. For example, old ["x"]
        // becomes ["x", bundle], and null becomes [bundle]. Duplicates are not filtered.
        try {
            Field mResDirField = object.getClass().getDeclaredField("mSplitResDirs");
            mResDirField.setAccessible(true);
            String[] oldResDirs = (String[]) mResDirField.get(object);
            String[] newResDirs;
            if (oldResDirs != null) {
                newResDirs = new String[oldResDirs.length + 1];
                System.arraycopy(oldResDirs, 0, newResDirs, 0, oldResDirs.length);
                newResDirs[newResDirs.length - 1] = bundlePase;
            } else {
                newResDirs = new String[1];
                newResDirs[0] = bundlePase;
            }
            mResDirField.set(object, newResDirs);
        } catch (Exception e) {
            Log.d("siganid", "add addToSplitResDirs error");
            e.printStackTrace();
        }
    }

    /**
     * True when the path is non-empty and either FeatureCheck is enabled, or the process is the
     * core process or on first launch and the path contains one of the three plugin names. Any
     * Throwable from these checks gives false.
     */
    private static boolean isSupportedPluginPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        try {
            return ((AppState.isCoreProcess() || AppState.isFirstLaunch()) && (filePath.contains(Plugin.ANDROIDFANXINGMEDIA.getName()) || filePath.contains(Plugin.ANDROIDFANXING2.getName()) || filePath.contains(Plugin.ANDROIDFANXING.getName()))) || FeatureCheck.isEnabled();
        } catch (Throwable t) {

        }

        return false;
    }


    /**
     * Replaces the array field with a new array of the same component type holding both sets of
     * elements. With origin [A,B] and extras [X], indexHead true gives [X,A,B] and false gives
     * [A,B,X]. The field's current value must be non-null, since origin.length is read.
     */
    public static void expandArrayField(Object obj, Field fieldExpand, Object[] expandElements, boolean indexHead) throws IllegalAccessException {
        Object[] origin = (Object[]) fieldExpand.get(obj);
        Object[] combined = (Object[]) Array.newInstance(origin.getClass().getComponentType(), origin.length + expandElements.length);
        if (indexHead) {
            System.arraycopy(expandElements, 0, combined, 0, expandElements.length);
            System.arraycopy(origin, 0, combined, expandElements.length, origin.length);
        } else {
            System.arraycopy(origin, 0, combined, 0, origin.length);
            System.arraycopy(expandElements, 0, combined, origin.length, expandElements.length);
        }
        fieldExpand.set(obj, combined);
    }

    /**
     * Returns true only after the new element has been injected. An exception at any stage is
     * logged and gives false. dexOatOutput is passed to DexFile.loadDex as its output path, with
     * flags 0.
     */
    public static boolean loadDexBundle(ClassLoader classLoader, String path, String dexOatOutput) {
        try {
            File opt = new File(path);
            // Up to three attempts, repeated only while loadDex returns null; an exception leaves
            // the loop at once.
            for (int i = 0; i < 3; i++) {
                DexFile dexFile = DexFile.loadDex(path, dexOatOutput, 0);
                if (dexFile != null) {
                    Object dexElements = makeDexElement(opt, dexFile);
                    injectDexElement(classLoader, dexElements);
                    Log.d("small", "loadBundle,[dex]: loaded dex path=" + path);
                    return true;
                }
            }
        } catch (Exception e) {
            Log.d("small", "loadBundle,[dex]: loaded dex error" + Log.getStackTraceString(e));
        }

        return false;
    }

    private static Field pathListField;
    private static Field dexElementsField;

    /**
     * pathList is read from DexClassLoader's superclass, so classLoader must be an instance of
     * that class. dexElementsField is cached from the first path-list class seen. Passing true
     * prepends the element, so the new dex is searched before the existing ones.
     */
    private static void injectDexElement(ClassLoader classLoader, Object dexElements)
            throws NoSuchFieldException, IllegalAccessException {
        if (pathListField == null) {
            Class<?> superClassLoader = DexClassLoader.class.getSuperclass();
            pathListField = findDeclaredField(superClassLoader, "pathList");
        }
        Object dexPathList = pathListField.get(classLoader);
        if (dexElementsField == null) {
            dexElementsField = findDeclaredField(dexPathList.getClass(), "dexElements");
        }
        Object[] origin = new Object[]{dexElements};
        expandArrayField(dexPathList, dexElementsField, origin, true);
    }

    /**
     * Looks only at fields declared on clazz itself and makes them accessible. Returns null and
     * logs when the field is missing.
     */
    private static Field findDeclaredField(Class<?> clazz, String fieldName) {
        try {
            Small.logDebug("getDeclaredField begin " + fieldName);
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            Small.logDebug("getDeclaredField end " + fieldName);
            return field;
        } catch (NoSuchFieldException e) {
            Small.logDebug("getDeclaredField Exception " + fieldName);
            Small.logThrowable(e);
        }
        return null;
    }

    /**
     * Uses getMethod, so only public methods, including inherited ones, are found despite the
     * method's name. Returns null and logs when none matches.
     */
    private static Method findDeclaredMethod(Class<?> clazz, String methodName, Class<?>[] paramTypes) {
        try {
            Small.logDebug("getMethod begin " + methodName);
            Method method = clazz.getMethod(methodName, paramTypes);
            method.setAccessible(true);
            Small.logDebug("getMethod end " + methodName);
            return method;
        } catch (NoSuchMethodException e) {
            Small.logDebug("getMethod Exception " + methodName);
            Small.logThrowable(e);
        }
        return null;
    }

    @SuppressWarnings("all")
    private static <T> T invokeMethod(Method method, Object receiver, Object... args) {
        try {
            Small.logDebug("invoke begin " + method.getName());
            Object result = method.invoke(receiver, args);
            Small.logDebug("invoke end " + method.getName());
            return (T) result;
        } catch (Exception e) {
            Small.logDebug("invoke Exception " + method.getName());
            Small.logThrowable(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Caches for DexPathList$Element and the first constructor returned by getConstructors; both
     * are filled lazily by newDexElement.
     */
    private static Class<?> elementClass;
    private static Constructor<?> elementConstructor;

    private static Object makeDexElement(File file, DexFile dexFile) throws Exception {
        return newDexElement(file, false, dexFile);
    }

    /**
     * Chooses constructor arguments by parameter count. One parameter gets (dex) and two get (dex,
     * file). Three get (file, a ZipFile on file, dex) when the second type is ZipFile, else (file,
     * file, dex). Four or more get (file, false, file, dex), or (file, true, null, null) when
     * isDir.
     */
    private static Object newDexElement(File file, boolean isDir, DexFile dexFile) throws Exception {
        if (elementClass == null) {
            elementClass = Class.forName("dalvik.system.DexPathList$Element");
        }
        if (elementConstructor == null) {
            elementConstructor = elementClass.getConstructors()[0];
        }
        Object[] objects;
        Class<?>[] parameterTypes = elementConstructor.getParameterTypes();
        switch (parameterTypes.length) {
            case 1:
                objects = new Object[]{dexFile};
                return elementConstructor.newInstance(objects);
            case 2:
                objects = new Object[]{dexFile, file};
                return elementConstructor.newInstance(objects);
            case 3:
                if (parameterTypes[1].equals(ZipFile.class)) {
                    // A new ZipFile is opened on the plugin file on every call through this
                    // branch.
                    ZipFile apk = new ZipFile(file);
                    objects = new Object[]{file, apk, dexFile};
                    return elementConstructor.newInstance(objects);
                }
                objects = new Object[]{file, file, dexFile};
                return elementConstructor.newInstance(objects);
            case 4:
            default:
                if (isDir) {
                    objects = new Object[]{file, Boolean.TRUE, null, null};
                } else {
                    objects = new Object[]{file, Boolean.FALSE, file, dexFile};
                }
                return elementConstructor.newInstance(objects);
        }
    }

    /**
     * synchronized on the class, so concurrent calls run one after another. It returns early when
     * the file is missing, when a non-foreground process asks for an unsupported path, or when the
     * path is already in sharedLibraryFiles. That last check is what makes repeat calls no-ops
     * once addSharedLibraryPath has stored the path.
     */
    public synchronized static void loadPluginResources(final Context context, final String path) {
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            return;
        }

        if (!AppState.isForeProcess() && !isSupportedPluginPath(path)) {
            return;
        }

        DebugLog.logErrorPair("siganid", "开始资源加载");
        String[] libraryFiles = context.getApplicationInfo().sharedLibraryFiles;
        if (libraryFiles != null) {
            for (String library : libraryFiles) {
                if (library.equals(path)) {
                    return;
                }
            }
            DebugLog.logErrorPair("small", "lib:" + libraryFiles.toString());
        }

        DebugLog.logErrorPair("small", "[res] 开始加载资源path:" + path + " " + Thread.currentThread().getId());

        // A one-element array, because the anonymous Runnable cannot assign a local variable; it
        // is set only after all steps have run.
        final boolean[] success = {false};
        BlockingRunnable runnable = new BlockingRunnable(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();

                // Order: LoadedApk split dirs, then sharedLibraryFiles, then ResourcesManager,
                // then the native handle. Each step catches its own reflection errors, so a
                // failing step does not stop the ones after it.
                addSplitResourceDir(context, path);
                addSharedLibraryFile(context, path);
                addResourceAssetPath(context, path);
                net.jaltador.small.PluginLoadFailReporter.getInstance().createNativeHandle(path);
                long end = System.currentTimeMillis();
                success[0] = true;
                DebugLog.logErrorPair("siganid", "结束资源加载 " + Thread.currentThread().getId() + "   time:" + (end - start));
            }
        });

        // On the main thread the work runs inline. Otherwise it is handed to runAndWait with a
        // main-looper Handler and a limit of 500.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            runnable.runAndWait(new Handler(Looper.getMainLooper()), 500L);
        }


        DebugLog.logErrorPair("small", "结束资源加载2");
    }

    /**
     * Tries the vendor-specific manager first and falls back to AssetManager.class.newInstance().
     * Reflection failures are logged, and null is returned.
     */
    public static AssetManager createAssetManager() {
        AssetManager assetManager = null;
        try {
            Small.logDebug("newBaiduAssetManager");
            assetManager = createVendorAssetManager();
            if (assetManager == null) {
                Small.logDebug("AssetManager.class.newInstance() begin");
                assetManager = AssetManager.class.newInstance();
                Small.logDebug("AssetManager.class.newInstance() end");
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
            Small.logThrowable(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Small.logThrowable(e);
        }

        return assetManager;
    }

    /**
     * Returns a fresh instance of the vendor subclass only when the app's own AssetManager has
     * that exact class name. Otherwise, or after any exception, it returns null.
     */
    public static AssetManager createVendorAssetManager() {
        AssetManager am = null;
        try {
            AssetManager vendorAs = AppState.getContext().getAssets();
            if (vendorAs.getClass().getName()
                    .equals("android.content.res.BaiduAssetManager")) {
                am = (AssetManager) Class.forName(
                        "android.content.res.BaiduAssetManager").newInstance();
            }
        } catch (Exception e) {
        }
        return am;
    }

}
