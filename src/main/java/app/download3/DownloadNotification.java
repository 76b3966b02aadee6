/*
 * Keeps one status-bar notification for song downloads and switches it between a progress form and
 * a finished form. One instance, made by getInstance, builds a RemoteViews layout, a content
 * PendingIntent and an ongoing notification in its constructor. refresh and updateNotification
 * then read the number of running tasks and finishedCount, and post or cancel the same
 * notification id. The finished form is rebuilt with auto-cancel, and uses its own text and icon
 * when fee songs are pending. finishShown tells the next progress update to build a fresh
 * notification, and applyStyle sets text colors from nightMode and picks the layout and status-bar
 * icons.
 */
package app.download3;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.download.IDownloadNotificationUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.KGUncaughtHandler;

import app.context2.AppState;
import app.download.manager.FileManagerFacade;
import download.prompt.DownFeeSongPromptMgr;
import app.download6.FileHolderFactory;
import app.misc2.NotificationChannelHelper;

public class DownloadNotification implements IDownloadNotificationUtil {

    /**
     * Every notify and cancel uses this one id, so each update replaces the entry already shown
     * instead of adding another.
     */
    private int notificationId = 12003;
    static private volatile DownloadNotification instance;
    /**
     * Marker text put into a throwaway template notification so findSampleTextView can find the
     * template's title view and copy its color and size.
     */
    private final String sampleText = "SOME_SAMPLE_TEXT";
    /**
     * Set once in the constructor; true makes applyStyle use the dark color resources, false the
     * light ones.
     */
    private boolean nightMode = false;

    /**
     * Custom layout shared by every notification this class builds; the update paths change its
     * texts and image in place and attach it as contentView again.
     */
    protected RemoteViews remoteViews;
    protected Context context;
    protected Notification notification;
    protected NotificationManager notificationManager;
    /**
     * Songs counted as finished; a positive value sends updateNotification to the finished form,
     * which shows the number and then resets it to 0.
     */
    protected long finishedCount = 0;
    /**
     * True after a finished notice was posted or the notification was cancelled, so the next
     * progress update builds a new ongoing notification and restores the downloading style.
     */
    protected boolean finishShown = false;
    protected PendingIntent contentPendingIntent;

    /**
     * Title color read from the system template; null means detection has not succeeded, and then
     * the constructor leaves the layout colors to applyStyle.
     */
    private Integer titleColor = null;
    /**
     * Template text size in sp, starting at 11 and replaced by findSampleTextView when the sample
     * text is found.
     */
    private float textSize = 11;

    /**
     * Stateless wrapper: its refresh forwards to the singleton, so callers holding an adapter
     * still drive the one shared notification state.
     */
    static public class DownloadNotificationAdapter implements IDownloadNotificationUtil {

        @Override
        public void refresh() {
            getInstance().refresh();
        }
    }

    /**
     * 单例
     *
     */
    static public DownloadNotification getInstance() {
        // The first call runs the constructor, which builds the views and the notification; every
        // later call returns that same object.
        if (instance == null) {
            instance = new DownloadNotification();
        }
        return instance;
    }

    protected DownloadNotification() {
        // The application context is kept for the life of the singleton and used for system
        // services, resources and intents.
        this.context = AppState.getContext();
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Runs before the RemoteViews are made so that titleColor is known when the layout is
        // colored below.
        detectTextColors();

        nightMode = SystemUtils.isNotBlackText(context);

        int icon = com.zaltatro.common.R.drawable.downloading_bar_ic_light;
        finishedCount = 0;

        // The intent opens the media activity with the fragment class from getActivityClass and an
        // identifier argument; createContentIntent builds the same intent for later updates.
        Intent intent = MediaActivity.packIntent(context);
        intent.putExtra("key_fragment_class_full_name", getActivityClass().getName());
        Bundle mBundle = new Bundle();
        mBundle.putString("key_identifier", "通知栏");
        intent.putExtra("key_fragment_args", mBundle);

        // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code and
        // intent keeps its identity but takes these new extras.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, getPendingRequestCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        this.contentPendingIntent = mPendingIntent;
        try {
            remoteViews = new RemoteViews(
                    AppState.getContext().getPackageName(), R.layout.download_notification_mian);
        } catch (Exception e) {
            // A failed layout inflation is reported and leaves remoteViews null, so the checks
            // below skip setting its colors and attaching it.
            KGUncaughtHandler.sendCrashToBugTree(e, "下载管理进度条创建异常: " + remoteViews);
        }
        if (remoteViews != null && titleColor != null) {
            remoteViews.setTextColor(R.ViewIdResources.download_notication_title, titleColor
                    .intValue());
            remoteViews.setTextColor(R.ViewIdResources.download_notication_text, titleColor
                    .intValue());
        }

        // Uses channel tt_normal, with the creation time as its time; the small icon is the
        // downloading icon until applyStyle sets one.
        notification = new NotificationCompat.Builder(context, "tt_normal")
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .build();
        if(remoteViews != null) {
            notification.contentView = remoteViews;
        }

        // Its color calls come after the titleColor ones above, so the night or day colors are the
        // ones the views end up with; the status-bar icon becomes the downloading icon.
        applyStyle(false, false);
        notification.contentIntent = mPendingIntent;
        // Ongoing keeps the progress notification from being swiped away while downloads run.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
    }

    private void detectTextColors() {
        // Once a color has been found, later calls return here without building another template.
        if (titleColor != null) {
            return;
        }
        try {
            // Builds a standard notification with the sample title and inflates its contentView
            // into a throwaway LinearLayout, so the platform's own title TextView can be
            // inspected.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "tt_normal")
                    .setContentTitle(sampleText)
                    .setContentText("Utest")
                    .setContentIntent(null);
            Notification notification = builder.build();
            LinearLayout group = new LinearLayout(AppState.getContext());
            ViewGroup localView = (ViewGroup) notification.contentView
                    .apply(AppState.getContext(), group);
            findSampleTextView(localView);
            // The inflated views are only needed for the scan, so they are detached right after
            // it.
            group.removeAllViews();
        } catch (Exception sampleTextView) {
            // Any failure here, such as the template not inflating, leaves titleColor null and
            // textSize at its previous value.
            titleColor = null;
        }
    }

    /**
     * Depth-first search for the TextView that shows sampleText; on a match it stores that view's
     * default color and converts its pixel size to sp, e.g. 33 px at a scaledDensity of 3.0 gives
     * 11. It returns true only for a match at this level; results from nested groups are not
     * passed up, so the scan goes on through later children.
     */
    private boolean findSampleTextView(ViewGroup paramViewGroup) {
        for (int i = 0; i < paramViewGroup.getChildCount(); ++i) {
            View localView = paramViewGroup.getChildAt(i);
            if ((localView instanceof TextView)) {
                TextView localTextView = (TextView) localView;
                if (sampleText.equals(localTextView.getText().toString())) {
                    titleColor = localTextView.getTextColors()
                            .getDefaultColor();
                    textSize = localTextView.getTextSize();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    WindowManager wm = (WindowManager)AppState.getContext().getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getMetrics(outMetrics);
                    textSize = textSize / outMetrics.scaledDensity;
                    return true;
                }
            }
            if ((localView instanceof ViewGroup)) {
                findSampleTextView((ViewGroup) paramViewGroup
                        .getChildAt(i));
            }
        }
        return false;
    }

    /**
     * Request code for the content PendingIntent; subclasses can return a different one to keep
     * their intents apart.
     */
    protected int getPendingRequestCode() {
        return 0;
    }

    /**
     * Fragment class opened from the notification; its name is read each time the content intent
     * is built.
     */
    protected Class getActivityClass(){
        return null;
    };

    /**
     * Rebuilds the same intent as the constructor; each update attaches a fresh one because the
     * notification object may have been replaced.
     */
    private PendingIntent createContentIntent() {
        Intent intent = MediaActivity.packIntent(context);
        intent.putExtra("key_fragment_class_full_name", getActivityClass().getName());
        Bundle mBundle = new Bundle();
        mBundle.putString("key_identifier", "通知栏");
        intent.putExtra("key_fragment_args", mBundle);
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, getPendingRequestCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        return mPendingIntent;
    }

    @Override
    public void refresh() {
        updateNotification(true);
    }

    /**
     * Chooses between the finished and the progress form. The finished form needs no running tasks
     * plus either finishedCount above 0 or, on an unforced call, pending fee songs. E.g. 0 running
     * and 3 finished posts the finished notice and resets the count; the next call with 0 and 0
     * cancels the notification. Any exception is reported and the notification already shown stays
     * as it was.
     */
    public void updateNotification(boolean needForce) {

        try {
            // The holder's status value is the class id passed to getTaskState, whose result is
            // used as the number of running tasks.
            int classId = FileHolderFactory.audiobookHolder.getStatus();
            int downloadingCount = FileManagerFacade.getTaskState(classId);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("test","downloadingCount==" + downloadingCount + "," + finishedCount);
            }
            if (downloadingCount == 0
                    && (finishedCount > 0 || (!needForce && DownFeeSongPromptMgr
                    .getInstance().hasFeeSongPending()))) {

                int icon;
                String tickerText;
                // Pending fee songs select the fee version of the finished notice; otherwise the
                // plain song count is shown.
                if (DownFeeSongPromptMgr.getInstance().hasFeeSongPending()) {

                    icon = com.zaltatro.common.R.drawable.downloading_bar_ic_light;
                    notification = new NotificationCompat.Builder(context, "tt_normal")
                            .setSmallIcon(icon)
                            .setWhen(System.currentTimeMillis())
                            .build();
                    notification.contentView = remoteViews;
                    // This title is always replaced by one of the two branches below.
                    remoteViews
                            .setTextViewText(
                                    R.ViewIdResources.download_notication_title,
                                    context.getString(R.string.app_name) + "：");

                    // An unforced call with nothing finished shows the plain app name; otherwise
                    // the title formats finishedCount into the finish-fee string.
                    if (!needForce && finishedCount <= 0) {
                        remoteViews
                                .setTextViewText(
                                        R.ViewIdResources.download_notication_title,
                                        context.getString(R.string.app_name));
                    } else {
                        remoteViews
                                .setTextViewText(
                                        R.ViewIdResources.download_notication_title,
                                        context.getString(com.zaltatro.common.R.string.kg_download_finish_fee_bar_title,
                                                finishedCount));
                    }

                    tickerText = context
                            .getString(com.zaltatro.common.R.string.kg_download_finish_fee_bar_msg);
                    remoteViews.setTextViewText(R.ViewIdResources.download_notication_text,
                            tickerText);

                    // The prompt playlist starts only on forced updates with prompts enabled, and
                    // always before the pending songs are cleared.
                    if (needForce) {
                        if (DownFeeSongPromptMgr.isPromptEnabled()) {
                            DownFeeSongPromptMgr.getInstance().startNewPlaylist(
                                    context.getString(com.zaltatro.common.R.string.kg_download_finish_fee_bar_prompt,
                                            finishedCount));
                        }
                    }

                    // After this clear, a later unforced call finds no fee songs pending and does
                    // not repeat this notice.
                    DownFeeSongPromptMgr.getInstance().clearSongs();
                    applyStyle(true, true);
                } else {
                    icon = com.zaltatro.common.R.drawable.downloading_bar_ic_light;
                    // The ticker text begins with the finished count, e.g. 3 finished gives a text
                    // starting with 3.
                    tickerText = finishedCount
                            + "首歌曲下载完毕,点击查看";
                    notification = new NotificationCompat.Builder(context, "tt_normal")
                            .setSmallIcon(icon)
                            .setWhen(System.currentTimeMillis())
                            .build();
                    notification.contentView = remoteViews;

                    remoteViews.setTextViewText(R.ViewIdResources.download_notication_title,
                            context.getString(R.string.app_name));
                    remoteViews
                            .setTextViewText(R.ViewIdResources.download_notication_text,
                                    tickerText);

                    applyStyle(true, false);
                }

                // Auto-cancel lets a tap dismiss the finished notice; this freshly built
                // notification has no ongoing flag, so it can also be swiped away.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.tickerText = tickerText;
                notification.contentIntent = createContentIntent();
                // Channel setup is ensured before each notify call.
                NotificationChannelHelper.ensureNotificationChannel(context, notification);
                notificationManager.notify(notificationId, notification);

                // Reset after posting so the same finished songs are not announced twice;
                // finishShown makes the next progress update start a new notification.
                finishedCount = 0;
                finishShown = true;
            } else {

                int icon = com.zaltatro.common.R.drawable.downloading_bar_ic_light;
                // After a finished notice or a cancel, a new notification is built so no
                // auto-cancel flag or finish icon carries over, and the downloading style is
                // restored.
                if (finishShown) {
                    notification = new NotificationCompat.Builder(context, "tt_normal")
                            .setSmallIcon(icon)
                            .setWhen(System.currentTimeMillis())
                            .build();
                    notification.contentView = remoteViews;
                    applyStyle(false, false);
                }
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                notification.contentIntent = createContentIntent();
                // The start ticker is set only for the first progress notice after a finish or
                // when no ticker exists, so ordinary progress updates do not announce again.
                if (TextUtils.isEmpty(notification.tickerText) || finishShown) {
                    notification.tickerText = "歌曲开始下载，点击查看";
                }

                // The body shows the number of running tasks, e.g. 2 running gives a text starting
                // with 2.
                String tickerText = downloadingCount
                        + "首歌曲正在下载中，点击查看";
                remoteViews.setTextViewText(R.ViewIdResources.download_notication_title,
                        context.getString(R.string.app_name));
                remoteViews
                        .setTextViewText(R.ViewIdResources.download_notication_text,
                                tickerText);
                finishShown = false;
                // With nothing running and nothing to announce, the notification is removed and
                // pending fee songs are dropped; finishShown makes the next download start from a
                // fresh notification.
                if (downloadingCount == 0) {
                    // 不显示通知条
                    notificationManager.cancel(notificationId);
                    finishShown = true;
                    DownFeeSongPromptMgr.getInstance().clearSongs();
                } else {
                    NotificationChannelHelper.ensureNotificationChannel(context, notification);
                    notificationManager.notify(notificationId, notification);
                }
            }

        } catch (Exception e) {
            // Every failure is reported; the crash upload happens only when network logging is on.
            DebugLog.reportException(e);
            if (DebugLog.getNetworkLogEnabled()) {
                KGUncaughtHandler.sendCrashToBugTree(e, "下载进度条展示异常: " + remoteViews);
            }
        }
    }

    /**
     * alarm selects a finished icon, and assetMusic the fee version of it; without alarm the
     * downloading icon is used. Each icon goes to both the layout image and notification.icon, so
     * notification must already be the one about to be posted.
     */
    public void applyStyle(boolean alarm, boolean assetMusic) {

        if (nightMode) {
            remoteViews.setTextColor(R.ViewIdResources.download_notication_title, context
                    .getResources().getColor(
                            com.zaltatro.common.R.color.notification_max_text_color_dark));
            remoteViews.setTextColor(R.ViewIdResources.download_notication_text, context
                    .getResources().getColor(
                            com.zaltatro.common.R.color.notification_second_text_color_dark));
        } else {
            remoteViews.setTextColor(R.ViewIdResources.download_notication_title, context
                    .getResources().getColor(
                            com.zaltatro.common.R.color.notification_max_text_color_light));
            remoteViews.setTextColor(R.ViewIdResources.download_notication_text, context
                    .getResources().getColor(
                            com.zaltatro.common.R.color.notification_second_text_color_light));
        }

        if (alarm) {
            if (assetMusic) {
                remoteViews.setImageViewResource(R.ViewIdResources.songer,
                        com.zaltatro.common.R.drawable.download_finish_fee_bar_ic_light);
                notification.icon = com.zaltatro.common.R.drawable.download_finish_fee_bar_ic_light;
            } else {
                remoteViews.setImageViewResource(R.ViewIdResources.songer,
                        com.zaltatro.common.R.drawable.download_finish_bar_ic_light);
                notification.icon = com.zaltatro.common.R.drawable.download_finish_bar_ic_light;
            }
        } else {
            remoteViews.setImageViewResource(R.ViewIdResources.songer,
                    com.zaltatro.common.R.drawable.downloading_bar_ic_light);
            notification.icon = com.zaltatro.common.R.drawable.downloading_bar_ic_light;
        }
    }

}
