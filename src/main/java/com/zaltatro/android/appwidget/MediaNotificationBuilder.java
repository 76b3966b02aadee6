/*
 * Builds the player's playback notification in two forms: a MediaStyle Notification whose
 * previous, play/pause and next actions are tied to the media session, and a small and big pair of
 * custom RemoteViews with the same buttons plus a close button. Both builders pick artwork from a
 * cover file, a supplied bitmap or a default icon, record whether a local cover file was used,
 * then call scheduleMixIdCoverFallback. When no artwork was available, that method generates a
 * square cover for the current mixId on a background executor and asks KGNotificationOperation to
 * show the notification again with that file. The lock guards the mixId and path fields shared
 * between the building thread and that task. The system template's title text color is probed once
 * in the constructor and later applied to song-name views; each method apart from the constructor
 * and the background task first asks SwordProxy and returns its result when the call is reported
 * as supported.
 */
package com.zaltatro.android.appwidget;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import app.context2.AppState;
import app.mediasession.MediaSessionHelper;
import app.mediasession.NotifyImageCache;
import app.radio.playback.PlaybackFacade;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.CommandIntentAcceptor;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.operator.KGNotificationOperation;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.norratra.cylevel.player.api.IPlayerFeature;

import service.ServiceLocator;

/**
 * 帮助构造一个来自mediastyle的notification。
 */
public class MediaNotificationBuilder implements KGNotificationOperation.KGNotificationOperationInterface {
    /**
     * Marker text set as the title of a throwaway notification, so findTextColor can recognise the
     * system's title TextView by its text.
     */
    private final String defaultTitle = "SOME_SAMPLE_TEXT";
    private Context context;
    /**
     * Stays null until findTextColor finds the title view; while null, createRemoteViews keeps the
     * layout's own text colors.
     */
    private Integer textColor = null;
    /**
     * Set true when a cover file exists and false when the default icon is used; setBusy also
     * writes it, and isShowingNotification returns it.
     */
    private boolean hasLocalCover = false;
    /**
     * Path of the last cover file found on disk, or null after a build fell back to the default
     * icon; isSameAvatar compares against it.
     */
    private String coverPath;
    /**
     * Guards scheduledMixId, loadedMixId and loadedSongName, which the caller's thread and the
     * background cover task both read and write.
     */
    private final Object lock = new Object();
    /**
     * mixId whose cover task is in flight, or -1 when none is; it stops a second task being queued
     * for the same mixId.
     */
    private long scheduledMixId = -1;
    /**
     * mixId whose generated cover was last shown, paired with loadedSongName to skip regenerating
     * for the same track.
     */
    private long loadedMixId = -1;
    /**
     * Holds the path argument of the track whose cover was loaded, not a display name.
     */
    private String loadedSongName = null;

    public MediaNotificationBuilder(Context context) {
        this.context = context;
        // Runs once here, so the color is known before the first createRemoteViews call.
        initTextColor();
    }

    /**
     * 寻找通知栏系统默认颜色
     */
    private void initTextColor() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 109568910784534L).isSupported) {
            return;
        }
        // The probe is done at most once per instance after it succeeds.
        if (textColor != null) {
            return;
        }
        try {
            // A notification with only a title and text is built so its standard content view can
            // be inflated locally and searched for the title's color.
            Notification notification = new NotificationCompat.Builder(AppState.getContext(), "tt_normal")
                    .setContentTitle(defaultTitle)
                    .setContentText("Utest")
                    .setContentIntent(null)
                    .build();
            // The content view is applied into a detached LinearLayout so the inflated hierarchy
            // can be walked as ordinary Views.
            ViewGroup localView = new LinearLayout(AppState.getContext());
            RemoteViews views = notification.contentView;
            findTextColor((ViewGroup) views.apply(AppState.getContext(), localView));
            // Detaches the inflated views once the color has been read; only the color is kept.
            localView.removeAllViews();
        } catch (Exception ignored) {
            // Any failure while building, applying or searching leaves textColor null, so the
            // layout colors stay in effect.
            textColor = null;
        }
    }

    private int getNotificationIcon() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 109637630262294L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // A non-empty cached track info selects the play-error icon; otherwise SystemUtils chooses
        // between the special icon and the default one. The result feeds getDefaultBitmap for the
        // large icon.
        return !TextUtils.isEmpty(KGPlayerManager.getInstance().getCachedTrackInfo()) ? R.drawable.notification_play_error_icon : SystemUtils.shouldUseSpecialIcon() ? R.drawable.icon_venus : com.zaltatro.android.R.drawable.notification_default_icon;
    }

    private int getErrorIcon() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 109633335294997L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // Same choice as getNotificationIcon without the special-icon branch; used for the artist
        // image in the custom RemoteViews.
        return !TextUtils.isEmpty(KGPlayerManager.getInstance().getCachedTrackInfo()) ? R.drawable.notification_play_error_icon : com.zaltatro.android.R.drawable.notification_default_icon;
    }

    private static int getPendingIntentFlags() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 109586090654226L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // One fixed flag value is shared by every PendingIntent created in this class.
        return 301989888;
    }

    private int getPlayPauseIcon() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 109611860458512L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // The icon reflects playback state only at build time, so the notification must be rebuilt
        // after play or pause to switch it.
        return PlaybackServiceUtil.isPlayingNow() ? com.zaltatro.android.R.drawable.kg_btn_noti_pause : com.zaltatro.android.R.drawable.kg_btn_noti_play;
    }

    /**
     * Single cached default cover, decoded lazily and reused until the platform reports it
     * recycled.
     */
    private Bitmap defaultBitmap = null;

    private Bitmap getDefaultBitmap(@IntRange(from = Integer.MIN_VALUE) int res) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(Integer.valueOf(res), this, 109616155425809L);
            if (proxy.isSupported) {
                return (Bitmap) proxy.result;
            }
        }
        // Only one bitmap is kept whatever res is passed, so a later call with another res gets
        // the bitmap decoded first until it is recycled.
        if (defaultBitmap == null || defaultBitmap.isRecycled()) {
            // The screen's density dpi number is passed as both requested width and height; on a
            // 480 dpi screen both are 480.
            int size = SystemUtils.getDensityDpi(context);
            defaultBitmap = ImageUtil.decodeScaledBitmap(context.getResources(), res, size, size);
        } else if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("jamesNotify", "KGNotificationOperationImpl getDefaultBitmap=" + defaultBitmap);
        }
        return defaultBitmap;
    }

    private String generateSquareCover(long mixId) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(Long.valueOf(mixId), this, 109603270523414L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Zero and negative mixIds mean no mix, so no cover is generated.
        if (mixId <= 0) {
            return null;
        }
        // Returns the generated file path from the player feature, or null when the service is not
        // registered or throws; any Throwable is swallowed because this runs inside the background
        // cover task.
        try {
            IPlayerFeature feature = ServiceLocator.getService(IPlayerFeature.class);
            if (feature != null) {
                return feature.generateSquareCoverByMixId(mixId, SystemUtils.getDensityDpi(context));
            }
            return null;
        } catch (Throwable throwable) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorFormatted("jamesNotify", throwable, "invoke IPlayerFeature.generateSquareCoverByMixId failed, mixId=" + mixId);
            }
            return null;
        }
    }

    //查找默认颜色
    private boolean findTextColor(ViewGroup localView) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(localView, this, 109573205751831L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Depth-first search: a direct child TextView whose text equals the marker title supplies
        // textColor and ends this level with true.
        for (int i = 0; i < localView.getChildCount(); i++) {
            View child = localView.getChildAt(i);
            boolean isTitle = false;
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                // The text is matched rather than a view id, so the search works on whatever
                // template layout the system supplies.
                if (defaultTitle.equals(textView.getText().toString())) {
                    textColor = textView.getTextColors().getDefaultColor();
                    Display display = ((WindowManager) AppState.getContext().getSystemService("window")).getDefaultDisplay();
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    isTitle = true;
                }
            }
            if (isTitle) {
                return true;
            }
            // The nested call's result is not checked, so after a match inside a child group the
            // loop goes on through the remaining siblings, and textColor ends with the last match
            // found.
            if (child instanceof ViewGroup) {
                findTextColor((ViewGroup) localView.getChildAt(i));
            }
        }
        return false;
    }

    /**
     * Builds the MediaStyle notification: three service PendingIntents become actions, artwork is
     * chosen from coverPath, bitmap or the default icon, and a background cover fallback may be
     * scheduled before the notification is built.
     */
    @Override
    @RequiresApi(api = 21)
    public Notification createNotification(int notifyId, String coverPath, Bitmap bitmap,
                                           String language, String singName, String songName, String path, Boolean isPlayList) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxyALotArgs(new Object[] { Integer.valueOf(notifyId), coverPath, bitmap, language, singName, songName, path, isPlayList }, this, 109594680588820L);
            if (proxy.isSupported) {
                return (Notification) proxy.result;
            }
        }
        // Every command intent is made explicit to this component so PendingIntent.getService
        // reaches the player service.
        ComponentName componentName = CommandIntentAcceptor.getComponentName();
        // A non-empty cached track info makes the code skip the cover file and the bitmap and use
        // the default bitmap instead.
        boolean hasSong = !TextUtils.isEmpty(KGPlayerManager.getInstance().getCachedTrackInfo());

        // The status bar flag extra lets the receiving service tell these commands apart from ones
        // sent from elsewhere.
        Intent nextIntent = new Intent("com.zaltatro.android.music.musicservicecommand.next.from.noti").putExtra("com.zaltatro.android.STATUSBAR_FLAG", true);
        Intent pauseOrPlayIntent = new Intent("com.zaltatro.android.music.musicservicecommand.togglepause.from.noti").putExtra("com.zaltatro.android.STATUSBAR_FLAG", true);
        Intent preIntent = new Intent("com.zaltatro.android.music.musicservicecommand.previous.from.noti").putExtra("com.zaltatro.android.STATUSBAR_FLAG", true);
        // Adds the media notification extra to all three intents; the close intent of
        // createRemoteViews does not get it.
        markAsMediaNotification(nextIntent, pauseOrPlayIntent, preIntent);
        nextIntent.setComponent(componentName);
        pauseOrPlayIntent.setComponent(componentName);
        preIntent.setComponent(componentName);
        // All three use request code 0, but their actions differ, and actions count in
        // PendingIntent matching, so they stay separate PendingIntents instead of replacing one
        // another.
        PendingIntent nextPendingIntent = PendingIntent.getService(context, 0, nextIntent, getPendingIntentFlags());
        PendingIntent playPendingIntent = PendingIntent.getService(context, 0, pauseOrPlayIntent, getPendingIntentFlags());
        PendingIntent prePendingIntent = PendingIntent.getService(context, 0, preIntent, getPendingIntentFlags());


        NotificationCompat.Action nextAction = new NotificationCompat.Action(com.zaltatro.android.R.drawable.kg_btn_noti_next_pressed, "下一首", nextPendingIntent);
        NotificationCompat.Action preAction = new NotificationCompat.Action(com.zaltatro.android.R.drawable.kg_btn_noti_pre_pressed, "上一首", prePendingIntent);
        NotificationCompat.Action playAction = new NotificationCompat.Action(getPlayPauseIcon(), "播放或暂停", playPendingIntent);

        //通知栏不显示默认歌曲名，重置
        if(context.getResources().getString(R.string.kugou_slogan).equals(songName)){
            singName = null;
        }
        //封面
        Bitmap cover = null;
        // Example: no cached track info and an existing coverPath whose decode returns null give
        // the default bitmap, yet hasLocalCover stays true and coverPath is still stored.
        if (!hasSong && FileUtil.isFileExist(coverPath)) {
            hasLocalCover = true;
            this.coverPath = coverPath;
            if ((cover = NotifyImageCache.decodeResizedFile(coverPath)) == null) {
                cover = getDefaultBitmap(getNotificationIcon());
            }
        } else {
            // A supplied bitmap is used only when no file was found; hasLocalCover and coverPath
            // then keep their values from the previous build.
            if (!hasSong && bitmap != null) {
                cover = bitmap;
            } else {
                hasLocalCover = false;
                this.coverPath = null;
                cover = getDefaultBitmap(getNotificationIcon());
            }
        }
        // Called after the artwork choice with the same inputs, so a background cover is generated
        // only when neither a file nor a bitmap was available.
        scheduleMixIdCoverFallback(notifyId, path, coverPath, bitmap, hasSong);


        // Five actions are added with transparent placeholders at indices 0 and 4, so compact view
        // indices 1, 2 and 3 select previous, play/pause and next; the notification is ongoing and
        // silent and is bound to the media session's token.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "kg_play")
                .addAction(com.zaltatro.android.R.drawable.tt_transparent_icon, "", null)//占位，保证播放居中
                .addAction(preAction)
                .addAction(playAction)
                .addAction(nextAction)
                .addAction(com.zaltatro.android.R.drawable.tt_transparent_icon, "", null)//占位，保证播放居中
                .setContentTitle(songName)
                .setContentText(singName)
                .setLargeIcon(cover)
                .setSmallIcon(R.drawable.tt_noti_small_logo)
                .setOngoing(true)
                .setNotificationSilent()
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(1, 2, 3).setMediaSession(MediaSessionHelper.getInstance().getController().getSessionToken()));
        return builder.build();
    }

    private void markAsMediaNotification(Intent... intent) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(intent, this, 109607565490711L).isSupported) {
            return;
        }
        // A null array or null elements are skipped, so callers may pass any intents they have.
        if (intent != null) {
            for (Intent temp : intent) {
                if (temp != null) {
                    temp.putExtra("key_is_media_notification", true);
                }
            }
        }
    }

    /**
     * 没有可用封面时，在后台按 mixId 生成封面，成功后刷新通知
     */
    private void scheduleMixIdCoverFallback(int notificationId, String path, String coverPath, Bitmap bitmap, boolean hasSong) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy5Arg(Integer.valueOf(notificationId), path, coverPath, bitmap, Boolean.valueOf(hasSong), this, 109598975556117L).isSupported) {
            return;
        }
        // Since && binds tighter than ||, this returns when there is cached track info, when a
        // bitmap was given, or when coverPath is non-empty and names an existing file; for
        // example, no track info, a null bitmap and a missing file go on to schedule.
        if (hasSong || bitmap != null || !TextUtils.isEmpty(coverPath) && FileUtil.isFileExist(coverPath)) {
            return;
        }
        // The mixId is read from the playback service at call time, not taken from the arguments.
        long mixId = PlaybackServiceUtil.getCurrentMixId();
        if (mixId <= 0) {
            return;
        }
        // Check and claim happen under one lock, so two builds for the same mixId queue at most
        // one task.
        synchronized (lock) {
            if (scheduledMixId == mixId) {
                return;
            }
            // A cover already generated for this mixId and path is not generated again when the
            // notification is rebuilt.
            if (loadedMixId == mixId && TextUtils.equals(loadedSongName, path)) {
                return;
            }
            scheduledMixId = mixId;
        }
        // The task generates the cover, re-checks that the same track is still playing, records it
        // as loaded and asks for the notification to be shown with the new file.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String cover = generateSquareCover(mixId);
                    // Nothing is shown unless the generator returned a path that exists on disk.
                    if (TextUtils.isEmpty(cover) || !FileUtil.isFileExist(cover)) {
                        return;
                    }
                    // Drops the result when the player moved to another mixId while the cover was
                    // being generated.
                    if (PlaybackServiceUtil.getCurrentMixId() != mixId) {
                        return;
                    }
                    //校验是同一首歌
                    String currentPath = PlaybackServiceUtil.getCurrentPlayUrl();
                    // An empty path skips this check, so only the mixId comparison applies in that
                    // case.
                    if (!TextUtils.isEmpty(path) && !TextUtils.equals(path, currentPath)) {
                        return;
                    }
                    // Recorded before showing, so any build triggered for the same mixId and path
                    // is skipped at the earlier check.
                    synchronized (lock) {
                        loadedMixId = mixId;
                        loadedSongName = path;
                    }
                    // Passes the generated file path as the avatar for the notification id that
                    // started the task.
                    KGNotificationOperation.getInstance().showNotificationWithAvatar(notificationId, 1, cover);
                } catch (Throwable throwable) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorFormatted("jamesNotify", throwable, "tryScheduleMixIdCoverFallback failed, mixId=" + mixId);
                    }
                } finally {
                    // Cleared only if still this task's mixId; when another mixId was scheduled
                    // meanwhile, its claim is left in place.
                    synchronized (lock) {
                        if (scheduledMixId == mixId) {
                            scheduledMixId = -1;
                        }
                    }
                }
            }
        });
    }


    @Override
    public void setBusy(boolean isBusy) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Boolean.valueOf(isBusy), this, 109629040327700L).isSupported) {
            return;
        }
        // Writes the same flag that cover selection sets and isShowingNotification returns.
        hasLocalCover = isBusy;
    }


    //区分有无icon
    @Override
    public RemoteViews[] createRemoteViews(int notifyId, String coverPath, Bitmap bitmap, String languageEngine, String pinyinList, String songName, String path, Boolean isOnline) {
        // Builds the small and big custom layouts with previous, play/pause, next and close
        // buttons, song and artist text, artwork chosen as in createNotification, and a play/pause
        // icon taken from playback state.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxyALotArgs(new Object[]{Integer.valueOf(notifyId), coverPath, bitmap, languageEngine, pinyinList, songName, path, isOnline}, this, 109577500719632L);
            if (proxy.isSupported) {
                return (RemoteViews[]) proxy.result;
            }
        }
        ComponentName componentName = CommandIntentAcceptor.getComponentName();
        boolean hasSong = !TextUtils.isEmpty(KGPlayerManager.getInstance().getCachedTrackInfo());
        Intent nextIntent = new Intent("com.zaltatro.android.music.musicservicecommand.next.from.noti").putExtra("com.zaltatro.android.STATUSBAR_FLAG", true);
        Intent pauseOrPlayIntent = new Intent("com.zaltatro.android.music.musicservicecommand.togglepause.from.noti").putExtra("com.zaltatro.android.STATUSBAR_FLAG", true);
        Intent preIntent = new Intent("com.zaltatro.android.music.musicservicecommand.previous.from.noti").putExtra("com.zaltatro.android.STATUSBAR_FLAG", true);
        // The close intent carries neither the status bar flag nor the media notification extra.
        Intent closeIntent = new Intent("com.zaltatro.android.music.musicservicecommand.exit_kugou_by_statusbar");
        nextIntent.setComponent(componentName);
        pauseOrPlayIntent.setComponent(componentName);
        preIntent.setComponent(componentName);
        closeIntent.setComponent(componentName);
        // Four request-code-0 PendingIntents stay distinct because their actions differ.
        PendingIntent nextPendingIntent = PendingIntent.getService(context, 0, nextIntent, getPendingIntentFlags());
        PendingIntent pausePendingIntent = PendingIntent.getService(context, 0, pauseOrPlayIntent, getPendingIntentFlags());
        PendingIntent prePendingIntent = PendingIntent.getService(context, 0, preIntent, getPendingIntentFlags());
        PendingIntent closeKugouPendingIntent = PendingIntent.getService(context, 0, closeIntent, getPendingIntentFlags());
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), com.zaltatro.android.R.layout.statusbar_big_content_view);
        int verticalSinger = com.zaltatro.android.R.ViewIdResources.statusbar_singer_name_vertical;
        int verticalSong = com.zaltatro.android.R.ViewIdResources.statusbar_song_name_vertical;
        // 8 is View.GONE: the big layout shows the vertical song and singer container and hides
        // the horizontal one, the play-mode button and the unlock layout.
        remoteViews.setViewVisibility(com.zaltatro.android.R.ViewIdResources.statusbar_song_and_singer_name_container_horizontal, 8);
        remoteViews.setViewVisibility(com.zaltatro.android.R.ViewIdResources.statusbar_song_and_singer_name_container_vertical, android.view.View.VISIBLE);
        remoteViews.setImageViewResource(com.zaltatro.android.R.ViewIdResources.statusbar_big_content_next_btn, com.zaltatro.android.R.drawable.kg_btn_noti_next);
        remoteViews.setImageViewResource(com.zaltatro.android.R.ViewIdResources.statusbar_big_content_prev_btn, com.zaltatro.android.R.drawable.kg_btn_noti_pre);
        remoteViews.setOnClickPendingIntent(com.zaltatro.android.R.ViewIdResources.statusbar_big_content_next_btn, nextPendingIntent);
        remoteViews.setOnClickPendingIntent(com.zaltatro.android.R.ViewIdResources.statusbar_big_content_prev_btn, prePendingIntent);
        remoteViews.setOnClickPendingIntent(com.zaltatro.android.R.ViewIdResources.statusbar_big_content_pause_or_play, pausePendingIntent);
        remoteViews.setOnClickPendingIntent(com.zaltatro.android.R.ViewIdResources.statusbar_big_content_close_btn, closeKugouPendingIntent);
        remoteViews.setViewVisibility(com.zaltatro.android.R.ViewIdResources.statusbar_big_content_play_mode, 8);
        remoteViews.setViewVisibility(com.zaltatro.android.R.ViewIdResources.kg_big_notification_top_line, android.view.View.VISIBLE);
        remoteViews.setViewVisibility(com.zaltatro.android.R.ViewIdResources.statusbar_big_content_unlock_layout, 8);
        // The small layout is created with the package name from AppState, while the big layout
        // uses the context's package name.
        RemoteViews smallRemoteViews = new RemoteViews(AppState.getPackageName(), com.zaltatro.android.R.layout.statusbar);
        smallRemoteViews.setImageViewResource(com.zaltatro.android.R.ViewIdResources.statusbar_super_content_precious_btn, com.zaltatro.android.R.drawable.kg_btn_noti_pre);
        smallRemoteViews.setOnClickPendingIntent(com.zaltatro.android.R.ViewIdResources.statusbar_super_content_precious_btn, prePendingIntent);
        smallRemoteViews.setImageViewResource(com.zaltatro.android.R.ViewIdResources.statusbar_super_content_next_btn, com.zaltatro.android.R.drawable.kg_btn_noti_next);
        smallRemoteViews.setOnClickPendingIntent(com.zaltatro.android.R.ViewIdResources.statusbar_super_content_next_btn, nextPendingIntent);
        smallRemoteViews.setOnClickPendingIntent(com.zaltatro.android.R.ViewIdResources.statusbar_super_content_pause_or_play, pausePendingIntent);
        smallRemoteViews.setOnClickPendingIntent(com.zaltatro.android.R.ViewIdResources.statusbar_super_content_close_btn, closeKugouPendingIntent);
        smallRemoteViews.setViewVisibility(com.zaltatro.android.R.ViewIdResources.statusbar_singer_name, View.VISIBLE);
        // pinyinList is what fills the singer line in both layouts.
        smallRemoteViews.setTextViewText(com.zaltatro.android.R.ViewIdResources.statusbar_singer_name, pinyinList);
        smallRemoteViews.setTextViewText(com.zaltatro.android.R.ViewIdResources.statusbar_song_name, songName);
        //通知栏不显示默认歌曲名，重置
        if(context.getResources().getString(R.string.kugou_slogan).equals(songName)){
            smallRemoteViews.setViewVisibility(com.zaltatro.android.R.ViewIdResources.statusbar_singer_name, View.GONE);
            pinyinList = null;
        }
        remoteViews.setTextViewText(verticalSong, songName);
        remoteViews.setTextViewText(verticalSinger, pinyinList);
        // Only null hides a line; an empty string keeps the view visible with no text.
        remoteViews.setViewVisibility(verticalSong, songName == null ? View.GONE : View.VISIBLE);
        remoteViews.setViewVisibility(verticalSinger, pinyinList == null ? View.GONE : View.VISIBLE);
        // The probed title color is applied to the song name views only, not to the singer views.
        if (textColor != null) {
            smallRemoteViews.setTextColor(com.zaltatro.android.R.ViewIdResources.statusbar_song_name, textColor);
            remoteViews.setTextColor(verticalSong, textColor);
        }
        // With cached track info both layouts show the error icon with the logo visible, and no
        // cover is looked at.
        if (hasSong) {
            remoteViews.setImageViewResource(com.zaltatro.android.R.ViewIdResources.statusbar_artist_image, getErrorIcon());
            smallRemoteViews.setImageViewResource(com.zaltatro.android.R.ViewIdResources.statusbar_artist_image, getErrorIcon());
            remoteViews.setViewVisibility(com.zaltatro.android.R.ViewIdResources.kugou_logo, View.VISIBLE);
            smallRemoteViews.setViewVisibility(com.zaltatro.android.R.ViewIdResources.kugou_logo, View.VISIBLE);
        } else {
            // A found cover file sets hasLocalCover and coverPath even if decoding fails; then the
            // error icon shows and the logo is hidden.
            if (FileUtil.isFileExist(coverPath)) {
                hasLocalCover = true;
                this.coverPath = coverPath;
                Bitmap cover = NotifyImageCache.decodeResizedFile(coverPath);
                if (cover != null) {
                    remoteViews.setImageViewBitmap(com.zaltatro.android.R.ViewIdResources.statusbar_artist_image, cover);
                    remoteViews.setViewVisibility(com.zaltatro.android.R.ViewIdResources.kugou_logo, View.VISIBLE);
                    smallRemoteViews.setImageViewBitmap(com.zaltatro.android.R.ViewIdResources.statusbar_artist_image, cover);
                    smallRemoteViews.setViewVisibility(com.zaltatro.android.R.ViewIdResources.kugou_logo, View.VISIBLE);
                } else {
                    remoteViews.setImageViewResource(com.zaltatro.android.R.ViewIdResources.statusbar_artist_image, getErrorIcon());
                    remoteViews.setViewVisibility(com.zaltatro.android.R.ViewIdResources.kugou_logo, View.GONE);
                    smallRemoteViews.setImageViewResource(com.zaltatro.android.R.ViewIdResources.statusbar_artist_image, getErrorIcon());
                    smallRemoteViews.setViewVisibility(com.zaltatro.android.R.ViewIdResources.kugou_logo, View.GONE);
                }
            } else {
                // A supplied bitmap is shown with the logo, and the stored cover state is left
                // unchanged.
                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(com.zaltatro.android.R.ViewIdResources.statusbar_artist_image, bitmap);
                    remoteViews.setViewVisibility(com.zaltatro.android.R.ViewIdResources.kugou_logo, View.VISIBLE);
                    smallRemoteViews.setImageViewBitmap(com.zaltatro.android.R.ViewIdResources.statusbar_artist_image, bitmap);
                    smallRemoteViews.setViewVisibility(com.zaltatro.android.R.ViewIdResources.kugou_logo, View.VISIBLE);
                } else {
                    // With neither a file nor a bitmap, the cover state is cleared and both
                    // layouts show the error icon without the logo.
                    hasLocalCover = false;
                    this.coverPath = null;
                    remoteViews.setImageViewResource(com.zaltatro.android.R.ViewIdResources.statusbar_artist_image, getErrorIcon());
                    remoteViews.setViewVisibility(com.zaltatro.android.R.ViewIdResources.kugou_logo, View.GONE);
                    smallRemoteViews.setImageViewResource(com.zaltatro.android.R.ViewIdResources.statusbar_artist_image, getErrorIcon());
                    smallRemoteViews.setViewVisibility(com.zaltatro.android.R.ViewIdResources.kugou_logo, View.GONE);
                }
            }
        }
        // Same fallback as createNotification, run after artwork is set so a generated cover
        // replaces the error icon on a later show.
        scheduleMixIdCoverFallback(notifyId, path, coverPath, bitmap, hasSong);
        // The pause icon and its description show when playing or when shuffle is on; otherwise
        // the play icon does.
        if (PlaybackServiceUtil.isPlayingNow() || PlaybackFacade.isShuffleOn()) {
            remoteViews.setImageViewResource(com.zaltatro.android.R.ViewIdResources.statusbar_big_content_pause_or_play, com.zaltatro.android.R.drawable.kg_btn_noti_pause);
            smallRemoteViews.setImageViewResource(com.zaltatro.android.R.ViewIdResources.statusbar_super_content_pause_or_play, com.zaltatro.android.R.drawable.kg_btn_noti_pause);
            remoteViews.setContentDescription(com.zaltatro.android.R.ViewIdResources.statusbar_big_content_pause_or_play, "暂停");
            smallRemoteViews.setContentDescription(com.zaltatro.android.R.ViewIdResources.statusbar_super_content_pause_or_play, "暂停");
        } else {
            remoteViews.setImageViewResource(com.zaltatro.android.R.ViewIdResources.statusbar_big_content_pause_or_play, com.zaltatro.android.R.drawable.kg_btn_noti_play);
            smallRemoteViews.setImageViewResource(com.zaltatro.android.R.ViewIdResources.statusbar_super_content_pause_or_play, com.zaltatro.android.R.drawable.kg_btn_noti_play);
            remoteViews.setContentDescription(com.zaltatro.android.R.ViewIdResources.statusbar_big_content_pause_or_play, "播放");
            smallRemoteViews.setContentDescription(com.zaltatro.android.R.ViewIdResources.statusbar_super_content_pause_or_play, "播放");
        }
        // The small layout comes first and the big one second.
        return new RemoteViews[]{smallRemoteViews, remoteViews};
    }

    @Override
    public boolean isShowingNotification() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 109620450393106L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Returns the flag written by cover selection and setBusy.
        return hasLocalCover;
    }

    @Override
    public boolean isSameAvatar(String coverPath) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(coverPath, this, 109624745360403L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Null or empty input is never the same; otherwise it matches the last cover file path
        // recorded, which is null after a default-icon build.
        return !TextUtils.isEmpty(coverPath) && coverPath.equals(this.coverPath);
    }


}
