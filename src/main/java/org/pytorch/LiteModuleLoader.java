package org.pytorch;

import android.content.res.AssetManager;

import com.facebook.soloader.nativeloader.NativeLoader;
import com.facebook.soloader.nativeloader.NativeLoaderDelegate;

import java.util.Map;

public class LiteModuleLoader {

    /**
     * The file at modelPath is loaded with extraFiles on the given device, all handled by the
     * native peer.
     */
    public static Module load(String modelPath, Map<String, String> extraFiles, Device device) {
        return new Module(new LiteNativePeer(modelPath, extraFiles, device));
    }

    public static Module loadModuleFromAsset(
            final AssetManager assetManager, final String assetName, final Device device) {

        // assetName is resolved through assetManager, not as a filesystem path.
        return new Module(new LiteNativePeer(assetName, assetManager, device));
    }

    /**
     * Loads a serialized TorchScript module from the specified path on the disk to run on
     * CPU.
     *
     * @param modelPath path to file that contains the serialized TorchScript module.
     *                  To load module from a file on Android assets, use {@link  #loadModuleFromAsset} instead.
     * @return new {@link org.pytorch.Module} object
     */
    public static Module load(String modelPath) {
        return new Module(new LiteNativePeer(modelPath, null, Device.CPU));
    }

    /**
     * Loads a serialized TorchScript module from the specified path on the Android assets to run on
     * CPU.
     *
     * @param assetName path to file name in android assets
     * @return new {@link org.pytorch.Module} object
     */
    public static Module loadModuleFromAsset(final AssetManager assetManager, final String assetName) {

        return new Module(new LiteNativePeer(assetName, assetManager, Device.CPU));
    }

    /**
     * Must run before any load call. NativeLoader.init is skipped when already initialized, so
     * repeated calls only request the libraries again. fbjni is loaded before pytorch_jni_lite
     * because the PyTorch JNI library depends on it.
     */
    public static void init(NativeLoaderDelegate nativeLoaderDelegate) {
        if (!NativeLoader.isInitialized()) {
            NativeLoader.init(nativeLoaderDelegate);
        }
        NativeLoader.loadLibrary("fbjni");
        NativeLoader.loadLibrary("pytorch_jni_lite");

        PyTorchCodegenLoader.loadNativeLibs();
    }
}
