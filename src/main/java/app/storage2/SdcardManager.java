/*
 * Keeps the currently selected storage root, saves it through shared preferences and tells
 * registered listeners when checkFolderAccess switches it. The singleton reads the saved root when
 * it is built; if none is saved it falls back to GlobalEnv.SDCARD_ROOT and saves that. A switch is
 * accepted only to a root listed by StorageCacheManager that differs from the current one; the old
 * root is then kept in previousRootPath and both are passed to each listener. Each public method
 * first returns the proxy's result when the proxy switch is set and reports support.
 */
package app.storage2;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.preferences.SharedPreferencesDelegate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.sdcard.ISDCardListener;
import com.zaltatro.framework.service.ipc.iservice.sdcard.ISDCardManagerService;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SdcardManager extends ISDCardManagerService.ManagerStub {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile SdcardManager instance = null;
    private static String TAG = "IKGSDcardMgr";
    private String currentRootPath;
    /**
     * Holds local and remote listeners; registerListener avoids duplicates by identity for local
     * ones and by binder for remote ones.
     */
    private final List<ISDCardListener> listeners = new ArrayList<>();
    /**
     * Overwritten with the old root just before each successful switch and passed to listeners as
     * the second argument.
     */
    private String previousRootPath = "";

    private SdcardManager() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(TAG, "init begin " + this.currentRootPath);
        }
        // Reads the saved root with "" as the default, so an empty result means nothing was saved.
        this.currentRootPath = SharedPreferencesDelegate.getSdcardRoot("");
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(TAG, "init1 " + this.currentRootPath);
        }
        // Saving the fallback means the next construction finds a stored value and skips this
        // branch.
        if (TextUtils.isEmpty(this.currentRootPath)) {
            this.currentRootPath = GlobalEnv.SDCARD_ROOT;
            persistCurrentPath();
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(TAG, "init2 " + this.currentRootPath);
        }
    }

    /**
     * Calls notifyCardChanged(current, previous) on each non-null listener; a RemoteException from
     * one listener is printed and the loop goes on to the rest.
     */
    private void notifyListeners() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 541526656938035L).isSupported) {
            return;
        }
        for (ISDCardListener listener : this.listeners) {
            if (listener != null) {
                try {
                    listener.notifyCardChanged(this.currentRootPath, this.previousRootPath);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns whatever setSdcardRoot reports, unless the proxy supplies the result.
     */
    private boolean persistCurrentPath() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 541500887133749L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return SharedPreferencesDelegate.setSdcardRoot(this.currentRootPath);
    }

    public static SdcardManager getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 541496592166452L);
            if (result.isSupported) {
                return (SdcardManager) result.result;
            }
        }
        // Checked again inside the lock so two threads racing past the outer check still build
        // only one instance.
        if (instance == null) {
            synchronized (SdcardManager.class) {
                if (instance == null) {
                    instance = new SdcardManager();
                }
            }
        }
        return instance;
    }

    /**
     * Example: the current root is "/storage/emulated/0" and the target is a listed "/storage/X".
     * Then previous becomes the first, current becomes "/storage/X", the value is saved, listeners
     * run and true is returned. A target that is unlisted, or equal to the current root, returns
     * false and changes nothing. A null target fails containsPath first, so equals is never called
     * on null. Saving happens before notification.
     */
    @Override
    public boolean checkFolderAccess(String targetLevelDir, boolean checkAll) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(targetLevelDir, checkAll, this, 541518067003441L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair(TAG + "::SDcardMgrSupport::", " === switchSDcard begin " + targetLevelDir + " ====");
        }
        if (!StorageCacheManager.getInstance().containsPath(targetLevelDir) || targetLevelDir.equals(this.currentRootPath)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(TAG + "::SDcardMgrSupport", "switchSDcard failed ; mCurrentSDcardRootPath " + this.currentRootPath + ", root " + targetLevelDir);
            }
            return false;
        }
        this.previousRootPath = this.currentRootPath;
        this.currentRootPath = targetLevelDir;
        persistCurrentPath();
        notifyListeners();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair(TAG + "::SDcardMgrSupport::", "switch successed ");
        }
        return true;
    }

    @Override
    public ArrayList<String> getCardPaths() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 541509477068343L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        return StorageCacheManager.getInstance().getPaths();
    }

    @Override
    public String getCardRoot() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 541505182101046L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.currentRootPath;
    }

    @Override
    public String getCardPathByName(String kgName) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(kgName, this, 541513772036144L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (kgName != null) {
            return this.currentRootPath + kgName;
        }
        if (!DebugLog.anyLogEnabled) {
            return null;
        }
        DebugLog.logErrorPair(TAG, "getCurrentSDcardPath failed path " + kgName);
        return null;
    }

    /**
     * Null listeners are ignored. A local listener's asBinder returns itself, so it is
     * deduplicated with contains. A remote proxy returns a separate binder, so it is matched
     * against the binders of registered listeners by reference.
     */
    @Override
    public void registerListener(ISDCardListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 541522361970738L).isSupported) {
            return;
        }
        if (listener != null) {
            IBinder binder = listener.asBinder();
            if (binder == listener) {
                if (!this.listeners.contains(listener)) {
                    this.listeners.add(listener);
                }
            } else {
                // a remote listener counts as registered when its binder is already known
                Iterator<ISDCardListener> iterator = this.listeners.iterator();
                while (iterator.hasNext()) {
                    ISDCardListener registered = iterator.next();
                    if (registered != null && registered.asBinder() == binder) {
                        return;
                    }
                }
                this.listeners.add(listener);
            }
        }
    }
}
