/*
 * Loads PyTorch Lite's native libraries from a caller-given directory on a background task, and
 * loads model files with LiteModuleLoader. A single shared instance tracks two volatile flags:
 * loading while initialization runs, and loaded once every library has loaded without error.
 * Callers pass success and failure callbacks. These run on the executor thread, or directly on the
 * caller's thread when the libraries are already loaded. ModelModuleChecker calls loadModel from
 * its success callback.
 */
package solmevex;

import com.facebook.soloader.nativeloader.NativeLoaderDelegate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import report.ErrorReporter;

import java.io.File;
import java.io.IOException;

import org.pytorch.LiteModuleLoader;
import org.pytorch.Module;

public class PytorchModelManager {

    private static PytorchModelManager instance;
    private static String TAG = "ModelForward";

    private volatile boolean loading = false;
    private volatile boolean loaded = false;

    /**
     * Lazily creates the shared instance with a double-checked lock on the class.
     */
    public static PytorchModelManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 348987568228390L);
            if (swordProxyResult.isSupported) {
                return (PytorchModelManager) swordProxyResult.result;
            }
        }
        if (instance == null) {
            synchronized (PytorchModelManager.class) {
                if (instance == null) {
                    instance = new PytorchModelManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when initialization has already completed or has just been scheduled. It
     * returns false only when another call's load is still in progress.
     */
    public boolean initLibraryAsync(final String soDir, final Runnable onInitSuccess, Runnable onInitFailed) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(soDir, onInitSuccess, onInitFailed, this, 348991863195687L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Already loaded: the success callback runs synchronously on the caller's thread and true
        // is returned.
        if (loaded) {
            onInitSuccess.run();
            return true;
        }

        // A call made during loading returns false, and neither of its callbacks ever runs, so
        // only the first caller hears the outcome.
        if (loading) {
            return false;
        }

        // Set before the task is queued, so calls that arrive in the meantime see loading and back
        // off.
        loading = true;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // set when any native library fails to load
                    final boolean[] sLoadSoFailed = {false};
                    // The flag lives in a one-element array so the anonymous delegate can set it
                    // while the local reference stays final.
                    LiteModuleLoader.init(new NativeLoaderDelegate() {
                        @Override
                        public String getLibraryPath(String s) throws IOException {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(s, this, 348978978293796L);
                                if (swordProxyResult.isSupported) {
                                    return (String) swordProxyResult.result;
                                }
                            }
                            // Without a proxy result, the delegate reports no library path and
                            // source version 0; only loadLibrary does real work.
                            return null;
                        }

                        @Override
                        public int getSoSourcesVersion() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 348983273261093L);
                                if (swordProxyResult.isSupported) {
                                    return (Integer) swordProxyResult.result;
                                }
                            }
                            return 0;
                        }

                        @Override
                        public boolean loadLibrary(String libName, int flags) {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(libName, flags, this, 348974683326499L);
                                if (swordProxyResult.isSupported) {
                                    return (Boolean) swordProxyResult.result;
                                }
                            }
                            boolean result = false;
                            try {
                                // Each requested name becomes lib<name>.so inside soDir, so the
                                // name foo loads soDir/libfoo.so.
                                String soName = String.format("lib%s.so", libName);
                                File soFile = new File(soDir, soName);
                                DebugLog.logDebugPair("rcl", "====>soFile:" + soFile + " exists:" + soFile.exists());
                                System.load(soFile.getAbsolutePath());
                                result = true;
                            } catch (Throwable e) {
                                sLoadSoFailed[0] = true;
                                if ("torch-code-gen".equals(libName)) {
                                    result = false;
                                } else {
                                    if (SystemUtils.isGrayChannel()) {
                                        ErrorReporter.report(e, "initPtl");
                                    }
                                    PlayerLogger.logError(getTag(), "LiteModuleLoader:" + libName, e);
                                    result = false;
                                }
                            }
                            return result;
                        }
                    });
                    // loaded reflects whether every library loaded. onInitSuccess still runs when
                    // one failed; since loading is then cleared and loaded stays false, a later
                    // call starts initialization again.
                    setLoaded(PytorchModelManager.this, !sLoadSoFailed[0]);
                    setLoading(PytorchModelManager.this, false);
                    onInitSuccess.run();
                } catch (Throwable e) {
                    DebugLog.logErrorWithTrace(getTag(), e);
                    if (SystemUtils.isGrayChannel()) {
                        ErrorReporter.report(e, "initPtl");
                    }
                    onInitFailed.run();
                }
            }
        });
        return true;
    }

    static String getTag() {
        return TAG;
    }

    static void setLoading(PytorchModelManager pytorchModelManager, boolean loading) {
        pytorchModelManager.loading = loading;
    }

    static void setLoaded(PytorchModelManager pytorchModelManager, boolean loaded) {
        pytorchModelManager.loaded = loaded;
    }

    public Module loadModel(String modelFilePath) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(modelFilePath, this, 348996158163488L);
            if (swordProxyResult.isSupported) {
                return (Module) swordProxyResult.result;
            }
        }
        try {
            // Returns the loaded module, or null after logging any Throwable. The file path is
            // included in the report sent when isGrayChannel() is true.
            Module module = LiteModuleLoader.load(modelFilePath);
            return module;
        } catch (Throwable e) {
            DebugLog.logErrorWithTrace(TAG, e);
            if (SystemUtils.isGrayChannel()) {
                ErrorReporter.report(e, "loadModelFile:" + modelFilePath);
            }
        }
        return null;
    }
}
