/*
 * Sets up the Sword command manager for the app and keeps its install-command state. onAppCreate
 * on the singleton installs either the given callback or a default one, turns on Sword logging,
 * then calls CmdManager.init. The default callback adds locally stored patch files when an upgrade
 * is signalled. It also forwards restored or successfully added versions to PatchApply, together
 * with every version the manager holds. The install command is kept sorted in memory and persisted
 * per app version code, so processes other than the foreground one read it back from preferences.
 */
package com.zaltatro.android.sword.patch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import localsource.LocalSourceItem;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.ISwordLog;
import com.tencent.qqmusic.sword.SwordLog;
import com.tencent.qqmusic.sword.Util4Common;
import com.tencent.qqmusic.sword.cmd.CmdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.context2.AppState;

/**
 * description 初始化Sword配置
 */
public class SwordEnv {

    private static final String TAG = "SwordEnv";
    public static final String MMKV_SWORD_ID_KEY = "MMKV_SWORD_ID_KEY";
    public static final String MMKV_SWORD_ID_CONFIGVALUE = "MMKV_SWORD_ID_CONFIGVALUE";
    /**
     * A constant true, so every DEBUG-guarded block below runs, including the whole restore
     * handler and the log setup in initCmdManager.
     */
    private static final boolean DEBUG = true;
    /**
     * Passed to CmdManager.init as the Sword id at the end of initCmdManager.
     */
    private static final String SWORD_ID = "Build_14409_b714b27";

    /**
     * Cached patch folder path; empty means not yet computed, and getSwordFolder fills it on first
     * use. Being public and non-final, any code can replace it.
     */
    public static String SWORD_FOLDER = "";
    /**
     * Local patch files that loadLocalSourcePatch registers with CmdManager; every PatchApply call
     * receives this list.
     */
    private final List<LocalSourceItem> localSourcePath = new ArrayList<>();
    private final PatchApply patchApply = new PatchApply();
    /**
     * Sorted install command held for the foreground process; setInstallCmd writes it and
     * getInstallCmd reads it there.
     */
    public String installCmd = "";

    /**
     * App version code, looked up lazily and used as the preferences key for the install command.
     */
    private String version;

    private SwordEnv() {

    }

    /**
     * Holder idiom: the JVM creates sInstance when this class is first initialised, which happens
     * on the first getInstance call, and class initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private final static SwordEnv sInstance = new SwordEnv();

        static SwordEnv getInstance() {
            return sInstance;
        }
    }

    public static SwordEnv getInstance() {
        return InstanceHolder.getInstance();
    }

    public static String getSwordFolder() {
        // Built once from the global root dir, e.g. a root of "/data/x" gives
        // "/data/x/sword/patch".
        if (TextUtils.isEmpty(SWORD_FOLDER)) {
            SWORD_FOLDER = GlobalEnv.getRootDir() + "/sword/patch";
        }
        return SWORD_FOLDER;
    }

    // 设置CmdManager回调（未传入时使用默认回调）并初始化
    private void initCmdManager(Context context, CmdManager.Callback callback) {
        // The context must be in place before init runs at the end of this method.
        CmdManager.getInstance().setContext(context);

        // Without a caller-supplied callback, the default below drives loading and applying of
        // patches; a supplied callback replaces all of that behaviour.
        if (callback == null) {
            CmdManager.getInstance().setCallback(new CmdManager.Callback() {
                @Override
                public void notifyUpgrade() {
                    Log.i(TAG, "notifyUpgrade: onInit cmd manager end.");
                    // An upgrade signal triggers registration of the locally kept patch files.
                    loadLocalSourcePatch();
                }

                @Override
                public void notifyRestore(List<String> pathList) {
                    if (DEBUG) {
                        if (pathList != null && !pathList.isEmpty()) {
                            //将版本号由小到大排序
                            Collections.sort(pathList, new Comparator<String>() {
                                @Override
                                public int compare(String o1, String o2) {
                                    // Versions compare as integers, so "3" sorts before "12" even
                                    // though it would follow it as text; a string that is not a
                                    // number is logged and compared as 0.
                                    int i1 = 0;
                                    int i2 = 0;
                                    try {
                                        i1 = Integer.parseInt(o1);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        i2 = Integer.parseInt(o2);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    return Integer.compare(i1, i2);
                                }
                            });

                        }

                        Log.i(TAG, "notifyRestore list size:" + pathList.size());
                        // Each restored version is applied in ascending order, one PatchApply call
                        // per version.
                        for (String info : pathList) {
                            Log.i(TAG, String.format("notifyRestore info: %s", info));
                            notifyPatchApply(info, localSourcePath);
                        }
                    }
                }

                @Override
                public void notifyAddCmd(String version, int errorCode) {
                    Log.i(TAG, String.format("notifyAddCmd version:%s - status:%s", version, errorCode));

                    // Only a successful add, error code 0, applies the patch; a failed add is only
                    // logged.
                    if (errorCode == 0) {
                        notifyPatchApply(version, localSourcePath);
                    }
                }

                @Override
                public void notifyRemoveCmd(String version, int errorCode) {
                    Log.i(TAG, String.format("notifyRemoveCmd version:%s - status:%s", version, errorCode));
                }


                @Override
                public void notifyException(int errorType, Object exceptionInfo, String version, Throwable throwable) {

                }
            });
        } else {
            CmdManager.getInstance().setCallback(callback);
        }

        if (DEBUG) {
            openSwordLog();
        }

        CmdManager.getInstance().init(SWORD_ID);
    }

    private void notifyPatchApply(String version, List<LocalSourceItem> localSourcePath) {
        // PatchApply gets the version to act on, the local patch list and the full set of versions
        // CmdManager currently holds.
        patchApply.notify(version, localSourcePath, CmdManager.getInstance().getAllCmdVersion());
    }

    private void openSwordLog(){
        // Turns on debug mode in both the command manager and SwordLog, and routes Sword's log
        // calls to Android's Log.
        CmdManager.getInstance().setDebugger(true);
        SwordLog.getInstance().setDebug(true);
        SwordLog.getInstance().setILog(new ISwordLog() {
            @Override
            public void logE(String info, String msg) {
                Log.e(info, msg);
            }

            @Override
            public void logE(String tag, String info, Throwable throwable) {
                Log.e(tag, info);
                throwable.printStackTrace();
            }

            @Override
            public void logI(String tag, String info) {
                Log.e(tag, info);
            }
        });
    }

    public String getInstallCmd() {
        // The foreground process holds the value set through setInstallCmd; other processes have
        // their own empty instance and must read the persisted copy.
        if (AppState.isForeProcess()) {
            return installCmd;
        } else {
            return getMultiProcessInstallCmd();
        }
    }

    public String getMultiProcessInstallCmd() {
        try {
            // The version code is resolved once and cached; any failure here is reported and
            // yields an empty string.
            if (TextUtils.isEmpty(version)) {
                version = Util4Common.getVersionCode(AppState.getContext());
            }
            return CommonSettingPrefs.getInstance().getSwordInstallCmd(version);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    public String getSortCmd(String cmd) {
        String str = "";
        try {
            // Example: "3,1,2" parses to [3,1,2], sorts to [1,2,3] and becomes "1,2,3," with a
            // trailing comma. Any non-integer element, including the single empty element an empty
            // string splits into, throws; the error is reported and cmd is returned unchanged.
            String[] strings = cmd.split(",");
            int[] ints = new int[strings.length];
            for (int i = 0; i < strings.length; i++) {
                ints[i] = Integer.parseInt(strings[i]);
            }
            // 升序
            Arrays.sort(ints);
            StringBuilder sb = new StringBuilder();
            for (int j : ints) {
                sb.append(j);
                sb.append(",");
            }
            str = sb.toString();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return cmd;
    }

    // 将本地保存的patch文件逐个添加到CmdManager
    public void loadLocalSourcePatch() {
        if (DEBUG) {
            final List<String> list = CmdManager.getInstance().getAllCmdVersion();
            for (String s : list) {
                Log.i(TAG, "checkInit alive cmd version:" + s);
            }
        }

        // Each local item is registered with CmdManager under its own version.
        for (LocalSourceItem item : localSourcePath) {
            String filePath = item.getFilePath();
            Log.i(TAG, "checkInit add cmd filePath:" + filePath + " version:" + item.getVersion());
            CmdManager.getInstance().addCmdFile(filePath, item.getVersion());
        }
    }

    public void onAppCreate(Context context, CmdManager.Callback callback) {
        if (DEBUG) {
            //  for debug log
            Log.i(TAG, "onAppCreate " + version);
        }

        // Goes through the singleton, which is this same instance because the constructor is
        // private.
        SwordEnv.getInstance().initCmdManager(context, callback);
    }

    public void setInstallCmd(String installCmd) {
        // The field keeps the sorted form, while the preferences below receive the argument
        // exactly as passed.
        this.installCmd = getSortCmd(installCmd);
        if (TextUtils.isEmpty(version)) {
            version = Util4Common.getVersionCode(AppState.getContext());
        }
        CommonSettingPrefs.getInstance().setSwordInstallCmd(installCmd, version);
    }

}
