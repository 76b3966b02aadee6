/*
 * Loads the native libraries of this SDK and declares its JNI entry points. initSo first makes
 * sure the bundled TFLite libraries exist in app storage, copying them from the APK assets when
 * the size differs, and loads them. It then loads the caller's paths, skipping TFLite libraries,
 * loads TNET_SOURCE and kg_tnet_interpret_sdk, and passes the two bundled paths to native code.
 * Each static helper starts with the same SwordProxy guard, which can skip the body or supply its
 * result. Every failure in the bundled path ends as IllegalStateException.
 */
package com.zaltatro.kg_tnet_interpret_sdk;

import android.app.Application;
import android.content.res.AssetManager;
import android.os.Build;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

public class PrireTroModelNativeLib {
    // 标注为 private
    private static final String[] TFLITE_LIBS = new String[] {
            "libtensorflowlite_jni.so",
            "libtensorflowlite_gpu_jni.so",
    };

    /**
     * Used both as the asset folder and as the first part of the copy folder under getFilesDir;
     * the version is only part of the copy path.
     */
    private static final String TFLITE_ASSET_ROOT = "kg_tnet_libs";
    private static final String TFLITE_ASSET_VERSION = "tflite_2_16_1";

    public native String stringFromJNI();

    public native void modelInit(String model, String out_model);

    public native void melModelInit(String model);

    public native void vocModelInit(String model);

    public native void melModelRelease();

    public native void vocModelRelease();

    public native void runMelModelForward(long melModHandle, float[] np0);

    public native void runVocModelForward(long vocModHandle, long np0, String wavFilePath);

    public native int runVocModelForwardWithFd(long vocModHandle, long np0, int outputFd);

    public native void runMelModelForwardWithCallback(
            long npz_handle,
            float[] input0,
            MelCallback callback
    );

    public native void runMelModelForwardEmbPathWithCallback(
            long npz_handle,
            String emb_path,
            MelCallback callback
    );

    public native void testNpz(String string);

    public native void processNpzData(long npz_data_handle);

    public native void modelForward(String input0, String input1, String input2, String input3, String input4);

    public native int testCreateAndWriteSharedMemory();

    public native int testWriteSharedMemoryWithFd(int fd);

    // 标注为 private
    private static native void setTfliteLibraryPath(String cpuLibPath, String gpuLibPath);

    public static void initSo(List<String> pathList) {
        // If the proxy reports the call as supported, nothing below runs and no library is loaded.
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy1Arg(pathList, null, 654673275533883L).isSupported) {
            return;
        }
        // The bundled libraries are loaded before the caller's list; index 0 is the CPU library
        // and index 1 the GPU one, following TFLITE_LIBS.
        String[] tfliteLibs = loadBundledTfliteLibraries();
        for (String so : pathList) {
            // TFLite libraries in the caller's list are skipped by file suffix, so only the
            // bundled copies loaded above are used.
            if (so.endsWith("/libtensorflowlite_jni.so") || so.endsWith("/libtensorflowlite_gpu_jni.so")) {
                continue;
            }
            // Other paths are loaded in list order; a null entry or a bad path throws.
            System.load(so);
        }
        System.loadLibrary("TNET_SOURCE");
        System.loadLibrary("kg_tnet_interpret_sdk");
        // Must come after loading kg_tnet_interpret_sdk, because a native method can only be
        // called once its library is loaded.
        setTfliteLibraryPath(tfliteLibs[0], tfliteLibs[1]);
    }

    // 标注为 private
    private static String[] loadBundledTfliteLibraries() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 654677570501180L);
            if (proxyResult.isSupported) {
                return (String[]) proxyResult.result;
            }
        }
        Application app = currentApplication();
        if (app == null) {
            // Without an Application there is no files dir or AssetManager, so loading stops here.
            throw new IllegalStateException("Cannot get Application to load bundled TFLite.");
        }

        // Throws unless arm64-v8a is among the device ABIs.
        String abi = supportedBundledAbi();
        // For example, <filesDir>/kg_tnet_libs/tflite_2_16_1/arm64-v8a.
        File libDir = new File(
                app.getFilesDir(),
                TFLITE_ASSET_ROOT + File.separator + TFLITE_ASSET_VERSION + File.separator + abi
        );
        AssetManager assets = app.getAssets();

        String[] loadedPaths = new String[TFLITE_LIBS.length];
        for (int i = 0; i < TFLITE_LIBS.length; i++) {
            File target = new File(libDir, TFLITE_LIBS[i]);
            copyAssetIfNeeded(assets, abi, TFLITE_LIBS[i], target);
            // Each library is loaded right after its copy, CPU before GPU, and the absolute path
            // is kept for setTfliteLibraryPath.
            System.load(target.getAbsolutePath());
            loadedPaths[i] = target.getAbsolutePath();
        }
        return loadedPaths;
    }

    // 标注为 private

    private static String supportedBundledAbi() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 654686160435774L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // arm64-v8a is accepted wherever it appears in the list, not just first; any other ABI set
        // ends in the exception below.
        for (String abi : Build.SUPPORTED_ABIS) {
            if ("arm64-v8a".equals(abi)) {
                return abi;
            }
        }
        throw new IllegalStateException("Bundled TFLite only supports arm64-v8a.");
    }

    // 标注为 private

    private static Application currentApplication() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 654681865468477L);
            if (proxyResult.isSupported) {
                return (Application) proxyResult.result;
            }
        }
        try {
            // Uses reflection on the framework's ActivityThread.currentApplication; any Throwable,
            // or a result that is not an Application, gives null.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getDeclaredMethod("currentApplication");
            method.setAccessible(true);
            Object result = method.invoke(null);
            if (result instanceof Application) {
                return (Application) result;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    // 标注为 private
    private static void copyAssetIfNeeded(AssetManager assets, String abi, String fileName, File target) {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy4Arg(assets, abi, fileName, target, null, 654690455403071L).isSupported) {
            return;
        }
        // The asset path has no version part, e.g.
        // kg_tnet_libs/arm64-v8a/libtensorflowlite_jni.so.
        String assetPath = TFLITE_ASSET_ROOT + "/" + abi + "/" + fileName;
        try {
            long assetLength = assetLength(assets, assetPath);
            // Only the length is compared; a file of the right size is reused without reading its
            // content.
            if (target.isFile() && target.length() == assetLength) {
                return;
            }

            File parent = target.getParentFile();
            // A failure to create the folder becomes an IOException, which is rethrown below as
            // IllegalStateException.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("Cannot create dir: " + parent.getAbsolutePath());
            }

            try (InputStream input = assets.open(assetPath);
                    FileOutputStream output = new FileOutputStream(target)) {
                // Copies in chunks of 64 * 1024 = 65536 bytes.
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
            }

            // After the streams close, the written size must equal the asset length measured
            // earlier.
            if (target.length() != assetLength) {
                throw new IOException("Unexpected asset copy size for " + fileName);
            }
        } catch (IOException e) {
            // The cause is kept, and the message names the asset path.
            throw new IllegalStateException("Cannot load bundled TFLite asset: " + assetPath, e);
        }
    }

    // 标注为 private
    private static long assetLength(AssetManager assets, String assetPath) throws IOException {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(assets, assetPath, null, 654694750370872L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        try (InputStream input = assets.open(assetPath)) {
            // The length is the available() count of a freshly opened stream, which then closes.
            return input.available();
        }
    }

}
