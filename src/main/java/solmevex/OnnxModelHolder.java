/*
 * Lazily creates an ONNX Runtime session for one model file, loading the runtime's native
 * libraries from a given directory. The OrtEnvironment is static and shared by all holders, while
 * each holder keeps its own session. getSession builds the environment on first use, then creates
 * and caches the session. Failures are logged and surface as a null session.
 */
package solmevex;

import ai.onnxruntime.OnnxRuntime;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtSession;

import android.os.SystemClock;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

/**
 * 管理ONNX模型的会话
 */
public class OnnxModelHolder {

    /**
     * Set once and shared by all instances. Only the first holder to build it in getSession
     * registers the loader proxy, so that holder's soDir decides where the native libraries are
     * loaded from.
     */
    private static OrtEnvironment environment;
    private OrtSession session;
    private String modelPath;
    private String soDir;
    private static String TAG = "OnnxModelForward";

    public OnnxModelHolder(String modelPath, String soDir) {
        this.modelPath = modelPath;
        this.soDir = soDir;
    }

    static String getSoDir(OnnxModelHolder onnxModelHolder) {
        return onnxModelHolder.soDir;
    }

    static String getTag() {
        return TAG;
    }

    private OrtSession createSession(String onnxPath) throws Exception {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(onnxPath, this, 349004748098082L);
            if (swordProxyResult.isSupported) {
                return (OrtSession) swordProxyResult.result;
            }
        }
        // Returns null instead of throwing when no environment exists yet.
        if (environment != null) {
            return environment.createSession(onnxPath);
        }
        return null;
    }

    public OrtSession getSession() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 349000453130785L);
            if (swordProxyResult.isSupported) {
                return (OrtSession) swordProxyResult.result;
            }
        }
        // Start time, used only to log the elapsed time on failure.
        long ts = SystemClock.elapsedRealtime();

        try {
            if (environment == null) {
                DebugLog.logInfoWithStack(TAG, "initOnnx soDir:" + soDir + " modelPath:" + modelPath);

                // The proxy maps the name "onnxruntime" to libonnxruntime.so in soDir and any
                // other name to libonnxruntime4j_jni.so. It loads the file with System.load and
                // returns true; it never returns false itself.
                OnnxRuntime.setsNativeLoaderProxy(new OnnxRuntime.NativeLoaderProxy() {
                    @Override
                    public boolean loadLibrary(String s, int flags) {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(s, flags, this, 348905963848739L);
                            if (swordProxyResult.isSupported) {
                                return (Boolean) swordProxyResult.result;
                            }
                        }
                        DebugLog.logErrorPair(getTag(), "loadLibrary s:" + s);
                        if ("onnxruntime".equals(s)) {
                            File f = new File(getSoDir(OnnxModelHolder.this), "libonnxruntime.so");
                            System.load(f.getAbsolutePath());
                        } else {
                            File f = new File(getSoDir(OnnxModelHolder.this), "libonnxruntime4j_jni.so");
                            System.load(f.getAbsolutePath());
                        }
                        DebugLog.logErrorPair(getTag(), "loadLibrary s:" + s + " ok");
                        return true;
                    }
                });
                environment = OrtEnvironment.getEnvironment();
            }
            // The session is created once per holder and then returned from the cache. If creation
            // returned null, the next call tries again.
            if (session == null) {
                session = createSession(modelPath);
            }
            return session;
        } catch (Exception e) {
            e.printStackTrace();
            long duration = SystemClock.elapsedRealtime() - ts;
            DebugLog.logErrorPair(TAG, "initOnnx ok,usedtime: :" + duration);
        }
        return null;
    }
}
