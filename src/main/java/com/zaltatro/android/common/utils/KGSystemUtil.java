package com.zaltatro.android.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.DatabaseUtils;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.context2.AppState;

import java.util.List;

/**
 * App-level helpers: whether the app is in the foreground (kept by ForegroundMonitor through
 * setForegroundFlag / setRealTimeTopActivityName), opening the login page, and the where-clause
 * pieces that pick a song by mix id or hash.
 */
public class KGSystemUtil {
    /**
     * The login screen, started by class name.
     */
    private static final String LOGIN_ACTIVITY = "com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity";
    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_SOURCE_PATH = "priribex_bi_fo";
    private static final String EXTRA_FOR_RESULT = "login_for_result";
    private static final String EXTRA_POSTCARD_SOURCE = "postcard_source";

    /**
     * Null until ForegroundMonitor first reports; isAppOnForeground then falls back to the
     * process importance.
     */
    private static volatile Boolean foregroundFlag;
    private static volatile String topActivityName;
    private static volatile boolean mediaActivityAlive;
    private static volatile long realTimePushConnectedTime;

    /**
     * The activity on top of this app's task and whether the app is on top.
     */
    public static class TopTaskInfo {
        public final boolean isTop;
        public final String name;

        public TopTaskInfo(boolean isTop, String name) {
            this.isTop = isTop;
            this.name = name;
        }
    }

    // ---- foreground ----

    public static void setForegroundFlag(boolean foreground, Class<?> topActivity) {
        foregroundFlag = foreground;
        topActivityName = topActivity == null ? null : topActivity.getName();
    }

    public static void setRealTimeTopActivityName(Class<?> topActivity) {
        topActivityName = topActivity == null ? null : topActivity.getName();
    }

    private static boolean processInForeground() {
        Context context = AppState.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list == null) {
            return false;
        }
        String pkg = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (TextUtils.equals(info.processName, pkg)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Whether one of the app's activities is showing; before the first report, whether the main
     * process runs in the foreground.
     */
    public static boolean isAppOnForeground() {
        Boolean flag = foregroundFlag;
        return flag != null ? flag : processInForeground();
    }

    /**
     * As isAppOnForeground, but false until the first report.
     */
    public static boolean isAppOnForegroundDeFaultFalse() {
        Boolean flag = foregroundFlag;
        return flag != null && flag;
    }

    /**
     * In the fore process, the reported state; in other processes, defaultValue.
     */
    public static boolean isForegroundOnForeProcess(boolean defaultValue) {
        return AppState.isForeProcess() ? isAppOnForeground() : defaultValue;
    }

    public static boolean isForegroundOnForeProcess() {
        return isForegroundOnForeProcess(false);
    }

    /**
     * The app's own decoder (the native player library, LibraryManager, that the player managers make their
     * KGPlayer from) can run on this device: its libraries load.
     */
    public static boolean isSupportedKugouDecoder() {
        return com.zaltatro.common.player.kugouplayer.LibraryManager.loadLibrary();
    }

    public static TopTaskInfo getTopTaskInfo(boolean defaultTop) {
        Boolean flag = foregroundFlag;
        return new TopTaskInfo(flag != null ? flag : defaultTop, topActivityName);
    }

    public static void setMediaActivityAlive(boolean alive) {
        mediaActivityAlive = alive;
    }

    public static boolean isMediaActivityAlive() {
        return mediaActivityAlive;
    }

    public static void setRealTimePushConnectTime() {
        realTimePushConnectedTime = System.currentTimeMillis();
    }

    public static long getRealTimePushConnectedTime() {
        return realTimePushConnectedTime;
    }

    // ---- login ----

    /**
     * Puts the login source into an intent for the login screen; returns the same intent.
     */
    public static Intent createLoginIntent(Intent intent, String source) {
        intent.putExtra(EXTRA_SOURCE, source);
        return intent;
    }

    public static Intent createLoginIntent(Context context, String source) {
        Intent intent = new Intent();
        intent.setClassName(context != null ? context : AppState.getContext(), LOGIN_ACTIVITY);
        return createLoginIntent(intent, source);
    }

    public static Intent createLoginIntent(Fragment fragment, String source) {
        return createLoginIntent(fragment.getContext(), source);
    }

    private static void start(Context context, Intent intent) {
        Context c = context != null ? context : AppState.getContext();
        if (!(c instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }

    /**
     * Opens the login page; forResult asks it to report back to the caller when done.
     */
    public static void startLoginFragment(Context context, boolean forResult, String source) {
        Intent intent = createLoginIntent(context, source);
        intent.putExtra(EXTRA_FOR_RESULT, forResult);
        start(context, intent);
    }

    /**
     * Opens the login page with the page path it came from and any extra arguments.
     */
    public static void startLoginFragment(Context context, String sourcePath, String source, Bundle... extras) {
        Intent intent = createLoginIntent(context, source);
        intent.putExtra(EXTRA_SOURCE_PATH, sourcePath);
        if (extras != null) {
            for (Bundle extra : extras) {
                if (extra != null) {
                    intent.putExtras(extra);
                }
            }
        }
        start(context, intent);
    }

    /**
     * Tells the user the login is no longer valid and offers the login page (error 20018 of the
     * user info request).
     */
    public static void showLoginTipsDialog(final android.app.Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new android.app.AlertDialog.Builder(activity)
                .setMessage(com.zaltatro.common.R.string.tt_please_login)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(com.zaltatro.common.R.string.user_login, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        startLoginFragment(activity, false, "login_tips_dialog");
                    }
                })
                .show();
    }

    /**
     * Opens the add-to-playlist dialog (AddToPlaylistDialog2) for one song on activity: sourceId
     * picks the title as the dialog reads it (0: the plain add title), listener hears the dialog's
     * action start/end, currentPlaylistId is the list the song already went into (the dialog's
     * current list), callBackKey names the caller in the cloud model; fromType is kept for the
     * callers and not read here. Nothing without activity or song.
     */
    public static void addToPlayList(com.zaltatro.android.common.activity.AbsBaseActivity activity,
                                     com.zaltatro.common.player.manager.Initiator initiator,
                                     com.zaltatro.android.common.entity.KGMusic music, long sourceId, String callBackKey,
                                     com.zaltatro.android.app.dialog.base.AbstractKGComfirmDialog.ActionStartEndListener listener,
                                     int currentPlaylistId, int fromType) {
        if (activity == null || music == null) {
            return;
        }
        com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel model =
                new com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel(true, false, null, callBackKey, false);
        model.setCurPlaylistId(currentPlaylistId);
        new addtoplaylist.AddToPlaylistDialog2(activity, initiator, java.util.Collections.singletonList(music),
                sourceId, listener, model, true).askShow();
    }

    public static void startLoginForResult(Context context, String source) {
        startLoginFragment(context, true, source);
    }

    /**
     * Opens the login page to add an account from the profile card.
     */
    public static void startPostcardLoginFragment(Context context, boolean forResult, String source, String postcardSource) {
        Intent intent = createLoginIntent(context, source);
        intent.putExtra(EXTRA_FOR_RESULT, forResult);
        intent.putExtra(EXTRA_POSTCARD_SOURCE, postcardSource);
        start(context, intent);
    }

    // ---- where-clause pieces ----

    /**
     * A mix id is usable when positive.
     */
    public static boolean mixIdEnable(long mixId) {
        return mixId > 0;
    }

    /**
     * "mixColumn = mixId" when the mix id is usable, else "hashColumn = 'hash'" (the hash quoted
     * and escaped), else "" when no hash column is given (the callers then add no condition).
     */
    public static String checkMixIdHash(String mixColumn, long mixId, String hashColumn, String hash) {
        if (mixIdEnable(mixId)) {
            return mixColumn + " = " + mixId;
        }
        if (TextUtils.isEmpty(hashColumn)) {
            return "";
        }
        return hashColumn + " = " + DatabaseUtils.sqlEscapeString(hash == null ? "" : hash);
    }

    /**
     * Picks a song row by mix id, else by hash, else by its row id.
     */
    public static String checkMixIdWhateverHash(long mixId, String hash, long sid) {
        if (mixIdEnable(mixId)) {
            return "mix_id = " + mixId;
        }
        if (!TextUtils.isEmpty(hash)) {
            return "hash = " + DatabaseUtils.sqlEscapeString(hash);
        }
        return "_id = " + sid;
    }

    // ---- shortcut ----

    /**
     * Asks the launcher to pin a shortcut that opens the given activity of this app.
     */
    public static void createShortcut(Context context, String activityClassName) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        ShortcutManager sm = context.getSystemService(ShortcutManager.class);
        if (sm == null || !sm.isRequestPinShortcutSupported()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(context, activityClassName);
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        ShortcutInfo info = new ShortcutInfo.Builder(context, activityClassName)
                .setShortLabel(label)
                .setIcon(Icon.createWithResource(context, context.getApplicationInfo().icon))
                .setIntent(intent)
                .build();
        sm.requestPinShortcut(info, null);
    }
}
