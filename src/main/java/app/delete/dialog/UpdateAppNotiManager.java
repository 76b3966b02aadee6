/*
 * Downloads an app update, either as a full package or as a patch that is merged into a full
 * package afterward, and reports progress through a notification and a floating window. Callers
 * fill the hash, path, URL, patch and version fields through the setters, then call startDownload,
 * which registers a listener with the download utility and shows the first notification. Listener
 * callbacks arrive on other threads and become messages on a main-looper handler, which updates
 * the shared progress and state fields and redraws the notification. When SwitchConfig is enabled
 * a channel-based NotificationCompat builder is used; otherwise a RemoteViews notification is
 * rebuilt on each update.
 */
package app.delete.dialog;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.IntRange;
import androidx.core.app.NotificationCompat;

import com.zaltatro.android.app.dialog.confirmdialog.UpdateAppDialog;
import com.zaltatro.android.update.UpdateManager;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.ApkSoDownloadUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;

import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;
import app.update.UpdateFloatWindowHelper;
import app.misc2.NotificationChannelHelper;
import app.context2.AppState;
import app.patch.ApkMerger;
import app.updateconfig.SwitchConfig;

import de.greenrobot.event.EventBus;

/**
 * The fields describe a single download. Each setter overwrites the value that the next
 * startDownload uses and that every intent built afterward carries, so all setters must run before
 * startDownload.
 */
public class UpdateAppNotiManager {

    private static final String LOG_TAG = "cwf_update_window";

    /**
     * Used only on the path where SwitchConfig is off. The switch path posts and cancels through
     * channelNotificationManager instead.
     */
    private NotificationManager notificationManager;
    /**
     * Created once in the constructor and then changed in place by showNotification,
     * updateProgress and updateError. Its contentView is replaced on every call, while its flags
     * only gain bits through OR.
     */
    private Notification notification;
    /**
     * Stays null until initBuilder first calls createNotificationChannel. Every notify and cancel
     * on the switch path checks it for null first.
     */
    private NotificationManager channelNotificationManager;
    /**
     * Built once by initBuilder and reused for every later update, so its title, icon and content
     * intent are fixed at that first call.
     */
    private NotificationCompat.Builder builder;

    /**
     * Percentage from the latest MSG_PROGRESS message, set to 100 on completion. Both notification
     * paths draw it against a maximum of 100.
     */
    private int progress; //通知进度条

    private PendingIntent pendingIntent; //响应通知动作

    /**
     * Id returned by downloadDefault in startDownload. It stays 0 until a download starts, and
     * cancelDownload hands it to removeJob.
     */
    private long downloadId; //下载文件id

    private Context context;
    /**
     * Chooses the patch parameters over the full-package ones in startDownload. It also selects
     * the merge step in onSucceeded.
     */
    private boolean patchUpdate;// 是否差量更新

    private String patchHash; // 差量包hash

    /**
     * Target path of the full package. For a patch download it is also the output path that
     * ApkMerger writes the merged package to.
     */
    private String apkPath; // 下载apk路径

    private String apkFileName; // 下载apk名字

    private String apkHash;// 下载apk hash

    private String apkUrl; // 下载apk url路径

    private String patchUrl; // 下载差量包地址

    /**
     * Sent with install info and trace reports; it is not used to choose what to download.
     */
    private int versionNum; // 安装包版本号

    /**
     * Computed once in the constructor, so a later theme change does not affect it. It selects the
     * dark or light progress bar and text colors.
     */
    private boolean darkTheme;

    /**
     * MSG_PROGRESS carries the percentage in arg1 and the phase in arg2 (0 while downloading, 1
     * when done). On completion it also carries the package path in obj.
     */
    private final int MSG_PROGRESS = 1;  //下载进度
    private final int MSG_ERROR = 2;     //下载出错
    private final int MSG_COMPLETE = 3;  //下载停止

    /**
     * Written only by getInstance; volatile makes the written reference visible to other threads.
     */
    private volatile static UpdateAppNotiManager sInstance;
    /**
     * Download phase read through getCurrentState: -1 before any message, 0 while downloading, 1
     * when complete, and 2 after an error or a stop.
     */
    private int state = -1;


    /**
     * The application context comes from AppState, so the instance is not tied to an activity. The
     * base notification built here only supplies defaults; each legacy update replaces its icon
     * and view.
     */
    private UpdateAppNotiManager() {
        context = AppState.getContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new NotificationCompat.Builder(context, "tt_normal")
                .setSmallIcon(R.drawable.downloading_bar_ic_update_app)
                    .setWhen(System.currentTimeMillis())
                        .build();
        darkTheme = SystemUtils.isNotBlackText(context);
    }

    /**
     * First notification on the legacy path. It uses the same layout and intent as updateProgress,
     * showing the current progress field, which is 0 unless a progress message has already
     * arrived.
     */
    private void showNotification() throws ClassNotFoundException {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "UpdateAppNotiManager  showNotification");
        }
        notification.icon = R.drawable.downloading_bar_ic;
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.app_update_notification);

        // The extras hand every current download parameter to UpdateAppDialog together with the
        // uploading state. The field values are read at the moment of this call.
        Intent normalIntent = new Intent(context, UpdateAppDialog.class);
        normalIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        normalIntent.putExtra("APP_UPDATE_STATE", UpdateAppDialog.APP_UPLOADING);
        normalIntent.putExtra("APP_UPDATE_APK_PATH", apkPath);
        normalIntent.putExtra("APP_UPDATE_APK_HASH", apkHash);
        normalIntent.putExtra("APP_UPDATE_URL", apkUrl);
        normalIntent.putExtra("APP_UPDATE_PATCH_UPDATE", patchUpdate);
        normalIntent.putExtra("APP_UPDATE_PATCH_HASH", patchHash);
        normalIntent.putExtra("APP_UPDATE_PATCH_URL", patchUrl);


        notification.contentView.setTextViewText(R.id.tv_progress, progress + "%");
        notification.contentView.setTextViewText(R.id.download_notication_title, "正在下载：" + (apkFileName == null ? "" : apkFileName));

        // Request code 0 with FLAG_UPDATE_CURRENT means every intent built in this class resolves
        // to one shared PendingIntent. Each call replaces its extras with the latest ones, and
        // FLAG_IMMUTABLE stops the receiving side from changing them.
        pendingIntent = PendingIntent.getActivity(context, 0, normalIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;
        // Keeps the notification from being removed by clear-all, so cancelNotification is the way
        // it goes away.
        notification.flags |= Notification.FLAG_NO_CLEAR;

        notification.tickerText = "正在下载：" + (apkFileName != null ? apkFileName : "");

        // This call needs notification.contentView to be set, which is done a few lines above. It
        // also overrides the icon set at the top of the method.
        applyNotificationTheme(true);

        try {
            // Any failure in channel setup or in notify is printed and swallowed, so the download
            // goes on without a visible notification.
            NotificationChannelHelper.ensureNotificationChannel(context, notification);
            notificationManager.notify(1325, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * First notification on the switch path. The bar and text are fixed at 0% here instead of
     * reading the progress field.
     */
    private void showNotificationByNew() throws ClassNotFoundException {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "UpdateAppNotiManager  showNotificationByNew");
        }
        initBuilder(UpdateAppDialog.APP_UPLOADING);
        if (builder != null) {
            builder.setProgress(100, 0,
                    false);
            builder.setContentText("正在下载:" + 0 + "%");
            Notification notification = builder.build();
            if (channelNotificationManager != null) {
                channelNotificationManager.notify(1325, notification);
            }

        }
    }

    /**
     * Registers the high-importance "tt_normal" channel that the builder posts to. Any Throwable
     * is reported and swallowed. If it is thrown before the manager is assigned,
     * channelNotificationManager stays null and every later notify on this path is skipped.
     */
    private void createNotificationChannel() {
        try {
            channelNotificationManager = context.getSystemService(NotificationManager.class);
            NotificationChannel notificationChannel = new NotificationChannel("tt_normal",
                    "未音消息提示", NotificationManager.IMPORTANCE_HIGH);
            if (channelNotificationManager != null) {
                channelNotificationManager.createNotificationChannel(notificationChannel);
            }
        } catch (Throwable e) {
            DebugLog.reportException(e);
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound to the main looper, so all notification, floating-window and install work below runs
     * on the main thread, whichever thread the download callbacks or the merge task post from.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(LOG_TAG, "UpdateAppNotiManager  Handler what : " + msg.what);
            }
            switch (msg.what) {
                case MSG_PROGRESS:
                    // Example: onProgress(key, 42) posts arg1 42 and arg2 0, so progress becomes
                    // 42, state becomes 0, and the download branch redraws at 42%.
                    progress = msg.arg1;
                    state = msg.arg2;
                    // 0: 下载中, 1: 下载完成
                    if (state == 0) {
                        try {
                            if (SwitchConfig.isEnabled()) {
                                // The floating window is only driven on the switch path. The
                                // legacy path updates just the notification.
                                UpdateFloatWindowHelper.getInstance().setProgress(progress);
                                updateProgressByNew();
                            } else {
                                updateProgress();
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (state == 1) {
                        // Holds the merged package path for a patch download, or the downloaded
                        // path for a full package, as set in onSucceeded.
                        String appDownloadPath = (String) msg.obj;
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "mApkHash: " + apkHash + ", mApkVersionNum: " + versionNum + "  appDownloadPath:" + appDownloadPath);
                        }
                        if (SwitchConfig.isEnabled()) {
                            UpdateFloatWindowHelper.getInstance().setProgress(100);
                            UpdateFloatWindowHelper.getInstance().updateText(appDownloadPath);
                        }
                        showInstallPrompt(appDownloadPath);
                        // Runs after the install prompt. It also passes downloadId to removeJob on
                        // the download utility before clearing notification 1325.
                        cancelNotification();
                    }
                    break;
                case MSG_ERROR:
                    // The floating window is dismissed whichever notification path is active. The
                    // error text then replaces the progress display.
                    state = 2; // 下载异常
                    try {
                        UpdateFloatWindowHelper.getInstance().dismiss();
                        String errorMessage = toErrorMessage(msg.arg1);
                        if (DebugLog.anyLogEnabled) {
                            // The toast appears only when debug logging is enabled. Normal users
                            // see the message only in the notification.
                            ToastUtil.show(context, errorMessage);
                        }
                        if (SwitchConfig.isEnabled()) {
                            updateErrorByNew(errorMessage);
                        } else {
                            updateError(errorMessage);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Error report: the raw error code goes into the second integer slot, and the
                    // third slot is "0", the value showInstallPrompt uses when no install dialog
                    // event is posted.
                    FunctionTraceTask functionTraceTask = new FunctionTraceTask(context, Function2Part1.ju);
                    functionTraceTask.setSvar1(apkHash);
                    functionTraceTask.setIvar1(String.valueOf(versionNum));
                    functionTraceTask.setIvarr2(String.valueOf(msg.arg1));
                    functionTraceTask.setIvar3("0");
                    EasyTraceReporter.reportDefault(functionTraceTask);
                    break;
                case MSG_COMPLETE:
                    // Sent only from onStopped on the switch path. It closes the floating window
                    // without touching the notification.
                    state = 2; // 下载异常
                    UpdateFloatWindowHelper.getInstance().close();
                    break;
            }
        }
    };

    /**
     * Lazily creates the single instance on first call. The constructor therefore needs AppState
     * to already hold a context.
     */
    public static UpdateAppNotiManager getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateAppNotiManager();
        }
        return sInstance;
    }

    /**
     * Maps download error codes to user-facing text by grouping codes that share one message. For
     * example, 117, which the patch merge failure also posts, gets its own message. Any code not
     * listed, such as 110, falls through to the generic network message below.
     */
    private String toErrorMessage(int errorCode) {
        switch (errorCode) {
            case 17:
            case 104:
            case 105:
            case 106:
            case 131:
            case 133:
            case 134:
                return "无法创建安装包,请清理空间后重试!";
            case 113:
            case 114:
                return "安装包获取异常,可切换网络后重试!";
            case 115:
                return "存储空间不足，请清理空间后重试！";
            case 102:
            case 103:
            case 111:
            case 112:
            case 126:
            case 127:
            case 128:
            case 143:
                return "服务器连接不畅,请稍后重试或切网络!";
            case 116:
            case 118:
                return "因切到流量中止下载,请连WiFi重试!";
            case 117:
                return "安装包下载内容异常，请稍后重试！";
            case 109:
                return "因网络中断停止下载,请连网后重试!";
        }
        return "网络连接错误，请连接网络并重试！";
    }


    /**
     * Returns one of two drawables depending on SDK level 21. It is used only for the builder
     * notification.
     */
    private int getSmallIconRes() {
        return SystemUtils.getSdkVersion() >= 21 ? R.drawable.icon_venus : R.drawable.downloading_bar_ic_update_app;
    }


    /**
     * Creates the channel on first use and builds the notification builder only once. The state
     * argument and the download fields therefore reach the content intent only on the first call;
     * a later call with APP_UPLOAD_ERROR reuses the uploading intent built earlier.
     */
    private void initBuilder(@IntRange(from = -2147483648L, to = 2147483647L) int state) {
        try {
            if (channelNotificationManager == null) {
                createNotificationChannel();
            }
            if (builder == null) {
                builder = new NotificationCompat.Builder(context, "tt_normal");
                Intent normalIntent = new Intent(context, UpdateAppDialog.class);
                normalIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                normalIntent.putExtra("APP_UPDATE_STATE", state);
                normalIntent.putExtra("APP_UPDATE_APK_PATH", apkPath);
                normalIntent.putExtra("APP_UPDATE_APK_HASH", apkHash);
                normalIntent.putExtra("APP_UPDATE_URL", apkUrl);
                normalIntent.putExtra("APP_UPDATE_PATCH_UPDATE", patchUpdate);
                normalIntent.putExtra("APP_UPDATE_PATCH_HASH", patchHash);
                normalIntent.putExtra("APP_UPDATE_PATCH_URL", patchUrl);
                // Same request code 0 and flags as the legacy path, so this shares and refreshes
                // the one PendingIntent used by the whole class.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, normalIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                // With setOnlyAlertOnce, the repeated progress posts under id 1325 do not alert
                // again after the first one. setAutoCancel removes the notification when it is
                // tapped.
                builder.setSmallIcon(getSmallIconRes())
                        .setContentTitle("Vemus未音新版本更新")
                        .setContentText("正在下载Vemus未音新版本")
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setOnlyAlertOnce(true);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setPatchHash(String hash) {
        patchHash = hash;
    }

    public void setPatchUpdateFlag(boolean patch) {
        patchUpdate = patch;
    }

    public void setPatchUrl(String url) {
        patchUrl = url;
    }

    /**
     * Uses the id from the last startDownload. Before any download this passes 0.
     */
    public void cancelDownload() {
        ApkSoDownloadUtil.getInstance().removeJob(downloadId);
    }

    /**
     * Legacy error view: it rebuilds the layout with the error-state intent, then shows the
     * message in the toggledownload view.
     */
    public void updateError(String errorMessage) throws ClassNotFoundException {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "UpdateAppNotiManager updateError  errorMessage:" + errorMessage);
        }
        notification.icon = R.drawable.downloading_bar_ic;
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.app_update_notification);

        Intent normalIntent = new Intent(context, UpdateAppDialog.class);
        normalIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        normalIntent.putExtra("APP_UPDATE_STATE", UpdateAppDialog.APP_UPLOAD_ERROR);
        normalIntent.putExtra("APP_UPDATE_APK_PATH", apkPath);
        normalIntent.putExtra("APP_UPDATE_APK_HASH", apkHash);
        normalIntent.putExtra("APP_UPDATE_URL", apkUrl);
        normalIntent.putExtra("APP_UPDATE_PATCH_UPDATE", patchUpdate);
        normalIntent.putExtra("APP_UPDATE_PATCH_HASH", patchHash);
        normalIntent.putExtra("APP_UPDATE_PATCH_URL", patchUrl);


        notification.contentView.setTextViewText(R.id.tv_progress, progress + "%");
        notification.contentView.setTextViewText(R.id.download_notication_title, "正在下载：" + (apkFileName == null ? "" : apkFileName));

        pendingIntent = PendingIntent.getActivity(context, 0, normalIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.contentView.setViewVisibility(R.id.toggledownload, View.VISIBLE);
        notification.contentView.setTextViewText(R.id.toggledownload, errorMessage);

        // Passing false hides both progress bars and the percentage, so only the title and the
        // error text stay visible.
        applyNotificationTheme(false);

        try {
            NotificationChannelHelper.ensureNotificationChannel(context, notification);
            notificationManager.notify(1325, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the bar at the last progress value, so the user sees how far the download got, and
     * replaces the text with the error message.
     */
    public void updateErrorByNew(String errorMessage) throws ClassNotFoundException {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "UpdateAppNotiManager updateErrorByNew  errorMessage:" + errorMessage);
        }
        initBuilder(UpdateAppDialog.APP_UPLOAD_ERROR);
        if (builder != null) {
            builder.setProgress(100, progress, false);
            builder.setContentText(errorMessage);
            Notification notification = builder.build();
            if (channelNotificationManager != null) {
                channelNotificationManager.notify(1325, notification);
            }
        }

    }

    /**
     * Precondition: notification.contentView must already be set, as each caller does just before
     * calling. Both branches set the same logo and status-bar icon. They differ only in text color
     * and in which of the two progress bars gets the value and may become visible; the other bar
     * is always hidden.
     */
    public void applyNotificationTheme(boolean downloading) {
        if (darkTheme) {
            notification.contentView.setImageViewResource(R.id.logo, R.drawable.downloading_bar_ic_light);
            notification.contentView.setTextColor(R.id.download_notication_title, context.getResources().getColor(R.color.notification_second_text_color_dark));
            notification.contentView.setTextColor(R.id.toggledownload, context.getResources().getColor(R.color.notification_second_text_color_dark));
            notification.contentView.setTextColor(R.id.tv_progress, context.getResources().getColor(R.color.notification_second_text_color_dark));
            notification.contentView.setProgressBar(R.id.progress_dark, 100, progress, false);
            notification.contentView.setViewVisibility(R.id.progress_dark, downloading ? View.VISIBLE : View.GONE);
            notification.contentView.setViewVisibility(R.id.progress_light, View.GONE);
            notification.contentView.setViewVisibility(R.id.tv_progress, downloading ? View.VISIBLE : View.GONE);
            notification.icon = R.drawable.downloading_bar_ic_light;
        } else {
            notification.contentView.setImageViewResource(R.id.logo, R.drawable.downloading_bar_ic_light);
            notification.contentView.setTextColor(R.id.download_notication_title, context.getResources().getColor(R.color.notification_second_text_color_light));
            notification.contentView.setTextColor(R.id.toggledownload, context.getResources().getColor(R.color.notification_second_text_color_light));
            notification.contentView.setTextColor(R.id.tv_progress, context.getResources().getColor(R.color.notification_second_text_color_light));
            notification.contentView.setProgressBar(R.id.progress_light, 100, progress, false);
            notification.contentView.setViewVisibility(R.id.progress_dark, View.GONE);
            notification.contentView.setViewVisibility(R.id.progress_light, downloading ? View.VISIBLE : View.GONE);
            notification.contentView.setViewVisibility(R.id.tv_progress, downloading ? View.VISIBLE : View.GONE);
            notification.icon = R.drawable.downloading_bar_ic_light;
        }
    }


    /**
     * Builds a fresh RemoteViews on every progress message instead of editing the old one. The
     * full layout is reposted under id 1325, replacing the previous notification.
     */
    public void updateProgress() throws ClassNotFoundException {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "UpdateAppNotiManager  updateProgress");
        }
        notification.icon = R.drawable.downloading_bar_ic;
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.app_update_notification);

        Intent normalIntent = new Intent(context, UpdateAppDialog.class);
        normalIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        normalIntent.putExtra("APP_UPDATE_STATE", UpdateAppDialog.APP_UPLOADING);
        normalIntent.putExtra("APP_UPDATE_APK_PATH", apkPath);
        normalIntent.putExtra("APP_UPDATE_APK_HASH", apkHash);
        normalIntent.putExtra("APP_UPDATE_URL", apkUrl);
        normalIntent.putExtra("APP_UPDATE_PATCH_UPDATE", patchUpdate);
        normalIntent.putExtra("APP_UPDATE_PATCH_URL", patchUrl);
        normalIntent.putExtra("APP_UPDATE_PATCH_HASH", patchHash);

        notification.contentView.setTextViewText(R.id.tv_progress, progress + "%");

        notification.contentView.setTextViewText(R.id.download_notication_title, "正在下载：" + (apkFileName == null ? "" : apkFileName));

        pendingIntent = PendingIntent.getActivity(context, 0, normalIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;
        notification.flags |= Notification.FLAG_NO_CLEAR;

        applyNotificationTheme(true);

        try {
            NotificationChannelHelper.ensureNotificationChannel(context, notification);
            notificationManager.notify(1325, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reuses the cached builder and changes only the bar and text, so each call costs one build
     * and one notify.
     */
    public void updateProgressByNew() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "UpdateAppNotiManager  updateProgressByNew");
        }
        initBuilder(UpdateAppDialog.APP_UPLOADING);
        if (builder != null) {
            builder.setProgress(100, progress,
                    false);
            builder.setContentText("正在下载:" + progress + "%");
            Notification notification = builder.build();
            if (channelNotificationManager != null) {
                channelNotificationManager.notify(1325, notification);
            }
        }
    }

    /**
     * Called both on successful completion and from outside. The stack trace is logged only to
     * show which caller cancelled.
     */
    public void cancelNotification() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "UpdateAppNotiManager  cancelNotification :\n   " + Log.getStackTraceString(new RuntimeException("KGLog_StackTrace")));
        }
        // downloadId starts at 0, so this check passes even before any download and removeJob
        // receives 0.
        if (downloadId != -1) {
            cancelDownload();
        }

        // The switch is read again at cancel time. If its value changed after the notification was
        // posted, the other manager is asked to cancel and the posted notification remains.
        if (SwitchConfig.isEnabled()) {
            if (channelNotificationManager != null) {
                try {
                    channelNotificationManager.cancel(1325);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (notificationManager != null) {
                try {
                    notificationManager.cancel(1325);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Chooses the patch or full-package parameters, starts the download, and shows the first
     * notification. The returned id is kept so that cancelDownload can stop this job.
     */
    public void startDownload() {
        // Example: with patchUpdate true, the request uses type 1007, the file "update.patch",
        // patchHash and patchUrl. Otherwise it uses type 1006, apkPath, apkHash and apkUrl.
        int type = patchUpdate ? 1007 : 1006;
        final String downloadFileName = patchUpdate ? "update.patch" : apkPath;
        final String hash = patchUpdate ? patchHash : apkHash;
        final String url = patchUpdate ? patchUrl : apkUrl;

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "downloadType: " + type);
            DebugLog.logDebugPair(LOG_TAG, "downloadFileName: " + downloadFileName);
            DebugLog.logDebugPair(LOG_TAG, "hash: " + hash);
            DebugLog.logDebugPair(LOG_TAG, "url: " + url);
        }
        downloadId = ApkSoDownloadUtil.getInstance().downloadDefault(type, downloadFileName, hash, url,
                new ApkSoDownloadUtil.ApkSoDownloadListener() {
                    @Override
                    public void onSucceeded(final String key, String path) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "download task onComplete  key:" + key + "  path:" + path);
                        }
                        UpdateFloatWindowHelper.log("UpdateAppNotiManager 下载完成  mPatchUpdate:" + patchUpdate);
                        // The completion message is taken from the pool before branching. In the
                        // patch case it is filled and sent only after the merge succeeds.
                        final Message completeMessage = handler.obtainMessage(MSG_PROGRESS);
                        if (patchUpdate) {
                            // The merge runs on a TaskExecutor thread instead of the listener's
                            // thread. Its result reaches the main thread only through the handler.
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    ApplicationInfo applicationInfo = AppState.getContext().getApplicationInfo();
                                    // Applies the downloaded patch and writes the result to
                                    // apkPath, checking against apkHash. applicationInfo is used
                                    // only in the log line below.
                                    int result = ApkMerger.merge(path, apkHash, apkPath);
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logDebugPair(LOG_TAG, String.format("合并后code: %s  旧安装包地址: %s, 新安装包地址: %s, 差异包地址: %s", result, applicationInfo.sourceDir, apkPath, path));
                                    }
                                    // Only result 0 counts as success. Any other value is posted
                                    // as error 117, and the unsent completion message is dropped.
                                    if (result == 0) {
                                        completeMessage.obj = apkPath;
                                        completeMessage.arg1 = 100;
                                        completeMessage.arg2 = 1;
                                        handler.sendMessage(completeMessage);
                                    } else {
                                        handler.obtainMessage(MSG_ERROR, 117, 0, null).sendToTarget();
                                    }
                                }
                            });

                        } else {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair(LOG_TAG, "安装包下载完成，准备弹出安装弹窗，安装包路径: " + path);
                            }
                            // A full-package download needs no merge, so the downloaded path
                            // itself goes to the install prompt.
                            completeMessage.obj = path;
                            completeMessage.arg1 = 100;
                            completeMessage.arg2 = 1;
                            handler.sendMessage(completeMessage);
                        }
                    }

                    @Override
                    public void onStopped(String key) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "download task onStop  key:" + key);
                        }
                        // On the legacy path a stop posts nothing, so state and the floating
                        // window stay as they were.
                        if (SwitchConfig.isEnabled()) {
                            handler.obtainMessage(MSG_COMPLETE, 0, 0, key).sendToTarget();
                        }
                    }

                    @Override
                    public void onFailed(String key, int errorCode) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "download task onError  key:" + key + "  errorCode:" + errorCode);
                        }

                        // Keeps the text from the last underscore onward, underscore included. For
                        // example, "job_42" becomes "_42", and a key without an underscore is
                        // passed on unchanged.
                        if (!TextUtils.isEmpty(key) && ((key.lastIndexOf("_") != -1))) {
                            key = key.substring(key.lastIndexOf("_"), key.length());
                        }
                        handler.obtainMessage(MSG_ERROR, errorCode, 0, key).sendToTarget();
                    }

                    @Override
                    public void onDownloading(String key) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "download task onStart key:" + key);
                        }

                    }

                    @Override
                    public void onProgress(String key, int progress) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "download task onProgress key:" + key + "  progress:" + progress);
                        }
                        // arg2 is 0, so the handler takes the downloading branch and never the
                        // install branch for progress events.
                        handler.obtainMessage(MSG_PROGRESS, progress, 0).sendToTarget();
                    }
                });

        // The first notification is shown from a main-thread post; later updates come from the
        // handler on the main thread.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (SwitchConfig.isEnabled()) {
                        showNotificationByNew();
                    } else {
                        showNotification();
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reflects only messages already handled on the main thread. It can lag behind the download
     * callbacks.
     */
    public int getCurrentState() {
        return state;
    }

    /**
     * Either posts an event for an in-app install dialog or, when the config switch is off, opens
     * the system installer directly. Both paths end with a trace report whose third value tells
     * which one ran.
     */
    public void showInstallPrompt(String appDownloadPath) {
        boolean shownUpdateWindow = false;
        //如果开启了弹窗提示用户安装开关，带上 apk 的 hash 和 version 发出弹窗事件
        if (ConfigManager2.getInstance().getBoolean(CommonConfigKeys.upgradeInstallDialogSwitch)) {
            Log.i(LOG_TAG, "弹出弹窗提示用户安装");
            EventBus.getDefault().post(new UpdateAppEvent(appDownloadPath,
                    SpUtils.getInstance("install").getString("version"), apkHash, versionNum));
            shownUpdateWindow = true;
        } else {
            // With an empty path and the switch off, nothing is launched, but the trace below is
            // still reported with "0".
            if (!TextUtils.isEmpty(appDownloadPath)) {
                Log.i(LOG_TAG, "直接拉起系统安装页面");
                UpdateManager.getInstance().recordInstallInfo(apkHash, versionNum);
                SystemUtils.launchSystemInstaller(context, appDownloadPath);
                // When the app is in the background, the path is also stored as pending in
                // UpdateManager after the installer is launched.
                if (!UpdateManager.getInstance().isAppForeground()) {
                    //App不在前台时缓存安装包路径
                    UpdateManager.getInstance().setPendingUrl(appDownloadPath);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(LOG_TAG, "App Not Foreground.");
                    }
                }
            }
        }

        FunctionTraceTask functionTraceTask = new FunctionTraceTask(context, Function2Part1.ju);
        functionTraceTask.setSvar1(apkHash);
        functionTraceTask.setIvar1(String.valueOf(versionNum));
        functionTraceTask.setIvarr2("0");
        functionTraceTask.setIvar3(shownUpdateWindow ? "1" : "0");
        EasyTraceReporter.reportDefault(functionTraceTask);
    }

    public void setApkHash(String hash) {
        apkHash = hash;
    }

    /**
     * Derives the display name from the text after the last slash. For example, "/data/dl/app.apk"
     * gives "app.apk", and a path with no slash gives the whole string because -1 + 1 is 0. A null
     * or empty path leaves the previous file name in place.
     */
    public void setApkPath(String path) {
        apkPath = path;
        if (!TextUtils.isEmpty(apkPath)) {
            apkFileName = apkPath.substring(apkPath.lastIndexOf("/") + 1);
        }

    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }


}
