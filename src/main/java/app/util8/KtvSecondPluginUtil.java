/*
 * Coordinates loading the ANDROIDKTVSECOND plugin and publishing the outcome. loadSecondPlugin
 * runs a rollback reset on the first call, then returns early if a download is running or the
 * plugin is already available. Otherwise it hands a PluginApkRequestListener to PluginDownloader:
 * on a TaskExecutor thread for background loads, or after showing a loading dialog for foreground
 * loads. Outcomes reach subscribers through one static AsyncSubject via publishLoadResult, which
 * both listener classes also call. Those listeners share the downloading flag, downloadProgress
 * and the progress dialog with this class, and writes to downloading and loadSubject are made
 * under lock.
 */
package app.util8;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.util.KtvLogUtil;
import com.zaltatro.ktv.framework.common.entity.KtvPluginLoad;

import ktv.host.KtvApmReporter;

import patch.PluginDownloader;

import app.realtime.ConfigManager2;
import app.context2.AppState;

import rx.subjects.AsyncSubject;

import net.jaltador.small.Plugin;
import net.jaltador.small.Small;
import net.jaltador.small.util.GetPluginOriginalApk;

public class KtvSecondPluginUtil {
    private static final String TAG = "KtvSecondPluginUtil";
    /**
     * One shared dialog, created lazily and written only inside runOnUiThread runnables; it is set
     * to null after a successful dismiss.
     */
    protected static Dialog progressDialog;
    /**
     * Set to true by PluginDownloadListener.onStart and back to false by its error, complete and
     * stop callbacks and by PluginApkRequestListener.onResult; while true, loadSecondPlugin starts
     * nothing new.
     */
    private static volatile boolean downloading;
    /**
     * Makes the rollback reset in loadSecondPlugin run only on the first call in the process.
     */
    private static volatile boolean rollbackChecked;
    /**
     * AsyncSubject delivers only its last value, and only once completed; guarded by lock.
     */
    private static volatile AsyncSubject<KtvPluginLoad> loadSubject;
    /**
     * An empty array used purely as a monitor object.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Highest download percentage seen; onProgress only raises it, and loadSecondPlugin reports
     * code 00 while it is still 0.
     */
    public static volatile long downloadProgress;

    static byte[] getLock() {
        return lock;
    }

    static boolean isDownloading() {
        return downloading;
    }

    static void setDownloading(boolean value) {
        downloading = value;
    }

    /**
     * 检查第二Plugin是否可用
     */
    public static boolean isSecondPluginAvailable() {
        // Debug builds always count as available, so they never download.
        return PluginDownloader.canLoadPlugin(Plugin.ANDROIDKTVSECOND)
                || AppState.debugBuild;
    }

    public static void clearLoadSubject() {
        // Completing the subject before dropping it ends any waiting subscribers without a value.
        synchronized (lock) {
            if (loadSubject != null) {
                DebugLog.logErrorPair(TAG, "clearSubject");
                loadSubject.onCompleted();
                loadSubject = null;
            }
        }
    }

    public static void dismissProgressDialog(Context context) {
        if (context instanceof Activity) {
            dismissProgressDialogOnUi((Activity) context);
        }
    }

    private static void dismissProgressDialogOnUi(final Activity activity) {
        if (activity == null) {
            return;
        }
        DebugLog.logErrorPair(TAG, "dismissProgressDialog");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                        progressDialog = null;
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * 加载第二插件，background 为 true 时在后台加载
     */
    public static void loadSecondPlugin(Context ctx, boolean background) {
        if (!rollbackChecked) {
            rollbackChecked = true;
            // The config switch defaults to true when the key is missing.
            boolean rollbackSwitch = ConfigManager2.getInstance()
                    .getBoolean(KtvConfigKeys.sndPluginRollbackResetOnFirstLoad, true);
            boolean rolledBack = false;
            if (rollbackSwitch) {
                // Clears the rollback mark for this plugin only when one is set.
                if (Small.isRollback(Plugin.ANDROIDKTVSECOND)) {
                    Small.setRollback(Plugin.ANDROIDKTVSECOND, false);
                    rolledBack = true;
                }
            }
            KtvLogUtil.debug(
                    TAG,
                    "rollback check rollbackSwitch:" + rollbackSwitch
                            + "rolledBack:" + rolledBack);
        }

        // A download is already running: a background call just returns, while a foreground call
        // records E6 (code 00 if progress is still 0, else 01) and shows the loading dialog.
        if (downloading) {
            DebugLog.logErrorPair(TAG, "isDownloadingPlugin");
            if (!background) {
                boolean foreApp = AppState.isForeProcess();
                if (foreApp) {
                    KtvApmReporter.startTiming(ApmDataEnum.E6, -2);
                    KtvApmReporter.reportString(
                            ApmDataEnum.E6,
                            "para1",
                            "isDownloadingPlugin:" + downloadProgress);
                    if (downloadProgress == 0) {
                        reportSecurityInfo();
                        KtvApmReporter.reportEvent(ApmDataEnum.E6, "00", 0, false);
                    } else {
                        KtvApmReporter.reportEvent(ApmDataEnum.E6, "01", 0, false);
                    }
                }
                showLoadingDialog(ctx);
            }
            return;
        }
        // When the plugin is available, a foreground caller gets an immediate canLoad=true result
        // on the subject, while a background call does nothing.
        if (isSecondPluginAvailable()) {
            if (!background) {
                dismissProgressDialog(ctx);
                publishLoadResult(false, new KtvPluginLoad(
                        "downloadSecondPlugin", true));
            }
            return;
        }

        final boolean background2 = background;
        final Context context2 = ctx;

        final GetPluginOriginalApk.PluginApkRequestLinstener listener = new PluginApkRequestListener(
                background2, context2);

        // Re-read under lock, because onStart may have set the flag since the unlocked check
        // above.
        boolean temp;
        synchronized (lock) {
            temp = downloading;
        }
        if (!temp) {
            if (background2) {
                // Background path: no dialog, and the APK request runs on a TaskExecutor thread.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        PluginDownloader.getInstance().requestPluginApk(
                                Plugin.ANDROIDKTVSECOND, listener);
                    }
                });
            } else {
                // Foreground path: the dialog is shown first, then the update check runs on the
                // calling thread.
                showLoadingDialog(context2);
                PluginDownloader.getInstance().checkUpdatable(
                        Plugin.ANDROIDKTVSECOND, listener);
            }
        } else {
            DebugLog.logErrorPair(TAG, "isDownloadingPlugin2");
            if (!background2) {
                showLoadingDialog(ctx);
            }
        }
    }

    public static boolean isProgressDialogShowing() {
        boolean showing = progressDialog != null && progressDialog.isShowing();
        DebugLog.logErrorPair(TAG, "isProgressDialogShowing" + showing);
        return showing;
    }

    /**
     * In background mode this only completes an existing subject and may return null. In
     * foreground mode it creates a subject if none exists, or, when the current one is unfinished
     * and load says it can load, completes the old one without a value and replaces it. It then
     * emits load and completes.
     */
    public static AsyncSubject<KtvPluginLoad> publishLoadResult(boolean background,
                                                       KtvPluginLoad load) {
        if (background) {
            synchronized (lock) {
                if (loadSubject != null) {
                    loadSubject.onNext(load);
                    loadSubject.onCompleted();
                }
            }
            // Read outside the lock, so the returned value can be null.
            return loadSubject;
        }
        synchronized (lock) {
            if (loadSubject == null) {
                loadSubject = AsyncSubject.create();
            } else {
                if (!loadSubject.hasCompleted()) {
                    // A null or canLoad=false result leaves an unfinished subject in place, so it
                    // receives this result.
                    if (load != null && load.isCanLoad()) {
                        loadSubject.onCompleted();
                        loadSubject = AsyncSubject.create();
                    }
                }
            }
            loadSubject.onNext(load);
            loadSubject.onCompleted();
            return loadSubject;
        }
    }

    private static void reportSecurityInfo() {
        // If building the status throws, the empty string is still reported under "sf".
        String securityInfo = "";
        try {
            securityInfo = KtvApmReporter.buildPluginStatus();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        KtvApmReporter.reportString(ApmDataEnum.E6, "sf", securityInfo);
    }

    static void reportSecurityInfoNow() {
        reportSecurityInfo();
    }

    public static void showLoadingDialog(final Context context) {
        if (context instanceof Activity) {
            // Nothing is shown for a non-Activity context or while the dialog is already up.
            if (!isProgressDialogShowing()) {
                showProgressDialog((Activity) context, true, false, "页面正在加载，请稍候",
                        new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog,
                                                 int keyCode, KeyEvent event) {
                                // Back key down cancels the wait: the subject completes with no
                                // value and the dialog closes. Returning false keeps the dialog's
                                // own cancel handling, since it is cancelable.
                                if (keyCode == KeyEvent.KEYCODE_BACK
                                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                                    DebugLog.logErrorPair(TAG, "isCancelByUser");
                                    clearLoadSubject();
                                    dismissProgressDialog(context);
                                }
                                return false;
                            }
                        }, null);
            }
        }
    }

    private static void showProgressDialog(final Activity activity,
                                           final boolean cancelable, final boolean canceledOnTouchOutside,
                                           final String message, final DialogInterface.OnKeyListener keyListener,
                                           final DialogInterface.OnDismissListener dismissListener) {
        if (activity == null) {
            return;
        }
        DebugLog.logErrorPair(TAG, "showProgressDialog");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The existing shared dialog is reused, so the settings below are reapplied on
                // every call.
                if (progressDialog == null) {
                    progressDialog = new KGProgressDialog(activity);
                }
                KGProgressDialog dialog = (KGProgressDialog) progressDialog;
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                dialog.setOnKeyListener(keyListener);
                dialog.setOnDismissListener(dismissListener);
                dialog.setTagValue(276310477);
                dialog.setMessage(message);
                dialog.setLoadingType(4);
                // The dialog is not shown if the activity is finishing or the dialog is already
                // visible.
                if (!activity.isFinishing() && !progressDialog.isShowing()) {
                    DebugLog.logErrorPair(TAG, "showProgressDialog1");
                    progressDialog.show();
                }
            }
        });

    }
}
