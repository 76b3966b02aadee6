// Stand-in for the app's ONNX Runtime build's ai.onnxruntime.OnnxRuntime (com.microsoft.onnxruntime, which no registry here serves): the native library loader hook is kept only; no native runtime is loaded here.
package ai.onnxruntime;

public final class OnnxRuntime {
    private static NativeLoaderProxy nativeLoaderProxy;

    private OnnxRuntime() {
    }

    /** Loads the runtime's native libraries in the app's own way (from a downloaded folder). */
    public interface NativeLoaderProxy {
        boolean loadLibrary(String name, int flags);
    }

    public static void setsNativeLoaderProxy(NativeLoaderProxy proxy) {
        nativeLoaderProxy = proxy;
    }
}
