/*
 * Decides whether a permission rationale dialog may be shown again, using timestamps stored in
 * CommentSettingPrefs under an action id. It also installs the callback that RationaleTrace uses
 * to remember shown rationales and to show the denied dialog. setRationaleDialogDeniedTime writes
 * the current time for an id, and canShowRationaleDialog later compares that time with
 * BLOCK_INTERVAL. Until handlePermissionTrace runs, RationaleTrace gets no callback from this
 * class.
 */
package com.zaltatro.common.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;

import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.permission.rationale.RationaleTrace;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.setting.operator.CommentSettingPrefs;

import java.lang.reflect.Method;

import com.zaltatro.common.utils.ToastUtil;

import org.jetbrains.annotations.NotNull;

import app.context2.AppState;
public class PermissionTraceOp {
    /**
     * Sensor codes passed to supportsSensorToggle in isSupportToggle.
     */
    private static final int MICROPHONE = 1;
    private static final int CAMERA = 2;

    /**
     * 缓存过期时间.
     */
    private static final long BLOCK_INTERVAL = SwitchConfig.getInstance().getLong(
            "listen.switchparam.rational.block.interval", 24 * 60 * 60 * 1000L * 2);//2天


    /**
     * An empty key returns false, with a report and a toast, when debug logs are on, and returns
     * true otherwise. skipCache returns true without reading prefs. A stored time later than now
     * is reset to 0, so a clock set back cannot block the dialog. With the default interval, a
     * denial stored 1 day ago gives false and one stored 3 days ago gives true; an id never denied
     * reads 0 and passes.
     */
    public static boolean canShowRationaleDialog(boolean skipCache, String key) {
        if (TextUtils.isEmpty(key)) {
            if (DebugLog.anyLogEnabled) {
                ERM.getInstance().report(11736078);
                ToastUtil.show(AppState.getContext(), "没有设置申请权限业务id，本次取消", Toast.LENGTH_SHORT);
                return false;
            } else {
                return true;
            }
        }
        if (skipCache) {
            return true;
        }
        CachedSharedPreferences sp = CommentSettingPrefs.getInstance();
        long time = sp.getLong(key, 0);
        if (time > System.currentTimeMillis()) {
            CommentSettingPrefs.getInstance().putLong(key, 0);
            time = 0;
        }
        //时间间隔大于阈值，可继续弹
        return (System.currentTimeMillis() - time) > BLOCK_INTERVAL;
    }

    /**
     * Joins the parts with '#', e.g. getKey("scan", "android.permission.CAMERA") gives
     * "scan#android.permission.CAMERA"; a null part becomes the text null.
     */
    @NotNull
    public static String getKey(String actionId, String permission) {
        return actionId + "#" + permission;
    }

    /**
     * An empty id writes nothing, so no block interval starts.
     */
    public static void setRationaleDialogDeniedTime(String actionId) {
        if (TextUtils.isEmpty(actionId)) {
            return;
        }
        CommentSettingPrefs.getInstance().putLong(actionId, System.currentTimeMillis());
    }

    public static void handlePermissionTrace() {
        RationaleTrace.getInstance().setTraceCallback(new RationaleTrace.TraceCallback() {
            @Override
            public boolean hasShowPermissionRationale(String permission, String extra) {
                // Reads the flag that onTraceOccur writes under the same getKey(permission, extra)
                // key.
                return CommentSettingPrefs.getInstance()
                        .getBoolean(PermissionTraceOp.getKey(permission, extra), false);
            }

            @Override
            public void onTraceOccur(String[] perms, String extra) {
                // A null array records nothing.
                if (perms != null) {
                    for (String perm : perms) {
                        CommentSettingPrefs.getInstance().putBoolean(PermissionTraceOp.getKey(perm, extra), true);
                    }
                }
            }

            @Override
            public boolean showDeniedDialog(Context mContext, String message, String[] perms, Runnable allowMoveTaskRunnable, Runnable unableCloseMoveTaskRunnable) {
                boolean needSysDialog = DebugLog.getReportLogEnabled();
                if (needSysDialog) {
                    DebugLog.logInfoWithStack("showDeniedDialog", "" + Log.getStackTraceString(new Throwable()));
                }
                boolean reasonableNeedSys = false;
                String sensorPerm = "";
                // The sensor check runs only on Android 12 (S) and later; below that,
                // reasonableNeedSys stays false and the standard denied dialog is shown.
                if (perms != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    for (String perm : perms) {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack("showDeniedDialog","permission=" + perm );
                        }
                        if (Manifest.permission.CAMERA.equals(perm)) {
                            sensorPerm = perm;
                            reasonableNeedSys = isSupportToggle(mContext, CAMERA);
                        } else if (Manifest.permission.RECORD_AUDIO.equals(perm)) {
                            sensorPerm = perm;
                            reasonableNeedSys = isSupportToggle(mContext, MICROPHONE);
                        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // Android 14 仅选择部分照片的场景
                            if (Manifest.permission.READ_MEDIA_IMAGES.equals(perm) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && KGPermission.hasPermissions(mContext, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                                // Returns before any dialog is shown, running only the runnable
                                // passed for this case.
                                unableCloseMoveTaskRunnable.run();
                                return true;

                            }
                        }
                        // Stops at the first camera or microphone permission whose sensor supports
                        // the toggle, so a later sensor entry cannot overwrite that result.
                        if (reasonableNeedSys) {
                            break;
                        }
                    }
                }
                // The allow runnable runs only with toggle support, the runtime permission already
                // granted and the app op not in MODE_ALLOWED, meaning the permission is held but
                // the op is not allowed; every other case falls back to PermissionHandler's
                // dialog.
                if (reasonableNeedSys && !TextUtils.isEmpty(sensorPerm) && ContextCompat.checkSelfPermission(mContext, sensorPerm) == PackageManager.PERMISSION_GRANTED && reqAllowReqSysCloseDialog(mContext, sensorPerm)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("zlx_permission", "allow to show sys permission switcher dialog");
                    }
                    allowMoveTaskRunnable.run();
                } else {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("zlx_permission", "origin permission notice dialog");
                    }
                    PermissionHandler.showDeniedDialog(mContext, message, perms,
                            allowMoveTaskRunnable, unableCloseMoveTaskRunnable);
                }
                // Both branches report the event as handled.
                return true;
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            private boolean isSupportToggle(Context context, int main) {
                boolean supportsSensorToggle = false;
                try {
                    Class<?> privacyManagerClz = Class.forName("android.hardware.SensorPrivacyManager");
                    Method supportToggleMethod = privacyManagerClz.getDeclaredMethod("supportsSensorToggle", int.class);
                    supportsSensorToggle = (boolean) supportToggleMethod.invoke(context.getSystemService(privacyManagerClz), main);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return supportsSensorToggle;
            }

            private boolean reqAllowReqSysCloseDialog(Context c, String perm) {
                boolean canShowSysDialog = false;
                try {
                    String op = AppOpsManagerCompat.permissionToOp(perm);
                    // noteOp both checks and records the op. Any mode other than MODE_ALLOWED
                    // gives true, and an exception leaves the result false.
                    canShowSysDialog = AppOpsManagerCompat.noteOp(c, op, Process.myUid(), c.getPackageName()) != AppOpsManagerCompat.MODE_ALLOWED;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return canShowSysDialog;
            }


        });
    }
}
