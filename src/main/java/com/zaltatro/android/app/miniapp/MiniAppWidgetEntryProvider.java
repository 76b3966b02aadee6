/*
 * Home-screen widget provider that shows one of two things: a bound mini app's logo, which
 * launches its entry activity when tapped, or a setup placeholder. Each widget id is linked to a
 * mini app route id, and the route id keys a JSON card in WidgetIdStore. updateWidget reads that
 * JSON on an IO thread, or takes pending card data when none is stored, and then bindWidgetViews
 * draws the RemoteViews on the main thread. Option changes bind pending data to a widget, deletion
 * and restore keep the store in step, and a custom broadcast triggers refreshes. Most methods
 * first pass the call to SwordProxy and return early when it reports isSupported.
 */
package com.zaltatro.android.app.miniapp;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RemoteViews;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.miniapp.utils.WidgetCardRenderer;
import com.zaltatro.android.app.miniapp.utils.WidgetIdStore;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.datacollect.AutoStartOriginTracer;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.android.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.splash2.FeeLogoConfigUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MiniAppWidgetEntryProvider extends AppWidgetProvider {

    // appWidgetId -> 1 once the widget has been bound to a mini app
    private static Map<String, Integer> widgetStates = new HashMap<>();

    /**
     * A manifest receiver gets a new instance for each broadcast it receives, so this reports the
     * class name to AutoStartOriginTracer on every delivery.
     */
    public MiniAppWidgetEntryProvider() {
        AutoStartOriginTracer.getInstance().onServiceStart(this.getClass().getName());
    }

    /**
     * Logs each widgetStates entry with the current thread's name. Every caller invokes it only
     * inside a DebugLog.isDebug check.
     */
    private static void dumpWidgetStates() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 89863602073098L).isSupported) {
            return;
        }
        Set<String> keySet = widgetStates.keySet();
        for (String windId : keySet) {
            DebugLog.logDebugPair("log.test.update", "Thread:" + Thread.currentThread().getName() + " - " + windId + " -> " + widgetStates.get(windId));
        }
    }

    /**
     * Links the card's route id to the widget id and stores the raw JSON under the route id, so
     * later refreshes can find the card by the widget id. appInfo and its route entity must be
     * non-null, or this throws a NullPointerException.
     */
    public static void cacheAppInfo(WidgetCardRenderer.CardInfo appInfo, int appWidgetId, String jsonStr) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(appInfo, appWidgetId, jsonStr, null, 89850717170703L).isSupported) {
            return;
        }
        WidgetIdStore.getInstance().bindPair(appInfo.getRouteEntity().getId(), String.valueOf(appWidgetId));
        WidgetIdStore.getInstance().setMiniAppData(appInfo.getRouteEntity().getId(), jsonStr);
    }

    private void updateAllWidgets(Context context) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(context, this, 89829242334218L).isSupported) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Asks the manager for every widget id currently placed for this provider class. An empty
        // array means nothing is updated.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MiniAppWidgetEntryProvider.class));
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }

    private void updateWidgets(Context context, AppWidgetManager appWidgetManager, @IntRange(from = Integer.MIN_VALUE) int[] appWidgetIds) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(context, appWidgetManager, appWidgetIds, this, 89833537301515L).isSupported) {
            return;
        }
        // Each id is refreshed on its own. updateWidget returns at once and does its work
        // asynchronously, so this loop does not wait for any widget to be drawn.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Refreshes one widget asynchronously and returns at once. The store lookup and JSON parse run
     * on an IO thread, and bindWidgetViews then runs on the main thread; any failure goes to
     * DebugLog.reportException.
     */
    public static void updateWidget(final Context context, final AppWidgetManager manager, final int appWidgetId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(context, manager, appWidgetId, null, 89855012138504L).isSupported) {
            return;
        }
        // The null item only starts the chain; the map step takes its inputs from the captured
        // parameters.
        Observable.just(null)
                .observeOn(Schedulers.io())
                .map(new Func1<Object, WidgetData>() {
                    @Override
                    public WidgetData call(Object o) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(o, this, 83300891947018L);
                            if (result.isSupported) {
                                return (WidgetData) result.result;
                            }
                        }
                        // Two lookups are made: the widget id maps to a route id, and the route id
                        // keys the stored card JSON.
                        String widgetId = WidgetIdStore.getInstance().getMapping(String.valueOf(appWidgetId));
                        String jsonStr = WidgetIdStore.getInstance().getMiniAppData(widgetId);
                        boolean isPending = false;
                        // When nothing is stored for this widget, pending card data is taken
                        // instead. isPending records that the data came from there, so it gets
                        // stored under this widget below.
                        if (TextUtils.isEmpty(jsonStr)) {
                            jsonStr = WidgetCardRenderer.takePendingConnData(context);
                            isPending = !TextUtils.isEmpty(jsonStr);
                        }
                        // Gson returns null for null or empty input, so a widget with no stored or
                        // pending data ends up in the placeholder branch.
                        WidgetCardRenderer.CardInfo appInfo = new Gson().fromJson(jsonStr, WidgetCardRenderer.CardInfo.class);
                        if (isPending) {
                            // Storing the pending card lets the next refresh find it through the
                            // widget mapping, without needing pending data again.
                            cacheAppInfo(appInfo, appWidgetId, jsonStr);
                        }
                        final WidgetData widgetData = new WidgetData();
                        // A card is usable only when it has a route entity and a non-empty pid.
                        // Otherwise the data carries only the settings icon, which
                        // WidgetCardRenderer.add draws with its label.
                        if (appInfo == null || appInfo.getRouteEntity() == null || TextUtils.isEmpty(appInfo.getPid())) {
                            widgetData.icon = WidgetCardRenderer.add(context,
                                    BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_miniapp_widget_setting),
                                    "点击设置");
                        } else {
                            widgetData.appInfo = appInfo;
                        }

                        return widgetData;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WidgetData>() {
                    @Override
                    public void call(WidgetData widgetData) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(widgetData, this, 83352431555086L).isSupported) {
                            return;
                        }
                        bindWidgetViews(context, manager, appWidgetId, widgetData);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any exception from the lookup, parse or binding ends the chain here and
                        // is reported, and the widget keeps the views it had.
                        DebugLog.reportException(throwable);
                    }
                });
    }

    /**
     * Draws one widget from WidgetData and sets its tap target. Returns false only when there is
     * nothing to show: null data, or neither a card nor an icon. Every other path returns true,
     * including the case where an already bound widget is left as it is.
     */
    public static boolean bindWidgetViews(Context context, AppWidgetManager manager, final int appWidgetId, WidgetData data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(context, manager, appWidgetId, data, null, 89859307105801L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (data == null || (data.appInfo == null && data.icon == null)) {
            return false;
        }

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_miniapp_widget_entry);
        if (data.appInfo != null) {
            // The card's pid is used as a file path: the logo is decoded from the image file at
            // that path, the same file onDeleted removes.
            remoteViews.setBitmap(R.ViewIdResources.iv_logo, "setImageBitmap", BitmapFactory.decodeFile(data.appInfo.getPid()));
            // The explicit component below targets the entry activity. The card's route fields and
            // load fields are copied into fixed app_route_* extras, together with the current
            // process name.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("app_route_name", data.appInfo.getRouteEntity().getName());
            intent.putExtra("app_route_icon", data.appInfo.getRouteEntity().getIcon());
            intent.putExtra("app_route_desc", data.appInfo.getRouteEntity().getDesc());
            intent.putExtra("app_route_path", data.appInfo.getUrl());
            intent.putExtra("app_route_company", data.appInfo.getRouteEntity().getCompany());
            intent.putExtra("app_route_proc", AppState.processName);
            intent.putExtra("app_route_game_id", data.appInfo.getLoadState());
            intent.putExtra("app_route_game_version", data.appInfo.getRetryCount());
            intent.putExtra("app_route_players", data.appInfo.getMaxRetry());
            intent.putExtra("app_route_mute_voice", data.appInfo.isUnzip());
            intent.putExtra("app_route_horizontal", data.appInfo.isFromDownload());
            intent.putExtra("isWiget", true);
            intent.putExtra("from_kugou", true);
            intent.setComponent(new ComponentName(context.getPackageName(), "com.zaltatro.android.app.splash.MiniAppEntryActivity"));
            // Using appWidgetId as the request code keeps one PendingIntent per widget.
            // FLAG_UPDATE_CURRENT replaces the extras of an existing one, so rebinding a widget to
            // another app changes what a tap opens.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            remoteViews.setOnClickPendingIntent(R.ViewIdResources.iv_logo, pendingIntent);
            manager.updateAppWidget(appWidgetId, remoteViews);
            // Marks the widget as showing a mini app. The map is static, so it starts empty in
            // each new process.
            widgetStates.put(String.valueOf(appWidgetId), 1);
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("log.test.update", "Right >>> appWidgetId:" + appWidgetId +
                        ", name:" + data.appInfo.getRouteEntity().getName());
                dumpWidgetStates();
            }
        } else {
            Integer widgetState = widgetStates.get(String.valueOf(appWidgetId));
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("log.test.update", "State >>> appWidgetId:" + appWidgetId +
                        ", state:" + widgetState);
                dumpWidgetStates();
            }
            // A widget already marked 1 keeps its mini app views: a later refresh that finds no
            // card does not overwrite it with the placeholder, and true is still returned.
            if (widgetState != null && widgetState == 1) {
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair("log.test.update", "Settle >>> appWidgetId:" + appWidgetId);
                    dumpWidgetStates();
                }
                return true;
            } else {
                // Otherwise the placeholder icon is shown. A tap opens the activity named by
                // FeeLogoConfigUtils.getXiaoMiShortcutName with the from_widget action and this
                // widget's id as extras. This branch does not mark the widget in widgetStates.
                remoteViews.setBitmap(R.ViewIdResources.iv_logo, "setImageBitmap", data.icon);
                Intent intent = new KGIntent();
                intent.setClassName(context, FeeLogoConfigUtils.getXiaoMiShortcutName());
                intent.setAction("com.zaltatro.android.miniapp.start.from_widget");
                intent.putExtra("appWidgetId", appWidgetId);
                intent.putExtra("toBeReuse", true);
                intent.putExtra("isWiget", true);
                intent.putExtra("from_kugou", true);
                MediaActivity.packIntent(context);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                remoteViews.setOnClickPendingIntent(R.ViewIdResources.iv_logo, pendingIntent);
                manager.updateAppWidget(appWidgetId, remoteViews);
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair("log.test.update", "Error >>> appWidgetId:" + appWidgetId);
                    dumpWidgetStates();
                }
            }
        }
        return true;
    }

    /**
     * When a widget's options change, this takes any pending card data off the main thread. If the
     * data parses, it is bound to this widget and the widget is refreshed. Without pending data
     * the map step emits null and the subscriber does nothing, so an options change alone does not
     * redraw the widget.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, @IntRange(from = Integer.MIN_VALUE) final int appWidgetId, Bundle newOptions) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(context, appWidgetManager, appWidgetId, newOptions, this, 89846422203406L).isSupported) {
            return;
        }
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        Observable.just(null)
                .observeOn(Schedulers.io())
                .map(new Func1<Object, Pair>() {
                    @Override
                    public Pair<WidgetCardRenderer.CardInfo, String> call(Object o) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(o, this, 87926571793423L);
                            if (result.isSupported) {
                                return (Pair) result.result;
                            }
                        }
                        final String jsonStr = WidgetCardRenderer.takePendingConnData(context);
                        if (!TextUtils.isEmpty(jsonStr)) {
                            final WidgetCardRenderer.CardInfo appInfo = new Gson().fromJson(jsonStr, WidgetCardRenderer.CardInfo.class);
                            if (appInfo != null) {
                                return new Pair<>(appInfo, jsonStr);
                            }
                        }
                        // RxJava 1 allows null items, so this null reaches the subscriber and is
                        // caught by its null check.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair>() {
                    @Override
                    public void call(Pair pair) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pair, this, 90645286132744L).isSupported) {
                            return;
                        }
                        if (pair != null) {
                            WidgetCardRenderer.CardInfo info = (WidgetCardRenderer.CardInfo) pair.first;
                            String jsonStr = (String) pair.second;
                            // The card is stored only when it has a non-empty route id. The
                            // refresh below runs either way and repeats the lookup on its own.
                            if (info != null
                                    && info.getRouteEntity() != null
                                    && !TextUtils.isEmpty(info.getRouteEntity().getId())) {
                                WidgetIdStore.getInstance().bindPair(info.getRouteEntity().getId(), String.valueOf(appWidgetId));
                                WidgetIdStore.getInstance().setMiniAppData(info.getRouteEntity().getId(), jsonStr);
                            }

                            updateWidget(context, appWidgetManager, appWidgetId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DebugLog.reportException(throwable);
                    }
                });
    }

    /**
     * For each removed widget, this unlinks its route id, deletes the card's logo file on an IO
     * thread and blanks the stored JSON.
     */
    @Override
    public void onDeleted(Context context, @IntRange(from = Integer.MIN_VALUE) int[] appWidgetIds) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, appWidgetIds, this, 89837832268812L).isSupported) {
            return;
        }
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            String widgetId = WidgetIdStore.getInstance().getMapping(String.valueOf(appWidgetId));
            WidgetIdStore.getInstance().clearMapping(widgetId);

            // Observable.just evaluates its argument at once, so the JSON is read here on the
            // calling thread, before setMiniAppData below blanks it. Only the parse and the file
            // deletion run on the IO thread.
            Observable.just(WidgetIdStore.getInstance().getMiniAppData(widgetId))
                    .observeOn(Schedulers.io())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String json) {
                            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 92307438500875L).isSupported) {
                                return;
                            }
                            WidgetCardRenderer.CardInfo appInfo = new Gson().fromJson(json, WidgetCardRenderer.CardInfo.class);
                            // The file at the pid path is the logo that bindWidgetViews decodes.
                            if (appInfo != null && appInfo.getPid() != null) {
                                FileUtil.deleteFile(new File(appInfo.getPid()));
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            DebugLog.reportException(throwable);
                        }
                    });
            WidgetIdStore.getInstance().setMiniAppData(widgetId, "");
        }
    }

    /**
     * super dispatches the standard widget broadcasts to onUpdate, onDeleted and the other
     * callbacks. The custom UPDATE action is handled here in addition.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, intent, this, 89820652399624L).isSupported) {
            return;
        }
        super.onReceive(context, intent);
        if (intent != null
                && "com.zaltatro.miniapp.widget.entry.UPDATE".equals(intent.getAction())) {
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("log.test.update", "Broadcast Updating ... ");
            }
            // A missing extra reads as 0. Any id that is not positive refreshes all widgets of
            // this provider instead of one; for example, 12 refreshes only widget 12, while 0 or
            // -1 refreshes every placed widget.
            int appWidgetId = intent.getIntExtra("appWidgetId", 0);
            if (appWidgetId > 0) {
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                updateWidget(context, manager, appWidgetId);
            } else {
                updateAllWidgets(context);
            }
        }
    }

    /**
     * After a restore, moves each widget's route binding from its old id to the new id at the same
     * index. The framework passes the two arrays in matching order.
     */
    @Override
    public void onRestored(Context context, @IntRange(from = Integer.MIN_VALUE) int[] oldWidgetIds, @IntRange(from = Integer.MIN_VALUE) int[] newWidgetIds) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(context, oldWidgetIds, newWidgetIds, this, 89842127236109L).isSupported) {
            return;
        }
        super.onRestored(context, oldWidgetIds, newWidgetIds);

        for (int i = 0; i < oldWidgetIds.length; i++) {
            String oldAppWidgetId = String.valueOf(oldWidgetIds[i]);
            String newAppWidgetId = String.valueOf(newWidgetIds[i]);
            String widgetId = WidgetIdStore.getInstance().getMapping(oldAppWidgetId);
            WidgetIdStore.getInstance().removeBothWays(oldAppWidgetId);
            WidgetIdStore.getInstance().bindPair(widgetId, newAppWidgetId);
        }
    }

    /**
     * Reached through super.onReceive for the framework's update broadcasts, and queues an
     * asynchronous refresh for each listed widget.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         @IntRange(from = Integer.MIN_VALUE) int[] appWidgetIds) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(context, appWidgetManager, appWidgetIds, this, 89824947366921L).isSupported) {
            return;
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Result of the IO-thread lookup. updateWidget fills exactly one field: appInfo for a usable
     * card, or icon for the placeholder.
     */
    private static class WidgetData {
        WidgetCardRenderer.CardInfo appInfo;
        Bitmap icon;
    }

}
