/*
 * Collects page, touch, scroll, login and app-state telemetry and funnels it as event objects into
 * per-process collectors, each with its own scheduler thread. The static accessors pick the
 * collector by process: ForegroundCollector in the foreground process, SupportCollector everywhere
 * else. Most record methods capture weak references on the caller's thread and post a runnable.
 * The runnable builds a PageEvent or ViewEvent and hands it to submitEvent, where the foreground
 * collector updates its last-page state, passes the event to the base, adds a forced hide when
 * needed and notifies UserActionCollector. Page-entry maps, currentPageName, lastPagePath and the
 * source stacks are shared by these paths; some setters write them directly on the caller's thread
 * and others through posted work. Nothing is scheduled while DataCollectConfig reports disabled,
 * and the 10 second session tick only runs after start().
 */
package com.zaltatro.common.datacollect;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zaltatro.android.app.lockscreen.ILockScreenFace;
import com.zaltatro.android.app.player.IPlayerFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.datacollect.cache.DataCollectDao;
import com.zaltatro.common.datacollect.cache.DataCollectCenter;
import com.zaltatro.common.datacollect.cache.DataCollectFixHelper;
import com.zaltatro.common.datacollect.location.LocationThrottle;
import com.zaltatro.common.datacollect.player.clientreport.assist.PageAction;
import com.zaltatro.common.datacollect.player.clientreport.assist.PageMonitor;
import com.zaltatro.common.datacollect.util.ConnectorUtil;
import com.zaltatro.common.datacollect.util.CrashReporter;
import com.zaltatro.common.datacollect.util.DataCollectConfig;
import com.zaltatro.common.datacollect.util.ListScrollInfo;
import com.zaltatro.common.datacollect.util.ListScrollInfo.ItemInfo;
import com.zaltatro.common.datacollect.util.TouchDetector;
import com.zaltatro.common.datacollect.util.TouchEvent;
import com.zaltatro.common.datacollect.util.ViewTagHelper;
import com.zaltatro.common.datacollect.vo.AssetEvent;
import com.zaltatro.common.datacollect.vo.BaseEvent2;
import com.zaltatro.common.datacollect.vo.BaseEvent2.EventType;
import com.zaltatro.common.datacollect.vo.FileEvent;
import com.zaltatro.common.datacollect.vo.LoginEvent2;
import com.zaltatro.common.datacollect.vo.LoginEvent2.LoginClassify;
import com.zaltatro.common.datacollect.vo.MobileActionEvent;
import com.zaltatro.common.datacollect.vo.PageEvent;
import com.zaltatro.common.datacollect.vo.PlayerEvent;
import com.zaltatro.common.datacollect.vo.RegisterEvent;
import com.zaltatro.common.datacollect.vo.RegisterEvent.RegisterClassify;
import com.zaltatro.common.datacollect.vo.StateEvent;
import com.zaltatro.common.datacollect.vo.ViewEvent;
import com.zaltatro.common.datacollect.vo.WeakViewTag;
import com.zaltatro.common.network.RequestFoManager;
import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.error2.ProcessingException;
import app.eventstats.EventCountForceModel;
import app.eventstats.StartupKpiReporter;
import app.filemonitor2.FileWatchMonitor;
import app.monitor3.BlockEvent;
import app.monitor3.LeakEvent;
import app.monitor3.MetricEvent;
import app.pageinfo.ActivityUtils;
import pagerecord.PageInfo2;
import player.report.EventReporter;
import prediction.PageEventReporter;
import app.realtime.ConfigManager2;
import viewinfo.ViewInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataCollector {
    /**
     * Switch key read once, during class initialisation, by the line below.
     */
    private static ConfigKey biOldVersionConfig = new ConfigKey("listen.switch.bi_old_version_on");
    /**
     * Stored value 1 turns the flag on; any other value, or a missing key (the default 0), leaves
     * it off. It is not re-read after class load, though other code may still assign the public
     * field.
     */
    public static boolean biOldVersionEnabled = ConfigManager2.getInstance().getInt(biOldVersionConfig, 0) == 1;
    private static String tag = "DataCollector";

    static String getTag2() {
        return tag;
    }

    public static EventCollector getCollector() {
        // When SwordSwitches.switches5 is set and SwordProxy reports isSupported for this method's
        // id, the proxy's result replaces the method body. Most methods below open with the same
        // guard, and void methods simply return when it applies.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 435552633833513L);
            if (result.isSupported) {
                return (EventCollector) result.result;
            }
        }
        // The foreground process gets ForegroundCollector. Every other process, the master process
        // included, gets the SupportCollector singleton.
        if (AppState.isForeProcess()) {
            return getForegroundCollector();
        }
        return getSupportCollector();
    }

    public static ForegroundCollector getForegroundCollector() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 435556928800810L);
            if (result.isSupported) {
                return (ForegroundCollector) result.result;
            }
        }
        return ForegroundCollector.getInstance();
    }

    public static SupportCollector getSupportCollector() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 435561223768107L);
            if (result.isSupported) {
                return (SupportCollector) result.result;
            }
        }
        return SupportCollector.getInstance();
    }

    /**
     * Alias for getForegroundCollector that returns the same singleton, so callers of either share
     * one state.
     */
    @Deprecated
    public static ForegroundCollector getLegacyForegroundCollector() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 435548338866216L);
            if (result.isSupported) {
                return (ForegroundCollector) result.result;
            }
        }
        return getForegroundCollector();
    }

    public static boolean isBiTooLarge(BaseTraceTask task, String content) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(task, content, null, 435565518735404L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null content counts as length 0 and is never too large, so a null content never
        // reaches the task dereference below.
        int length = content != null ? content.length() : 0;
        // Anything under 10240 UTF-16 chars is accepted without reading the threshold or encoding.
        // For example, 9000 chars return false even if every char needs 3 bytes.
        if (length < 10240) {
            return false;
        }
        boolean tooLarge = false;
        // DataCollectFixHelper supplies the byte limit that both size checks below compare
        // against.
        int threshold = DataCollectFixHelper.getThreshold();
        // A char count within the threshold can still exceed it in bytes, because one UTF-16 char
        // encodes to up to 3 UTF-8 bytes. With threshold 20000, 12000 CJK chars become 36000 bytes
        // and count as too large.
        if (length <= threshold) {
            try {
                // Full UTF-8 encoding of the content, only to measure its byte length; the bytes
                // are not kept.
                int contentSize = content.getBytes("UTF-8").length;
                if (contentSize > threshold) {
                    tooLarge = true;
                }
            } catch (Throwable t) {
                // If encoding throws, a char-count estimate replaces the byte count. With
                // threshold 20000 that means more than 5000 chars, so any content that got past
                // the 10240 check counts as too large.
                if (length > threshold / 4) {
                    tooLarge = true;
                }
            }
        } else {
            // More chars than the threshold always means more bytes than it, because every char
            // takes at least one byte, so no encoding is needed.
            tooLarge = true;
        }

        if (tooLarge) {
            // Only here is task dereferenced, to dump its key/value list for the report. A null
            // task is therefore tolerated only for content that is not too large.
            String str = task.getmKeyValueList().toDebugString();
            // Debug builds throw after logging. postMobileAction catches that exception in its
            // runnable, reports it and drops the event.
            if (AppState.debugBuild) {
                CrashReporter.debug("bi太大，请立即处理 !!!!" + str);
                throw new IllegalArgumentException("bi太大，请立即处理. " + str);
            }

            // Release builds log the dump and hand a ProcessingException to
            // CrashReporter.reportOnce under the key "bi_too_large", then return normally.
            CrashReporter.debug("bi too large !!!!" + str);
            CrashReporter.reportOnce("bi_too_large", new ProcessingException("bi too large"), str);
        }

        // True makes postMobileAction drop the line instead of submitting it.
        return tooLarge;
    }

    /**
     * Source-only int codes passed as the command argument to onCommand;
     * ForegroundCollector.onCommand switches on them to pick the queue panel, play bar or side
     * card handling.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Incident {
        int QueuePanelState = 0;
        int PlayingBarState = 1;
        int SideCardState = 2;
    }

    /**
     * Foreground-process collector. It tracks which page is visible inside which activity and
     * emits the matching show and hide events. It also buffers touches, records scroll positions,
     * and keeps the page-source stacks and the path-source map that other code reads back.
     */
    public static class ForegroundCollector extends DataCollector.EventCollector {
        /**
         * Built eagerly at class initialisation, so loading the class runs the constructor and its
         * IPv6 listener registration.
         */
        private static final ForegroundCollector INSTANCE = new ForegroundCollector();

        /** The page in the foreground (the class name of the last shown activity or fragment). */
        public String getCurrentPath() {
            return currentPageName;
        }

        /**
         * Tag of the last visible pager page, written by recordSubPageShow through setPageTag.
         */
        private String pageTag = "";
        /**
         * Class name of the activity last shown through buildActivityEvent. It is the key under
         * which pageEntries stores that activity's inner page, so later show or hide handling
         * looks up the entry by it.
         */
        String currentPageName;
        /**
         * Compared with each show event's tag in buildViewEvent to flag additional layouts.
         */
        String fragmentFirstStartName = "";
        String fragmentResumeName = "";
        /**
         * Frame page (a page hosting a pager) last shown, set in buildViewEvent and cleared when
         * hideOtherPageEntries hides registered frames.
         */
        WeakViewTag currentPageEntry;
        long eventTimestamp = 0L;
        int pendingCount = 0;
        long lastTimestamp = 0L;
        /**
         * Written only on the collector thread by setSelectedIndex's runnable, but public, so any
         * thread may read or write it.
         */
        public int selectedIndex = -1;
        ArrayList<String> fragmentNames = new ArrayList<>();
        boolean loginState = false;
        boolean resumed = false;
        List<String> pathList = new ArrayList<>();
        PageEvent lastEvent;
        /**
         * Per page path, a stack of source ids; pushSourceStack adds unique ids, popSourceStack
         * drops the top and getSourceType peeks it.
         */
        Map<String, List<Integer>> sourceStacks = new HashMap<>();
        /**
         * -1 until setPendingIndex is called; read back unchanged by getPendingIndex.
         */
        int pendingIndex = -1;
        String fragmentClassName = "";
        boolean appExited = false;
        /**
         * Cleared by onAppState for every app-state type; set only through setInForeground.
         */
        boolean inForeground = false;
        EventType lastAppEventType = null;
        String currentUrl;
        boolean webShown;
        String lastEventId;
        List<String> parentPaths;
        boolean addonPageShowing;
        /**
         * Page ids whose AbsFrameworkFragment pages are neither frame pages nor collectable;
         * filled once in the constructor.
         */
        private List<Integer> excludedTypes;
        /**
         * View path of the last frame page shown, kept for logging in recordSubPageShow.
         */
        String currentFragmentPath;
        /**
         * Frame page views keyed by their view path string. hideOtherPageEntries walks it to hide
         * frames outside a newly shown page, and a FramePageHide removes its own key.
         */
        HashMap<String, WeakViewTag> viewEntries;
        View currentView;
        /**
         * Most recent no-action click, held back until the next one arrives and submitted then.
         */
        ViewEvent pendingTouchEvent;
        /**
         * Last touch submitted by buildTouchEvent; an identical touch is skipped.
         */
        TouchEvent lastTouchPoint;
        TouchDetector touchDetector;
        /**
         * Inner page entry per activity class name, created lazily by putPageEntry; getPageEntry
         * returns null while it is still null.
         */
        HashMap<String, WeakViewTag> pageEntries;
        HashMap<String, WeakViewTag> pendingPageEntries;
        /**
         * Path of the last hidden page. Show events carry it as their previous page, and hide
         * events built by buildViewEvent carry their own path.
         */
        String lastPagePath;
        /**
         * View path of the play bar, updated by recordPlayBarState and passed to
         * PageEventReporter.
         */
        String playBarPath;

        private ForegroundCollector() {
            super("Fore.Collector.Thread");
            this.currentUrl = "";
            this.webShown = false;
            this.parentPaths = new ArrayList<>();
            this.addonPageShowing = false;
            // A fixed-size one-element list holding the excluded page id; isExcludedFragment tests
            // a framework fragment's page id against it.
            this.excludedTypes = Arrays.asList(910038176);
            this.currentFragmentPath = "";
            this.viewEntries = new HashMap<>();
            this.pendingTouchEvent = null;
            this.lastTouchPoint = null;
            this.touchDetector = new TouchDetector();
            this.pageEntries = null;
            this.pendingPageEntries = null;
            this.lastPagePath = "";
            this.playBarPath = "";
            System.out.println("siganid init listener");
            DebugLog.logDebugPair("siganid", " siganid Ipv6MsgCollectModel begin init listener");
            // IPv6 DNS listeners are registered once, at construction, and only if the config
            // enables IPv6 at that moment; a later switch-on does not register them.
            if (DataCollectConfig.getInstance().isIpv6Enabled()) {
                Ipv6DnsResolver.getInstance().registerListeners();
                DebugLog.logDebugPair("siganid", "Ipv6MsgCollectModel init listener success");
            }
        }

        private void flushCachedEvents(String path) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(path, this, 434599151079467L).isSupported) {
                return;
            }
            // Reads the stored PageInfo2 records for this path from the DAO and writes the same
            // list back through updatePageInfos. recordParentPageShow calls this with the parent
            // view path before announcing the page.
            ArrayList<PageInfo2> infos = DataCollectDao.getInstance().findPageInfos(path);
            DataCollectDao.getInstance().updatePageInfos(infos);
        }

        private void buildActivityEvent(Activity activity, EventType eventType) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy2Arg(activity, eventType, this, 434770949773867L).isSupported) {
                return;
            }
            try {
                DebugLog.logDebugPair("siganid", "buildApmActivityEvent" + activity.getClass().toString() + eventType.getEventName());
                long startTime = System.currentTimeMillis();
                // The inner page last stored for this activity, keyed by its class name as
                // putPageEntry does through currentPageName.
                WeakViewTag entry = this.getPageEntry(activity.getClass().getName());
                // On an activity hide, the inner page hides first, so its hide precedes the
                // activity's own hide in the stream. The stored flag chooses FramePageHide or
                // PageHide.
                if ((eventType == EventType.PageHide || eventType == EventType.FramePageHide) && entry != null) {
                    EventType hideType = entry.isFlag() ? EventType.FramePageHide : EventType.PageHide;
                    this.buildPageEvent(entry.getView(), entry.getTag(), hideType, "");
                    // The entry is dropped so later lookups for this activity return null.
                    this.removePageEntry(activity.getClass().getName());
                    // Activities whose class name contains MediaActivity get the entry back, so
                    // the show branch below can re-announce their inner page when they return.
                    if (activity.getClass().getName().contains("MediaActivity")) {
                        this.putPageEntry(activity.getClass().getName(), entry);
                    }
                }

                PageEvent event = new PageEvent(eventType, activity.getClass().getName());
                event.setPageId(ActivityUtils.resolvePageId(activity.getWindow().peekDecorView()));
                // The event carries the previous lastPagePath. On a hide it is replaced only
                // afterwards, so the next event sees this activity as the previous page.
                event.setLastPagePath(this.lastPagePath);
                if (eventType == EventType.PageHide || eventType == EventType.FramePageHide) {
                    this.lastPagePath = activity.getClass().getName();
                    DebugLog.logDebugPair("siganid", "lastPagePath:" + this.lastPagePath);
                }

                if (activity.getTitle() != null) {
                    event.setTitle(activity.getTitle().toString());
                }

                // Passes through this class's submitEvent, which updates lastEvent and may append
                // a forced hide.
                this.submitEvent(event);
                if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                    Log.d(DataCollector.getTag2(), event.getString());
                    long endTime = System.currentTimeMillis();
                    Log.d(DataCollector.getTag2(), "耗时: " + (endTime - startTime));
                }

                // currentPageName is set before the inner page is replayed, because buildViewEvent
                // stores the new entry under currentPageName. The inner entry therefore lands
                // under this activity.
                if (eventType == EventType.PageShow || eventType == EventType.FramePageShow) {
                    this.currentPageName = activity.getClass().getName();
                    // The activity's stored inner page is shown again after the activity's own
                    // show event, using its stored frame flag.
                    if (entry != null) {
                        EventType showType = entry.isFlag() ? EventType.FramePageShow : EventType.PageShow;
                        this.buildPageEvent(entry.getView(), entry.getTag(), showType, "");
                        // A frame inner page also schedules recordSubPageShow, which reports the
                        // pager's visible child about one second later.
                        if (this.isFramePage(entry)) {
                            this.recordSubPageShow(entry.getView());
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure is reported and swallowed, so one bad activity never stops the
                // collector thread.
                DebugLog.reportException(e);
            }
        }

        private void buildPageEvent(View curView, String viewTag, EventType viewType, String title) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy4Arg(curView, viewTag, viewType, title, this, 434745179969581L).isSupported) {
                return;
            }
            // Page events always pass flag true, so shows hide other pages and update the page
            // entries; dispatchViewEvent can pass false to skip both.
            this.buildViewEvent(curView, viewTag, viewType, title, true);
        }

        private void buildViewEvent(View curView, String viewTag, EventType viewType, String title, boolean flag) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy5Arg(curView, viewTag, viewType, title, flag, this, 434753769904175L).isSupported) {
                return;
            }
            try {
                // Counted before the event is built, so failed builds are counted too.
                EventCountForceModel.getInstance().addDataProducedCount();
                long startTime = System.currentTimeMillis();
                // The page path is the view's path string, and viewTag names the page (for
                // fragments, the class name).
                PageEvent pageEvent = new PageEvent(viewType, ConnectorUtil.getPathString(curView, null), viewTag);
                pageEvent.setPageId(ActivityUtils.resolvePageId(curView));
                // Stores the path hash and a ViewInfo on the view itself so other code can map the
                // view back to this page.
                ViewTagHelper.setViewHash(curView, pageEvent.getViewPathHash());
                ViewTagHelper.setViewInfo(curView, new ViewInfo(pageEvent.getViewPathHash(), pageEvent.getPageType(), ViewTagHelper.getCurrentTag(), pageEvent.getPagePath()));
                // True when the view is a ViewGroup that contains a pager. It decides whether the
                // page becomes a frame entry below.
                boolean curViewFragePagePath = this.isFramePage(curView);
                Log.d("siganid", "当前页面:" + pageEvent.getPagePath() + " isCurViewFramePage: " + curViewFragePagePath);
                if (pageEvent.getPagePath().contains("com.zaltatro.android.app.fanxing.KanMainFragment") && !curViewFragePagePath) {
                    Log.d("siganid", "是看首页但是fei框架");
                    this.isFramePage(curView);
                }

                // Only shows with flag set change page state. hideOtherPageEntries runs first and
                // emits its hides before this show is submitted further down, and its hides also
                // set lastPagePath. As a result the show carries the page it replaced as its
                // previous page.
                if ((viewType == EventType.PageShow || viewType == EventType.FramePageShow) && flag) {
                    this.hideOtherPageEntries(pageEvent, curView, viewTag, viewType, title, flag);
                    // A frame page becomes currentPageEntry and is registered in viewEntries by
                    // path, so a later show elsewhere can find and hide it.
                    if (curViewFragePagePath) {
                        this.currentFragmentPath = ConnectorUtil.getPathString(curView, null);
                        this.currentPageEntry = new WeakViewTag(viewTag, curView);
                        this.currentPageEntry.setFlag(true);
                        this.viewEntries.put(ConnectorUtil.getPathString(curView, null), this.currentPageEntry);
                    }

                    // The new page replaces the activity's inner entry under currentPageName, with
                    // its frame flag kept for hide and replay.
                    WeakViewTag entry = new WeakViewTag(viewTag, curView);
                    entry.setFlag(curViewFragePagePath);
                    this.putPageEntry(this.currentPageName, entry);
                } else if (viewType == EventType.PageHide || viewType == EventType.FramePageHide) {
                    this.putPageEntry(this.currentPageName, null);
                    // lastPagePath is set before it is copied into the event below, so a hide
                    // event names its own path as the last page.
                    this.lastPagePath = pageEvent.getPagePath();
                    this.viewEntries.remove(ConnectorUtil.getPathString(curView, null));
                }

                pageEvent.setTitle(title);
                pageEvent.setLastPagePath(this.lastPagePath);
                // A show whose tag equals fragmentResumeName but not fragmentFirstStartName is an
                // additional layout. For example, with first start "A" and resume "B", showing "B"
                // sets the flag. updateEventState then skips page reporting for it.
                if (!this.fragmentFirstStartName.equals(viewTag) && this.fragmentResumeName.equals(viewTag) && (viewType == EventType.PageShow || viewType == EventType.FramePageShow)) {
                    pageEvent.setAdditionalLayout(true);
                }

                // Submitted before PageEventReporter sees it, so updateEventState has already
                // recorded it as lastEvent.
                this.submitEvent(pageEvent);
                PageEventReporter.onDataCollectBuildPageApmEvent(viewType, curView, pageEvent);
                if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                    Log.d(DataCollector.getTag2(), pageEvent.getString());
                    long endTime = System.currentTimeMillis();
                    Log.d(DataCollector.getTag2(), "耗时: " + (endTime - startTime));
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        private void buildFragmentEvent(Fragment fragment, EventType eventType) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy2Arg(fragment, eventType, this, 434719410165295L).isSupported) {
                return;
            }
            try {
                // The view may be null before onCreateView; buildViewEvent then fails and its
                // catch reports the error.
                View vg = fragment.getView();
                String strTitle = "";
                // A detached fragment has no activity; the resulting exception is caught below and
                // reported.
                if (fragment.getActivity().getTitle() != null) {
                    strTitle = fragment.getActivity().getTitle().toString();
                }

                // Framework fragments also log the event type with their page id to
                // RequestFoManager, before the page event is built.
                if (fragment instanceof AbsFrameworkFragment && eventType != null) {
                    RequestFoManager.INSTANCE.recordPageEvent(eventType.toString(), ((AbsFrameworkFragment) fragment).getPageId());
                }

                // The fragment's class name is the page tag and the activity title is the event
                // title.
                this.buildPageEvent(vg, fragment.getClass().getName(), eventType, strTitle);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        private void buildNoActionEvent(View view, TouchEvent event, EventType eventType) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy3Arg(view, event, eventType, this, 434702230296107L).isSupported) {
                return;
            }
            try {
                long startTime = System.currentTimeMillis();
                WeakReference<View> entity = new WeakReference<>(view);
                View entityTarget;
                // A no-action click is attributed to the current page's view when one is stored
                // for currentPageName, and otherwise to the touched view.
                if (eventType == EventType.OnNoActionClick) {
                    WeakViewTag currentPageEntry = this.getCurrentPageEntry();
                    if (currentPageEntry != null) {
                        WeakReference<View> entityCur = new WeakReference<>(currentPageEntry.getView());
                        entityTarget = entityCur.get();
                    } else {
                        entityTarget = entity.get();
                    }
                } else {
                    entityTarget = entity.get();
                }

                List<String> path = ConnectorUtil.getPath(view);
                ViewEvent e = new ViewEvent(eventType, path, entityTarget);
                // Coordinates are truncated to short: 123.7 becomes 123, and 40000 wraps to
                // -25536, which the positive check below then skips.
                short startX = (short) ((int) event.getStartX());
                short startY = (short) ((int) event.getStartY());
                // A zero or negative coordinate on either axis records nothing.
                if (startX > 0 && startY > 0) {
                    e.setStartX(startX);
                    e.setStartY(startY);
                    // The first event is only held. A later one submits the held event and takes
                    // its place when its start X differs, so each no-action click is submitted one
                    // step late and the newest stays pending.
                    if (this.pendingTouchEvent == null) {
                        this.pendingTouchEvent = e;
                    } else if (e.getStartX() != event.getStartX()) {
                        this.submitEvent(this.pendingTouchEvent);
                        this.pendingTouchEvent = e;
                        if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                            Log.d(DataCollector.getTag2(), ": " + view.getClass().getName());
                            Log.d(DataCollector.getTag2(), this.pendingTouchEvent.getString());
                            long endTime = System.currentTimeMillis();
                            Log.d(DataCollector.getTag2(), "耗时: " + (endTime - startTime));
                        }
                    }
                }
            } catch (Exception ex) {
                DebugLog.reportException(ex);
            }
        }

        private void buildPathEvent(String strPath, EventType eventType, String strTitle) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy3Arg(strPath, eventType, strTitle, this, 434715115197998L).isSupported) {
                return;
            }
            try {
                long startTime = System.currentTimeMillis();
                PageEvent pageEvent = new PageEvent(eventType, strPath);
                // A null or empty title leaves the event's title unset.
                if (strTitle != null && strTitle.length() > 0) {
                    pageEvent.setTitle(strTitle);
                }

                this.submitEvent(pageEvent);
                if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                    Log.d(DataCollector.getTag2(), pageEvent.getString());
                    long endTime = System.currentTimeMillis();
                    Log.d(DataCollector.getTag2(), "耗时: " + (endTime - startTime));
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        private void buildTouchEvent(View curView, TouchEvent event, EventType eventType) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy3Arg(curView, event, eventType, this, 434706525263404L).isSupported) {
                return;
            }
            try {
                try {
                    // touches on the window decor are attributed to the current page
                    if (curView.getClass().getName().contains("DecorView")) {
                        WeakViewTag currentPageEntry = this.getCurrentPageEntry();
                        if (currentPageEntry != null) {
                            curView = currentPageEntry.getView();
                        }
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }

                // A touch identical to the last recorded one is dropped. lastTouchPoint changes
                // only for touches recorded below, so no-action events never reset it.
                if (this.lastTouchPoint != null && event != null && event.isSameAs(this.lastTouchPoint)) {
                    return;
                }

                // A null touch reaches here when the weakly held TouchEvent was collected before
                // the posted runnable ran.
                if (event == null) {
                    return;
                }

                // A start coordinate of exactly 0 on either axis is treated as no touch.
                if (event.getStartX() == 0.0F || event.getStartY() == 0.0F) {
                    return;
                }

                // Type 5 touches go to the no-action buffer instead of being submitted directly.
                if (event.getType() == 5) {
                    this.buildNoActionEvent(curView, event, EventType.OnNoActionClick);
                    return;
                }

                // Stored before submitting, so a repeat of this touch is dropped even if the build
                // below fails.
                this.lastTouchPoint = event;
                long startTime = System.currentTimeMillis();
                DebugLog.logDebugPair(DataCollector.getTag2(), ": " + curView.getClass().getName());
                List<String> path = ConnectorUtil.getPath(curView);
                ViewEvent viewEvent = new ViewEvent(eventType, path, curView, event);
                // All four coordinates are truncated to short, with the same wrapping above 32767
                // as no-action clicks.
                viewEvent.setStartX((short) ((int) event.getStartX()));
                viewEvent.setStartY((short) ((int) event.getStartY()));
                viewEvent.setEndX((short) ((int) event.getEndX()));
                viewEvent.setEndY((short) ((int) event.getEndY()));
                this.submitEvent(viewEvent);
                if (!DebugLog.anyLogEnabled && !DebugLog.flag16Enabled) {
                    return;
                }

                Log.d(DataCollector.getTag2(), viewEvent.getString());
                long endTime = System.currentTimeMillis();
                Log.d(DataCollector.getTag2(), "耗时: " + (endTime - startTime));
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        static ForegroundCollector getInstance() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(null, 434337158070318L);
                if (result.isSupported) {
                    return (ForegroundCollector) result.result;
                }
            }
            return INSTANCE;
        }

        /**
         * Static entry points the posted runnables use to reach the private build methods on the
         * collector thread.
         */
        static void dispatchActivityEvent(ForegroundCollector collector, Activity activity, EventType eventType) {
            collector.buildActivityEvent(activity, eventType);
        }

        private void hideOtherPageEntries(PageEvent event, View curView, String viewTag, EventType eventType, String viewPath, boolean showEntry) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy6Arg(event, curView, viewTag, eventType, viewPath, showEntry, this, 434749474936878L).isSupported) {
                return;
            }
            // Acts only when the current activity already has an inner page with a different tag;
            // showing the same tag again emits no hides.
            WeakViewTag entry = this.getPageEntry(this.currentPageName);
            if (entry != null && !entry.getTag().equals(viewTag)) {
                // The previous page counts as a frame if its view still hosts a pager or its
                // stored flag says so.
                boolean flag = this.isFramePage(entry.getView()) || entry.isFlag();

                try {
                    // Every registered frame view whose path is not part of the new page's path
                    // gets a FramePageHide. currentPageEntry is cleared for each one.
                    // Over a copy: each hide below removes its entry from viewEntries.
                    for (String viewPath2 : new ArrayList<>(this.viewEntries.keySet())) {
                        // Containment is by substring. A frame at "a/b" stays shown for a new page
                        // "a/b/c", while one at "a/x" is hidden.
                        if (!event.getPagePath().contains(viewPath2) && this.viewEntries.get(viewPath2) != null) {
                            WeakViewTag viewEntry = this.viewEntries.get(viewPath2);
                            this.buildViewEvent(viewEntry.getView(), viewEntry.getTag(), EventType.FramePageHide, "", showEntry);
                            this.currentPageEntry = null;
                        }
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }

                // A previous page that is not a frame gets a PageHide here; frame pages were
                // handled by the loop above when registered in viewEntries.
                if (!flag) {
                    EventType frameByType;
                    if (flag) {
                        frameByType = EventType.FramePageHide;
                    } else {
                        frameByType = EventType.PageHide;
                    }

                    // The hide goes through buildViewEvent's hide branch, which also sets
                    // lastPagePath to the hidden page.
                    this.buildViewEvent(entry.getView(), entry.getTag(), frameByType, "", showEntry);
                }
            }
        }

        static void dispatchPageEvent(ForegroundCollector collector, View curView, String viewTag, EventType viewType, String viewPath) {
            collector.buildPageEvent(curView, viewTag, viewType, viewPath);
        }

        static void dispatchViewEvent(ForegroundCollector collector, View curView, String viewTag, EventType viewType, String viewPath, boolean sideCardState) {
            collector.buildViewEvent(curView, viewTag, viewType, viewPath, sideCardState);
        }

        static void dispatchFragmentEvent(ForegroundCollector collector, Fragment fragment, EventType eventType) {
            collector.buildFragmentEvent(fragment, eventType);
        }

        static void dispatchPathEvent(ForegroundCollector collector, String strPath, EventType eventType, String strTitle) {
            collector.buildPathEvent(strPath, eventType, strTitle);
        }

        private boolean isExcludedFragment(Fragment fragment) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(fragment, this, 434650690687535L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Only framework fragments can be excluded; their page id comes from getPageKey and is
            // checked against excludedTypes.
            if (fragment instanceof AbsFrameworkFragment) {
                int type = ((AbsFrameworkFragment) fragment).getPageKey().getPageId();
                return this.excludedTypes.contains(type);
            }
            return false;
        }

        /**
         * Whether page events of this fragment feed the page prediction: every fragment but the
         * excluded page types.
         */
        public boolean isCollectable(Fragment fragment) {
            // A null fragment is never collectable; any non-framework fragment always is.
            return fragment != null && !this.isExcludedFragment(fragment);
        }

        static void dispatchTouchEvent(ForegroundCollector collector, View curView, TouchEvent event, EventType eventType) {
            collector.buildTouchEvent(curView, event, eventType);
        }

        static void dispatchFlushCache(ForegroundCollector collector, String path) {
            collector.flushCachedEvents(path);
        }

        public void putPageEntry(String path, WeakViewTag entry) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(path, entry, this, 434732295067690L).isSupported) {
                return;
            }
            // The map is created on the first call, even when the entry is null.
            if (this.pageEntries == null) {
                HashMap<String, WeakViewTag> map = new HashMap<>();
                WeakReference<HashMap<String, WeakViewTag>> weakReference = new WeakReference<>(map);
                this.pageEntries = weakReference.get();
            }

            // A null entry does not remove anything; removePageEntry is the only removal.
            if (entry == null) {
                return;
            }
            this.pageEntries.put(path, entry);
        }

        public void popSourceStack(String path) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(path, this, 434478891993135L).isSupported) {
                return;
            }
            // Drops the newest source for the path; a missing or empty stack is left as is.
            List<Integer> stack = this.sourceStacks.get(path);
            if (stack != null && stack.size() > 0) {
                stack.remove(stack.size() - 1);
            }
        }

        void addParentPath(String parentPath) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(parentPath, this, 434590561144873L).isSupported) {
                return;
            }
            // Appended without a duplicate check, once per recordParentPageShow that is not
            // skipped.
            this.parentPaths.add(parentPath);
        }

        public void submitCustomEvent(BaseEvent2 event) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(event, this, 434440237286958L).isSupported) {
                return;
            }
            // Runs on the caller's thread, not posted, so state updates happen immediately.
            this.submitEvent(event);
            if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                Log.d(DataCollector.getTag2(), event.getString());
            }
        }

        public void recordAppExit() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 434517546699816L).isSupported) {
                return;
            }
            this.post(new Runnable() {
                @Override
                public void run() {
                    // Both points are read from SettingPrefs when the runnable runs. onAppState
                    // stores the resume point for AppResume and AppStart.
                    long appExitTime = SettingPrefs.getInstance().getDataCollectSaveLivePoint();
                    long endTime = SettingPrefs.getInstance().getDataCollectAppResumePointTime();
                    // With neither point saved there is nothing to date the exit, so no event is
                    // sent and appExited stays false.
                    if (endTime == 0L && appExitTime == 0L) {
                        return;
                    }
                    // the exit must not be recorded before the last resume
                    if (appExitTime != 0L) {
                        // An exit from 1 ms up to 10.999 s before the resume is moved just after
                        // it. With resume 100000 and exit 95000 the gap is 5000, so the exit
                        // becomes 100001. An exit 20000 ms earlier, or any exit after the resume,
                        // keeps its own time.
                        long pointSpaceTime = endTime - appExitTime;
                        if (pointSpaceTime < 11000L && pointSpaceTime > 0L) {
                            appExitTime = endTime + 1L;
                            DebugLog.logDebugPair("siganid", "打点时间早于页面展示时间");
                        }
                    } else {
                        // With no saved exit point, the exit is dated 1 ms after the last resume.
                        appExitTime = endTime + 1L;
                        DebugLog.logDebugPair("siganid", "打点时间早于页面展示时间");
                    }

                    // The event's path is the event name itself, and its time is overridden below.
                    PageEvent evt = new PageEvent(EventType.AppExit, EventType.AppExit.getEventName());
                    evt.setEventTime(appExitTime);
                    if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                        Log.d(DataCollector.getTag2(), evt.getString());
                    }

                    ForegroundCollector.this.submitEvent(evt);
                    // Set only after the event is submitted, on the collector thread.
                    ForegroundCollector.this.appExited = true;
                }
            });
        }

        public void setLoginState(final String path, final boolean state) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(path, state, this, 434427352385067L).isSupported) {
                return;
            }
            // Posted so it is ordered with the page events already queued.
            this.post(new Runnable() {
                @Override
                public void run() {
                    ForegroundCollector.this.loginState = state;
                    // A successful login drops the newest source recorded for the path.
                    if (state) {
                        ForegroundCollector.this.popSourceStack(path);
                    }
                }
            });
        }

        public void recordLoginEvent(final int uid, final boolean isAutoLogin, final boolean isSuccess) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(uid, isAutoLogin, isSuccess, this, 434624920883753L).isSupported) {
                return;
            }
            this.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LoginEvent2 evt = new LoginEvent2();
                        // The classify value tells automatic logins apart from ordinary ones.
                        if (isAutoLogin) {
                            evt.setClassify(LoginClassify.CLASSIFY_AUTO_LOGIN);
                        } else {
                            evt.setClassify(LoginClassify.CLASSIFY_COMMON_LOGIN);
                        }

                        // The uid is attached only on success, so failed logins carry none.
                        evt.setResult(isSuccess);
                        if (isSuccess) {
                            evt.setUid(uid);
                        }

                        // Exceptions in this runnable are swallowed without a report.
                        ForegroundCollector.this.submitEvent(evt);
                        if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                            Log.d(DataCollector.getTag2(), evt.getString());
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        public void setInForeground(boolean foreground) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(foreground, this, 434526136634410L).isSupported) {
                return;
            }
            // Direct write on the caller's thread; onAppState later resets it to false.
            this.inForeground = foreground;
        }

        public void recordForcePageHide(Activity activity) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(activity, this, 434766654806570L).isSupported) {
                return;
            }
            try {
                // Runs on the caller's thread, not posted. The activity's inner page, if any, gets
                // its forced hide first.
                WeakViewTag entry = this.getPageEntry(activity.getClass().getName());
                PageEvent pageEvent;
                if (entry != null) {
                    // The inner page's hide uses its view path and tag. The entry stays in
                    // pageEntries.
                    pageEvent = new PageEvent(EventType.ForcePageHide, ConnectorUtil.getPathString(entry.getView(), null), entry.getTag());
                    if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                        Log.d(DataCollector.getTag2(), pageEvent.getString());
                    }

                    this.submitEvent(pageEvent);
                }

                // The activity's own forced hide follows the inner one.
                pageEvent = new PageEvent(EventType.ForcePageHide, activity.getClass().getName());
                // Dated 1 ms in the future so it sorts after the inner page's hide.
                pageEvent.setEventTime(System.currentTimeMillis() + 1L);
                if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                    Log.d(DataCollector.getTag2(), pageEvent.getString());
                }

                this.submitEvent(pageEvent);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        public void setPageTag(String pageTag) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pageTag, this, 434371517809198L).isSupported) {
                return;
            }
            this.pageTag = pageTag;
        }

        void recordPlayBarState(boolean showPlayBar, View playBar) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(showPlayBar, playBar, this, 434358632907307L).isSupported) {
                return;
            }
            try {
                // PlayBarHide is the default and a show flag switches it to PlayBarShow.
                EventType eventType = EventType.PlayBarHide;
                if (showPlayBar) {
                    eventType = EventType.PlayBarShow;
                }

                PageEvent pageEvent = new PageEvent(eventType, ConnectorUtil.getPathString(playBar, null));
                // The play bar's view path is stored and handed to PageEventReporter before the
                // event is submitted.
                PageEventReporter.resetPlayerBarParent(this.playBarPath = pageEvent.getPagePath());
                if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                    Log.d(DataCollector.getTag2(), pageEvent.getString());
                }

                // Runs on the calling thread; onCommand reaches this for PlayingBarState.
                this.submitEvent(pageEvent);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        public void setSelectedIndex(final int selectedIndex) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(selectedIndex, this, 434418762450473L).isSupported) {
                return;
            }
            // Posted so the index changes in order with queued page events.
            this.post(new Runnable() {
                @Override
                public void run() {
                    DebugLog.logDebugPair("setSelectFragment", "cur index=====:" + selectedIndex);
                    ForegroundCollector.this.selectedIndex = selectedIndex;
                }
            });
        }

        /** The last Home/Back key press seen in the foreground (null until one), and when. */
        BaseEvent2.KeyPress lastKeyPress;
        long lastKeyPressTime;

        /**
         * Notes a Home or Back key press (PlayingBarDelegate.onKey reports them before handling).
         * Recorded on the collector thread, like the selected index.
         */
        public void onKeyPress(final BaseEvent2.KeyPress keyPress) {
            // Taken on the caller's thread, so the stored time is the press time, not when the
            // runnable runs.
            final long time = System.currentTimeMillis();
            this.post(new Runnable() {
                @Override
                public void run() {
                    DebugLog.logDebugPair("siganid", "keyPress:" + keyPress);
                    ForegroundCollector.this.lastKeyPress = keyPress;
                    ForegroundCollector.this.lastKeyPressTime = time;
                }
            });
        }

        public void recordClassifiedEvent(final int uid, final RegisterClassify classify, final boolean isSuccess) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(uid, classify, isSuccess, this, 434633510818347L).isSupported) {
                return;
            }
            this.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Same shape as the login event: the classify value is passed through as
                        // given.
                        RegisterEvent evt = new RegisterEvent();
                        evt.setClassify(classify);
                        evt.setSuccess(isSuccess);
                        // Only a successful registration carries the uid.
                        if (isSuccess) {
                            evt.setUid(uid);
                        }

                        ForegroundCollector.this.submitEvent(evt);
                        if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                            Log.d(DataCollector.getTag2(), evt.getString());
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        public void setFragmentFirstStartName(String fragmentFirstStartName) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragmentFirstStartName, this, 434380107744296L).isSupported) {
                return;
            }
            // Direct write on the caller's thread; buildViewEvent compares show tags against it.
            this.fragmentFirstStartName = fragmentFirstStartName;
            Log.d("siganidsettime", "setFragmentFirstStartName time:" + System.currentTimeMillis());
        }

        void recordSideCardState(boolean sideCardShow) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sideCardShow, this, 434362927874604L).isSupported) {
                return;
            }
            try {
                PageEvent pageEvent;
                // The side card is reported as a dialog under the fixed path "SideCard",
                // synchronously on the calling thread.
                if (sideCardShow) {
                    pageEvent = new PageEvent(EventType.DialogShow, "SideCard");
                    if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                        Log.d(DataCollector.getTag2(), pageEvent.getString());
                    }

                    this.submitEvent(pageEvent);
                    return;
                }

                pageEvent = new PageEvent(EventType.DialogHide, "SideCard");
                if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                    Log.d(DataCollector.getTag2(), pageEvent.getString());
                }

                this.submitEvent(pageEvent);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        public void setFragmentResumeName(String fragmentResumeName) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragmentResumeName, this, 434384402711593L).isSupported) {
                return;
            }
            this.fragmentResumeName = fragmentResumeName;
            Log.d("siganidsettime", "curFragmentResumeName time:" + System.currentTimeMillis());
        }

        public void recordTypedEvent(final EventType eventType) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(eventType, this, 434616330948655L).isSupported) {
                return;
            }
            this.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An event that carries only its type, with no view or path.
                        ViewEvent e = new ViewEvent(eventType);
                        ForegroundCollector.this.submitEvent(e);
                        if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                            Log.d(DataCollector.getTag2(), e.getString());
                        }
                    } catch (Exception ex) {
                    }
                }
            });
        }

        public void setPendingIndex(int pendingIndex) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pendingIndex, this, 434461712123947L).isSupported) {
                return;
            }
            // Direct write, not posted; getPendingIndex returns it.
            this.pendingIndex = pendingIndex;
        }

        public void pushSourceStack(int source, String path) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(source, path, this, 434470302058541L).isSupported) {
                return;
            }
            DebugLog.logDebugPair("addToSourceStack", "source:" + source + " path:" + path);
            // The stack for a path is created on first use.
            List<Integer> stack = this.sourceStacks.get(path);
            if (stack == null) {
                stack = new ArrayList<>();
                this.sourceStacks.put(path, stack);
            }

            // A source already anywhere in the stack is not pushed again. Pushing 3, 5, 3 leaves
            // [3, 5], so getSourceType returns 5.
            if (!stack.contains(source)) {
                stack.add(Integer.valueOf(source));
            }
        }

        public void setWebShown(boolean webShown) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(webShown, this, 434564791340587L).isSupported) {
                return;
            }
            this.webShown = webShown;
        }

        public void recordDialogHide(final Dialog dialog) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(dialog, this, 434642100752941L).isSupported) {
                return;
            }
            try {
                // The decor view is read on the caller's thread and may be null if the window
                // never built one.
                View view = dialog.getWindow().peekDecorView();
                // Weak references keep the posted runnable from holding the dialog alive.
                final WeakReference<Dialog> weakDialog = new WeakReference<>(dialog);
                final WeakReference<View> weakView = new WeakReference<>(view);
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        EventCountForceModel.getInstance().addDataProducedCount();
                        Dialog dialog1 = weakDialog.get();
                        View view1 = weakView.get();
                        // Only a collected dialog aborts; a null view is still passed on for the
                        // text lookup.
                        if (dialog1 == null) {
                            DebugLog.logDebugPair("siganid", "弱引用为空");
                            return;
                        }
                        // The dialog's longest text becomes the hide event's title, and the dialog
                        // class name is the path.
                        String content = ConnectorUtil.getDialogLongestText(view1);
                        ForegroundCollector.dispatchPathEvent(ForegroundCollector.this, dialog1.getClass().getName(), EventType.DialogHide, content);
                    }
                });
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        public void recordTouch(final View view, MotionEvent event) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(view, event, this, 434676460491821L).isSupported) {
                return;
            }
            try {
                // Every MotionEvent goes through the detector on the caller's thread; null means
                // no complete touch yet, so nothing is posted.
                final TouchEvent touchEvent = this.touchDetector.detect(event);
                if (touchEvent == null) {
                    return;
                }

                // The TouchEvent is held weakly too. If it is gone when the runnable runs,
                // buildTouchEvent gets null and records nothing.
                final WeakReference<View> weakView = new WeakReference<>(view);
                final WeakReference<TouchEvent> weakTouch = new WeakReference<>(touchEvent);
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        TouchEvent weakTouch2 = weakTouch.get();
                        View entity = weakView.get();
                        if (entity == null) {
                            DebugLog.logDebugPair("siganid", "弱引用为空");
                            return;
                        }
                        ForegroundCollector.dispatchTouchEvent(ForegroundCollector.this, entity, weakTouch2, EventType.Touch);
                    }
                });
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        public void recordPageHide(final Activity activity) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(activity, this, 434612035981358L).isSupported) {
                return;
            }
            // Cleared at once on the caller's thread, so from now on forceHideOnBackground adds a
            // forced hide after any show event until recordPageShow sets it again.
            this.addonPageShowing = false;

            try {
                final WeakReference<Activity> weakReference = new WeakReference<>(activity);
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EventCountForceModel.getInstance().addDataProducedCount();
                            Activity e = weakReference.get();
                            if (e == null) {
                                DebugLog.logDebugPair("siganid", "弱引用为空");
                                return;
                            }

                            // A decor view hosting a pager makes this a frame hide.
                            boolean framePage = ForegroundCollector.this.isFramePage(activity);
                            EventType eventType;
                            if (framePage) {
                                eventType = EventType.FramePageHide;
                            } else {
                                eventType = EventType.PageHide;
                            }

                            // Goes through buildActivityEvent, which hides the inner page first
                            // and then the activity.
                            ForegroundCollector.dispatchActivityEvent(ForegroundCollector.this, e, eventType);
                        } catch (Exception ex) {
                            DebugLog.reportException(ex);
                        }
                    }
                });
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        public void recordSubPageShow(final Object page) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(page, this, 434659280622633L).isSupported) {
                return;
            }
            try {
                final WeakReference<Object> weakParentPage = new WeakReference<>(page);
                // Runs 1000 ms later on the collector thread, after the page has been laid out.
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Object parentPage = weakParentPage.get();
                            View view;
                            // An activity contributes its decor view, a fragment its own view, and
                            // a view itself; any other object returns without effect.
                            if (parentPage instanceof Activity) {
                                view = ((Activity) parentPage).getWindow().peekDecorView();
                            } else if (parentPage instanceof View) {
                                view = (View) parentPage;
                            } else if (parentPage instanceof Fragment) {
                                view = ((Fragment) parentPage).getView();
                                DebugLog.logDebugPair("siganid", "curFragePagePath:" + ForegroundCollector.this.currentFragmentPath);
                            } else {
                                view = null;
                            }

                            if (view == null) {
                                return;
                            }

                            // A view that is not a ViewGroup throws here; the catch below reports
                            // it.
                            ViewGroup vg = ForegroundCollector.this.findViewPager((ViewGroup) view);
                            WeakViewTag pageEntry = ForegroundCollector.this.findPageEntry(vg);
                            // Only a tagged, visible pager child is announced, as a page under the
                            // parent's view path.
                            if (pageEntry != null && pageEntry.getTag() != null && pageEntry.getTag().length() > 0) {
                                ForegroundCollector.this.recordParentPageShow(pageEntry, ConnectorUtil.getPathString(view, null));
                                ForegroundCollector.this.setPageTag(pageEntry.getTag());
                            }

                            // a pager nested inside the selected page reports its own page too
                            if (pageEntry != null && pageEntry.getView() instanceof ViewGroup) {
                                // Only one nested level is searched; deeper pagers are not
                                // reported.
                                ViewGroup groupGroup1 = ForegroundCollector.this.findViewPager((ViewGroup) pageEntry.getView());
                                WeakViewTag subWeakItem = groupGroup1 != null ? ForegroundCollector.this.findPageEntry(groupGroup1) : null;
                                if (subWeakItem != null && subWeakItem.getTag() != null && subWeakItem.getTag().length() > 0) {
                                    ForegroundCollector.this.recordParentPageShow(subWeakItem, ConnectorUtil.getPathString(pageEntry.getView(), null));
                                    ForegroundCollector.this.setPageTag(subWeakItem.getTag());
                                }
                            }
                        } catch (Exception e) {
                            DebugLog.reportException(e);
                        }
                    }
                }, 1000L);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        public void recordPageShow(final Activity activity) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(activity, this, 434607741014061L).isSupported) {
                return;
            }
            // Set at once on the caller's thread, so forced hides stop before the posted show
            // runs.
            this.addonPageShowing = true;
            DebugLog.logDebugPair("siganid", "addonPageShowEvent");

            try {
                final WeakReference<Activity> weakActivity = new WeakReference<>(activity);
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EventCountForceModel.getInstance().addDataProducedCount();
                            Activity e = weakActivity.get();
                            if (e == null) {
                                DebugLog.logDebugPair("siganid", "弱引用为空");
                                return;
                            }

                            // Whether the activity implements ILockScreenFace is passed to
                            // PageStateReporter before the event is built.
                            PageStateReporter.setPageShowing(e instanceof ILockScreenFace, 4);
                            // A decor view hosting a pager turns this into a frame show.
                            boolean framePage = ForegroundCollector.this.isFramePage(e);
                            EventType eventType;
                            if (framePage) {
                                eventType = EventType.FramePageShow;
                            } else {
                                eventType = EventType.PageShow;
                            }

                            ForegroundCollector.dispatchActivityEvent(ForegroundCollector.this, e, eventType);
                        } catch (Exception ex) {
                            DebugLog.reportException(ex);
                        }
                    }
                });
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        /** A side menu of the main page is shown (true) or the content is back (false). */
        private volatile boolean menuShowing;

        public void setMenuShowing(boolean showing) {
            // Volatile plain writes, not posted, so any thread sees the latest value at once.
            this.menuShowing = showing;
        }

        public boolean isMenuShowing() {
            return menuShowing;
        }

        /** The screen went off (true) while the app ran; set by the screen state receiver. */
        private volatile boolean screenOff;

        public void setScreenOff(boolean screenOff) {
            this.screenOff = screenOff;
        }

        public boolean isScreenOff() {
            return screenOff;
        }

        public void recordFragmentShow(final Fragment fragment) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragment, this, 434547611470895L).isSupported) {
                return;
            }
            try {
                if (DebugLog.anyLogEnabled) {
                    Log.d(DataCollector.getTag2(), "addonPageShowEvent: " + fragment.getClass().getName());
                }

                // Recorded for every call, including fragments not visible to the user.
                this.fragmentClassName = fragment.getClass().getName();
                // Fragments not visible to the user emit nothing, for example pager pages off
                // screen.
                if (fragment.getUserVisibleHint()) {
                    // Whether the fragment is a player page is passed to PageStateReporter on the
                    // caller's thread.
                    PageStateReporter.setPageShowing(fragment instanceof IPlayerFragment, 1);
                    final WeakReference<Fragment> weakFragment = new WeakReference<>(fragment);
                    this.post(new Runnable() {
                        @Override
                        public void run() {
                            Fragment fragment2 = weakFragment.get();
                            if (fragment2 == null) {
                                DebugLog.logDebugPair("siganid", "弱引用为空");
                                return;
                            }
                            boolean framePage = ForegroundCollector.this.isFramePage(fragment2);
                            EventType eventType;
                            if (framePage) {
                                eventType = EventType.FramePageShow;
                            } else {
                                eventType = EventType.PageShow;
                            }

                            ForegroundCollector.dispatchFragmentEvent(ForegroundCollector.this, fragment2, eventType);
                            // A frame fragment also has its visible pager child reported about one
                            // second later.
                            if (framePage) {
                                DebugLog.logDebugPair("siganid", "子页面运行");
                                ForegroundCollector.this.recordSubPageShow(fragment2);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        public void recordPageEntryShow(final WeakViewTag entry) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(entry, this, 434581971209775L).isSupported) {
                return;
            }
            try {
                final WeakReference<WeakViewTag> weakEntry = new WeakReference<>(entry);
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        WeakViewTag entry2 = weakEntry.get();
                        if (entry2 == null) {
                            return;
                        }

                        // A show with the same tag as the current activity's inner page is
                        // dropped, so repeated notifications produce one show.
                        if (ForegroundCollector.this.getPageEntry(ForegroundCollector.this.currentPageName) != null
                                && ForegroundCollector.this.getPageEntry(ForegroundCollector.this.currentPageName).getTag().equals(entry2.getTag())) {
                            DebugLog.logDebugPair("siganid", "addonPageShowEvent: 相同舍弃");
                            return;
                        }

                        // The entry's view decides the type: FramePageShow when it hosts a pager.
                        boolean framePage = ForegroundCollector.this.isFramePage(entry2.getView());
                        EventType eventType;
                        if (framePage) {
                            eventType = EventType.FramePageShow;
                        } else {
                            eventType = EventType.PageShow;
                        }

                        ForegroundCollector.dispatchPageEvent(ForegroundCollector.this, entry2.getView(), entry2.getTag(), eventType, "");
                    }
                });
            } catch (Exception e) {
                DebugLog.logDebugPair("siganid", "报错：" + e.toString());
                DebugLog.reportException(e);
            }
        }

        public void recordDialogFragmentShow(Fragment fragment) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragment, this, 434573381275181L).isSupported) {
                return;
            }
            try {
                final WeakReference<Fragment> weakFragment = new WeakReference<>(fragment);
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        Fragment fragment = weakFragment.get();
                        if (fragment == null) {
                            DebugLog.logDebugPair("siganid", "弱引用为空");
                            return;
                        }
                        // currentView is replaced with the fragment's view, which may be null
                        // before onCreateView.
                        ForegroundCollector.this.currentView = fragment.getView();
                        String strTitle = "";
                        if (fragment.getActivity().getTitle() != null) {
                            strTitle = fragment.getActivity().getTitle().toString();
                        }

                        // Flag false keeps the dialog out of the page entries and from hiding
                        // other pages; updateEventState also leaves DialogShow out of page
                        // reporting.
                        ForegroundCollector.dispatchViewEvent(ForegroundCollector.this, ForegroundCollector.this.currentView, fragment.getClass().getName(), EventType.DialogShow, strTitle, false);
                    }
                });
            } catch (Exception e) {
                try {
                    DebugLog.reportException(e);
                } catch (Exception e2) {
                    DebugLog.reportException(e2);
                }
            }
        }

        public void recordListScroll(final View listView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy4Arg(listView, firstVisibleItem, visibleItemCount, totalItemCount, this, 434401582580781L).isSupported) {
                return;
            }
            try {
                DebugLog.logDebugPair("siganid", "lastFirstVisibleItem:" + firstVisibleItem + " visibleItemCount:" + visibleItemCount + " totalItemCount:" + totalItemCount);
                // Only the list view is held weakly here; the index arguments are copied into the
                // runnable.
                final WeakReference<View> weakView = new WeakReference<>(listView);
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EventCountForceModel.getInstance().addDataProducedCount();
                            View listView2 = weakView.get();
                            long startTime = System.currentTimeMillis();
                            // One list holds row content ids and the other row icon ids, both
                            // keyed by adapter position.
                            ArrayList<ItemInfo> itemList = new ArrayList<>();
                            ArrayList<ItemInfo> itemListForIcon = new ArrayList<>();
                            String sectionTitle = null;
                            // Set once any row has an icon id above 1; it decides whether the icon
                            // event is sent.
                            boolean isScroll = false;
                            // The first row carrying a comment id switches the event to
                            // ListScrollComment.
                            String commentId = null;

                            // Child i of the list is taken to sit at adapter position
                            // firstVisibleItem + i. With first 10 and count 3 the rows are
                            // positions 10, 11 and 12.
                            for (int listIndex = 0; listIndex < visibleItemCount; ++listIndex) {
                                long lastScrollId = 0L;
                                long lastScrollIdForIcon = 0L;

                                // content id of the row; 1 marks an unreadable tag
                                try {
                                    if (listView != null && ((ViewGroup) listView).getChildAt(listIndex) != null) {
                                        Object tagObject = ((ViewGroup) listView).getChildAt(listIndex).getTag(1879048191);
                                        if (tagObject != null) {
                                            if (tagObject instanceof String) {
                                                // A String tag is parsed; a non-numeric one throws
                                                // and the row gets 1.
                                                lastScrollId = Long.parseLong((String) tagObject);
                                            } else {
                                                // Any other non-Long tag type throws a
                                                // ClassCastException, which also yields 1; a missing
                                                // tag leaves 0.
                                                lastScrollId = (Long) tagObject;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    DebugLog.reportException(e);
                                    lastScrollId = 1L;
                                }

                                // Only the first row carrying the comment tag supplies commentId.
                                if (commentId == null && ((ViewGroup) listView).getChildAt(listIndex) != null && ((ViewGroup) listView).getChildAt(listIndex).getTag(1879048187) != null) {
                                    commentId = (String) ((ViewGroup) listView).getChildAt(listIndex).getTag(1879048187);
                                }

                                // Likewise, only the first row's section title is kept.
                                if (sectionTitle == null && ((ViewGroup) listView).getChildAt(listIndex) != null && ((ViewGroup) listView).getChildAt(listIndex).getTag(1879048188) != null) {
                                    sectionTitle = (String) ((ViewGroup) listView).getChildAt(listIndex).getTag(1879048188);
                                }

                                // Every visible row gets an entry, even with id 0 when untagged.
                                itemList.add(new ItemInfo(firstVisibleItem + listIndex, lastScrollId));

                                try {
                                    // The row's adapter position is written onto the child so
                                    // later code reading that tag sees it.
                                    DebugLog.logDebugPair("siganid", "赋值行号:" + (firstVisibleItem + listIndex) + "content:" + lastScrollId);
                                    ((ViewGroup) listView).getChildAt(listIndex).setTag(1879048190, firstVisibleItem + listIndex);
                                } catch (Exception e) {
                                    DebugLog.reportException(e);
                                }

                                try {
                                    if (listView != null && ((ViewGroup) listView).getChildAt(listIndex) != null) {
                                        // The icon id comes from another tag, read independently
                                        // of the content id.
                                        Object useid = ((ViewGroup) listView).getChildAt(listIndex).getTag(1879048189);
                                        DebugLog.logDebugPair("siganid", "获取到信息useid:" + useid);
                                        if (useid != null) {
                                            // A String is parsed; a parse failure is rethrown to
                                            // the catch below, which sets 1.
                                            if (useid instanceof String) {
                                                try {
                                                    lastScrollIdForIcon = Long.parseLong((String) useid);
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                    throw e;
                                                }
                                            } else if (useid instanceof Integer) {
                                                // An Integer is widened; any other type leaves 0.
                                                lastScrollIdForIcon = ((Integer) useid).longValue();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    DebugLog.reportException(e);
                                    lastScrollIdForIcon = 1L;
                                }

                                // Ids 0 (missing) and 1 (unreadable) never trigger the icon event.
                                if (lastScrollIdForIcon > 1L) {
                                    isScroll = true;
                                }

                                // Icon rows are collected for every visible row but only sent when
                                // isScroll is set.
                                itemListForIcon.add(new ItemInfo(firstVisibleItem + listIndex, lastScrollIdForIcon));
                            }

                            // The path comes from the weakly held view, which may have been
                            // collected; the catch below then reports the failure.
                            List<String> path = ConnectorUtil.getPath(listView2);
                            ListScrollInfo listScrollInfo = new ListScrollInfo();
                            listScrollInfo.setCommentId(commentId);
                            listScrollInfo.setSectionTitle(sectionTitle);
                            listScrollInfo.setItemList(itemList);
                            listScrollInfo.setTotalCount(totalItemCount);
                            EventType eventType = EventType.ListScroll;
                            // Comment lists are reported under their own event type.
                            if (commentId != null) {
                                eventType = EventType.ListScrollComment;
                            }

                            // Carries the rows, the comment id, the section title and the
                            // adapter's total count.
                            ViewEvent viewEvent = new ViewEvent(eventType, path, listView2, listScrollInfo);
                            ForegroundCollector.this.submitEvent(viewEvent);
                            if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                                Log.d(DataCollector.getTag2(), ": " + listView2.getClass().getName());
                                Log.d(DataCollector.getTag2(), viewEvent.getString());
                            }

                            // The icon event carries only the icon rows and total, with the page
                            // id as parentPath.
                            if (isScroll) {
                                ListScrollInfo listScrollInfoIcon = new ListScrollInfo();
                                listScrollInfoIcon.setItemList(itemListForIcon);
                                listScrollInfoIcon.setTotalCount(totalItemCount);
                                ViewEvent viewEventForIcon = new ViewEvent(EventType.ListScrollIcon, path, listView2, listScrollInfoIcon);
                                viewEventForIcon.parentPath = "" + ActivityUtils.resolvePageId(listView2);
                                ForegroundCollector.this.submitEvent(viewEventForIcon);
                                if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                                    Log.d(DataCollector.getTag2(), viewEventForIcon.getString());
                                }
                            }

                            // Timing is logged only when debug logging is on.
                            if (!DebugLog.anyLogEnabled && !DebugLog.flag16Enabled) {
                                return;
                            }

                            long endTime = System.currentTimeMillis();
                            Log.d(DataCollector.getTag2(), "耗时: " + (endTime - startTime));
                        } catch (Exception e) {
                            // A failing scroll is reported and logged, and nothing more for it is
                            // sent.
                            DebugLog.reportException(e);
                            if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                                Log.d(DataCollector.getTag2(), "siganid: 报错了:" + Log.getStackTraceString(e));
                            }
                        }
                    }
                });
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        public void recordParentPageShow(final WeakViewTag entry, final String parentPath) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(entry, parentPath, this, 434586266177576L).isSupported) {
                return;
            }
            try {
                final WeakReference<WeakViewTag> weakEntry = new WeakReference<>(entry);
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        WeakViewTag entry2 = weakEntry.get();
                        if (entry2 == null) {
                            return;
                        }

                        // The new tag is compared with any "fragment:" prefix removed. A current
                        // tag "Foo" makes an entry tagged "fragment:Foo" count as the same page,
                        // so it is skipped.
                        if (ForegroundCollector.this.getPageEntry(ForegroundCollector.this.currentPageName) != null
                                && ForegroundCollector.this.getPageEntry(ForegroundCollector.this.currentPageName).getTag().equals(entry2.getTag().replace("fragment:", ""))) {
                            DebugLog.logDebugPair("siganid", "addonPageShowEvent: 相同舍弃");
                            return;
                        }

                        DebugLog.logDebugPair("siganid", "parentPath2:" + parentPath);
                        // The parent path is recorded and its stored PageInfo2 rows are rewritten
                        // before the show.
                        ForegroundCollector.this.addParentPath(parentPath);
                        ForegroundCollector.dispatchFlushCache(ForegroundCollector.this, parentPath);
                        // The entry's view decides between FramePageShow and PageShow.
                        boolean framePage = ForegroundCollector.this.isFramePage(entry2.getView());
                        EventType eventType;
                        if (framePage) {
                            eventType = EventType.FramePageShow;
                        } else {
                            eventType = EventType.PageShow;
                        }

                        ForegroundCollector.dispatchPageEvent(ForegroundCollector.this, entry2.getView(), entry2.getTag(), eventType, "");
                    }
                });
            } catch (Exception e) {
                DebugLog.logDebugPair("siganid", "报错：" + e.toString());
                DebugLog.reportException(e);
            }
        }

        public void recordWebPage(String url) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(url, this, 434539021536301L).isSupported) {
                return;
            }
            this.currentUrl.length();
            this.currentUrl = url;
            // the query part is not reported
            if (url.contains("?")) {
                // Everything from the first '?' on is dropped: "page/a?b=1" becomes "page/a". A
                // trailing '?' as in "page/a?" leaves one piece, so the URL is kept as given.
                String[] split = url.split("\\?");
                if (split.length > 1) {
                    this.currentUrl = split[0];
                    DebugLog.logDebugPair("siganid", "修改后地址：" + this.currentUrl);
                }
            }

            // Runs on the caller's thread; the event carries the stripped URL and the last hidden
            // page.
            PageEvent pageEvent = new PageEvent(EventType.PageWebShow, this.currentUrl);
            pageEvent.setLastPagePath(this.lastPagePath);
            if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                Log.d(DataCollector.getTag2(), pageEvent.getString());
            }

            this.submitEvent(pageEvent);
        }

        public void updateEventState(BaseEvent2 event) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(event, this, 434775244741164L).isSupported) {
                return;
            }
            if (event != null && event instanceof PageEvent) {
                PageEvent evtPage = (PageEvent) event;
                int type = evtPage.getTypeIdByEventType();
                // Every page event, shown or not, updates lastEventId as path + "-id" + view path
                // hash.
                this.lastEventId = evtPage.getPagePath() + "-id" + evtPage.getViewPathHash();
                // Show-type events become lastEvent, dialogs and additional layouts included.
                if (PageEvent.isPageShowType(type)) {
                    this.lastEvent = evtPage;
                    // Additional layouts and dialogs are not reported as page values or page
                    // actions.
                    if (!evtPage.isAdditionalLayout() && evtPage.eventType != EventType.DialogShow) {
                        PageStateReporter.reportPageValue(evtPage.getViewPathHash(), evtPage.getViewPath());
                        PageMonitor.report(PageAction.create(evtPage.getViewPathHash(), evtPage.eventTime, evtPage.getViewPath()));
                    }
                }

                // AppPause is reported as a background action with the event's time.
                if (evtPage.eventType == EventType.AppPause) {
                    PageMonitor.report(PageAction.createBackground(evtPage.eventTime));
                }
            }
        }

        public void forceHideOnBackground(BaseEvent2 event) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(event, this, 434779539708461L).isSupported) {
                return;
            }
            // Skipped while an activity is showing; recordPageHide clears the flag and
            // recordPageShow sets it.
            if (this.addonPageShowing) {
                return;
            }
            if (event != null && event instanceof PageEvent) {
                PageEvent pageEvent = (PageEvent) event;
                int type = pageEvent.getTypeIdByEventType();
                // Only show-type events get a matching forced hide.
                if (!PageEvent.isPageShowType(type)) {
                    return;
                }

                DebugLog.logDebugPair("siganid", "当前为后台状态，但是有展示 强制补充隐藏状态");
                // The forced hide uses the show's view path, so every show made while no activity
                // is showing is closed at once.
                PageEvent evt = new PageEvent(EventType.ForcePageHide, pageEvent.getViewPath());
                if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                    Log.d(DataCollector.getTag2(), evt.getString());
                }

                // Goes to the base submit directly, so the forced hide neither updates state nor
                // triggers another forced hide.
                super.submitEvent(evt);
            }
        }

        /**
         * Page sources for PageEvent (where a shown page was reached from): the current source
         * (-1 none yet), and the source each page path was shown with, in the order shown.
         */
        private int currentSource = -1;
        private final LinkedHashMap<String, Integer> pathSources = new LinkedHashMap<>();

        public int getCurrentSource() {
            return this.currentSource;
        }

        public void setCurrentSource(int source) {
            this.currentSource = source;
        }

        /** Records the source path was shown with; a path shown again moves to the end. */
        public void putPathSource(int source, String path) {
            synchronized (this.pathSources) {
                // A LinkedHashMap keeps the old position when a key is put again, so the key is
                // removed first to move it to the end.
                this.pathSources.remove(path);
                this.pathSources.put(path, source);
            }
        }

        public boolean hasPathSources() {
            synchronized (this.pathSources) {
                return !this.pathSources.isEmpty();
            }
        }

        /**
         * Back to a page shown before: its recorded source, with it and every path recorded after
         * it dropped (the tail is cut off); -1 when path was not recorded.
         */
        public int getSourceFromPathAndRemove(String path) {
            synchronized (this.pathSources) {
                // With recorded order A, B, C, asking for B returns B's source and leaves only A.
                Integer source = this.pathSources.get(path);
                if (source == null) {
                    return -1;
                }
                boolean cut = false;
                java.util.Iterator<Map.Entry<String, Integer>> it = this.pathSources.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Integer> entry = it.next();
                    // Every entry from the matching path to the end is removed during the same
                    // iteration.
                    if (!cut && entry.getKey().equals(path)) {
                        cut = true;
                    }
                    if (cut) {
                        it.remove();
                    }
                }
                return source;
            }
        }

        public void releasePathSources() {
            synchronized (this.pathSources) {
                this.pathSources.clear();
            }
        }

        /**
         * The app's launch source for page sources (1 to 4 map to page sources); nothing records
         * one in this tree, so it is -1 (none) and the launch source is never closed.
         */
        public int getLaunchSource() {
            return -1;
        }

        public boolean isLaunchSourceClosed() {
            return false;
        }

        /** A page of the collector's own module; no module registers its pages here, so none is. */
        public boolean isOwnModulePage(String path) {
            return false;
        }

        public void clearSourceStacks() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 434466007091244L).isSupported) {
                return;
            }
            // Empties every page's source stack at once.
            this.sourceStacks.clear();
        }

        ViewGroup findViewPager(ViewGroup group) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(group, this, 434667870557227L);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
            }
            ViewGroup vp = null;
            if (group == null) {
                return null;
            }
            // The group itself is returned if it is either pager type.
            if (group instanceof ViewPager) {
                return group;
            }
            if (group instanceof com.zaltatro.common.base.ViewPager) {
                return group;
            }

            // A direct child pager returns at once. Pagers found deeper do not end the loop, so a
            // later child's nested pager overwrites an earlier one. With children [X holding P1, Y
            // holding P2] the result is P2.
            for (int i = 0; i < group.getChildCount(); ++i) {
                View v = group.getChildAt(i);
                if (v instanceof ViewPager) {
                    return (ViewGroup) v;
                }

                if (v instanceof com.zaltatro.common.base.ViewPager) {
                    return (ViewGroup) v;
                }

                if (v instanceof ViewGroup) {
                    ViewGroup tmp = this.findViewPager((ViewGroup) v);
                    if (tmp != null) {
                        vp = tmp;
                    }
                }
            }

            // Null when no pager exists anywhere below the group.
            return vp;
        }

        public ArrayList<String> getParentPaths() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 434410172515375L);
                if (result.isSupported) {
                    return (ArrayList) result.result;
                }
            }
            // Returns the live fragmentNames list itself.
            return this.fragmentNames;
        }

        public WeakViewTag findPageEntry(ViewGroup group) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(group, this, 434663575589930L);
                if (result.isSupported) {
                    return (WeakViewTag) result.result;
                }
            }
            WeakViewTag entry = null;
            if (group == null) {
                return null;
            }

            // the page whose child sits at the left edge of the window is the visible one
            for (int i = 0; i < group.getChildCount(); ++i) {
                View v = group.getChildAt(i);
                // Only children carrying this page tag take part.
                if (v.getTag(1342177279) != null) {
                    int[] location = new int[]{0, 0};
                    // From API 35 the location is not measured and stays {0, 0}, so every tagged
                    // child passes the check and the last one wins.
                    if (Build.VERSION.SDK_INT < 35) {
                        v.getLocationInWindow(location);
                    }

                    String tag = v.getTag(1342177279).toString();
                    // A child at window x 0 is taken as visible; if several are, the last one
                    // found wins, and null means none was.
                    if (location[0] == 0) {
                        entry = new WeakViewTag();
                        entry.setTag(tag);
                        entry.setView(v);
                    }
                }
            }

            return entry;
        }

        public PageEvent getLastEvent() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 434783834675758L);
                if (result.isSupported) {
                    return (PageEvent) result.result;
                }
            }
            return this.lastEvent;
        }

        public int getSelectedIndex() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 434414467483176L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.selectedIndex;
        }

        public String getCurrentUrl() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 434534726569004L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.currentUrl;
        }

        @Override
        public void submitEvent(BaseEvent2 event) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(event, this, 434350042972713L).isSupported) {
                return;
            }
            try {
                // State is updated first so lastEvent and page reporting reflect this event before
                // anything else sees it.
                this.updateEventState(event);
                // The base submit is called after the state update.
                super.submitEvent(event);
                // Runs after the base submit, so any forced hide follows its show.
                this.forceHideOnBackground(event);
                // Every event is also passed to UserActionCollector, after the forced hide.
                UserActionCollector.getInstance().onEvent(event);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        public long getAppStartTime() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 434801014545450L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            // The value comes from PageStateReporter, not from a stored start time.
            return PageStateReporter.getPageValue();
        }

        @Override
        public void onCommand(int command, Object... args) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(command, args, this, 434354337940010L).isSupported) {
                return;
            }
            // The base onCommand runs first.
            super.onCommand(command, args);
            // The null check covers only QueuePanelState; the other commands index args and would
            // throw on null.
            boolean ignore = args == null;

            switch (command) {
                case Incident.QueuePanelState:
                    // Null args count as not showing.
                    PageStateReporter.setPageShowing(!ignore ? (Boolean) args[0] : false, 2);
                    break;
                case Incident.PlayingBarState:
                    DebugLog.logDebugPair("siganid", "PlayingBarState-PlayingBarState");
                    // args must hold the show flag then the play bar view.
                    this.recordPlayBarState((Boolean) args[0], (View) args[1]);
                    break;
                case Incident.SideCardState:
                    // The side card state also drives the startup KPI navigation callbacks before
                    // it is recorded.
                    boolean state = (Boolean) args[0];
                    if (state) {
                        StartupKpiReporter.getInstance().onNavigationVisible();
                    } else {
                        StartupKpiReporter.getInstance().onNavigationHidden();
                    }

                    this.recordSideCardState(state);
                    break;
                default:
                    break;
            }
        }

        public WeakViewTag getPageEntry(String path) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 434736590034987L);
                if (result.isSupported) {
                    return (WeakViewTag) result.result;
                }
            }
            // A null map, a null path or an empty path gives null.
            if (this.pageEntries != null && path != null && path.length() > 0) {
                return this.pageEntries.get(path);
            }
            return null;
        }

        @Override
        public void onSessionTime(long time) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(time, this, 434345748005416L).isSupported) {
                return;
            }
            // Called on each 10 s tick, passing the interval to LivePointScheduler.
            super.onSessionTime(time);
            LivePointScheduler.getInstance().collectIfDue(time);
        }

        public WeakViewTag getCurrentPageEntry() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 434728000100393L);
                if (result.isSupported) {
                    return (WeakViewTag) result.result;
                }
            }
            // The inner page stored for the current activity, or null.
            return this.getPageEntry(this.currentPageName);
        }

        public int getPendingIndex() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 434457417156650L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.pendingIndex;
        }

        public String getPlayBarPath() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 434758064871976L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.playBarPath;
        }

        public int getSourceType(String path) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 434474597025838L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            // -1 means no source for the path; otherwise the newest pushed source is returned.
            int res = -1;
            List<Integer> stack = this.sourceStacks.get(path);
            if (stack != null && stack.size() > 0) {
                res = stack.get(stack.size() - 1).intValue();
            }

            return res;
        }

        public boolean getLoginState() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 434423057417770L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return this.loginState;
        }

        public boolean containsPath(String path) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 434448827222056L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return this.pathList.contains(path);
        }

        public boolean isFramePage(Object page) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(page, this, 434646395720238L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // A page whose view is not a ViewGroup throws on the cast below, is reported, and
            // counts as no frame.
            try {
                View view;
                if (page instanceof Activity) {
                    view = ((Activity) page).getWindow().peekDecorView();
                } else if (page instanceof View) {
                    view = (View) page;
                } else if (page instanceof Fragment) {
                    // This container class is a frame page by name, without looking at its view.
                    if (page.getClass().getName().contains("com.zaltatro.common.base.MainFragmentContainer")) {
                        return true;
                    }

                    // Excluded page types are never frame pages.
                    if (this.isExcludedFragment((Fragment) page)) {
                        return false;
                    }

                    view = ((Fragment) page).getView();
                } else {
                    view = null;
                }

                // No view yet (or an unknown object type) means not a frame page.
                if (view == null) {
                    return false;
                }

                // a page that hosts a view pager is a frame page
                if (this.findViewPager((ViewGroup) view) != null) {
                    return true;
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
                DebugLog.logDebugPair("siganid", "error：" + e.toString());
            }
            return false;
        }

        public boolean isAppExited() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 434513251732015L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return this.appExited;
        }

        public boolean isResumed() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 434431647352364L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return this.resumed;
        }

        public void onAppState(final EventType type) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(type, this, 434530431601707L).isSupported) {
                return;
            }
            // Cleared on the caller's thread for every app-state type, before the event is posted.
            this.inForeground = false;
            DebugLog.logDebugPair("siganid", "isForeProcess:" + AppState.isForeProcess());
            this.post(new Runnable() {
                @Override
                public void run() {
                    EventCountForceModel.getInstance().addDataProducedCount();
                    PageEvent evt = new PageEvent(type, type.getEventName());
                    if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                        Log.d(DataCollector.getTag2(), evt.getString());
                    }

                    // AppResume and AppStart store the event time as the resume point that
                    // recordAppExit later reads; AppPause only clears the resume flag.
                    if (type != EventType.AppResume && type != EventType.AppStart) {
                        if (type == EventType.AppPause) {
                            SettingPrefs.getInstance().setDataCollectAppResume(false);
                        }
                    } else {
                        DebugLog.logDebugPair("siganid", "保存appresume时间");
                        SettingPrefs.getInstance().setDataCollectAppResumePointTime(evt.eventTime);
                        SettingPrefs.getInstance().setDataCollectAppResume(true);
                    }

                    // Submitted after the prefs are written.
                    ForegroundCollector.this.submitEvent(evt);
                }
            });
            // Updated on the caller's thread, so it can change before the posted event is built.
            this.lastAppEventType = type;
        }

        public void removePageEntry(String path) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(path, this, 434740885002284L).isSupported) {
                return;
            }
            try {
                // Silently ignores a missing map or an empty or null path.
                if (this.pageEntries != null && path != null && path.length() > 0) {
                    this.pageEntries.remove(path);
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Collector for every process other than the foreground one; its work runs on its own thread
     * named after the tag.
     */
    public static class SupportCollector extends DataCollector.EventCollector {
        private static final SupportCollector INSTANCE = new SupportCollector();

        private SupportCollector() {
            super("Support.Collector.Thread");
        }

        static SupportCollector getInstance() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(null, 429844622212136L);
                if (result.isSupported) {
                    return (SupportCollector) result.result;
                }
            }
            return INSTANCE;
        }

        @Override
        public void onSessionTime(long sessionTime) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sessionTime, this, 429866097048621L).isSupported) {
                return;
            }
            super.onSessionTime(sessionTime);
            // Each 10 s tick also gives LocationThrottle the chance to refresh.
            LocationThrottle.getInstance().refreshIfStale(sessionTime);
        }

        /**
         * The base start starts the file monitor and the session timer. The sender loop is
         * scheduled after them.
         */
        @Override
        public void start() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 429848917179433L).isSupported) {
                return;
            }
            super.start();
            DataCollectSender.getInstance().scheduleLoop();
        }

        public void warmUp() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 429857507114027L).isSupported) {
                return;
            }
        }

        public void recordStartTime(long startTime) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(startTime, this, 429853212146730L).isSupported) {
                return;
            }
            DebugLog.logDebugPair("siganid", "设置上次启动时间：" + DataCollectCenter.getInstance().getStartTime());
            // The previous start time moves to last start time before being overwritten, so this
            // order must stay.
            DataCollectCenter.getInstance().setLastStartTime(DataCollectCenter.getInstance().getStartTime());
            DebugLog.logDebugPair("siganid", "设置当次启动时间：" + startTime);
            DataCollectCenter.getInstance().setStartTime(startTime);
        }

        public void flushCache() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 429870392015918L).isSupported) {
                return;
            }
            // Asks DataCollectSender to send now; postAppEvent uses this for enter actions in the
            // master process.
            DataCollectSender.getInstance().sendAtOnce();
        }

        /** Time (ms) of the sender loop's last heartbeat, the aggregator's liveness mark. */
        private volatile long lastHeartBeatTime;

        /** The sender loop's heartbeat: marks the support collector alive now. */
        public void addHeartBeat() {
            // Volatile write, so any thread reading the mark sees the latest time.
            this.lastHeartBeatTime = System.currentTimeMillis();
        }
    }

    /**
     * Base collector that owns one scheduler thread and routes all posted work through it. Its own
     * submitEvent, onCommand and onSessionTime hold only the hook guard, and subclasses override
     * them.
     */
    public static class EventCollector {
        private ArrayList<BaseEvent2> events = new ArrayList<>();
        private EventCollector.SchedulerThread scheduler;

        public EventCollector(String tag) {
            // Creating a collector does not start the timer; start() does.
            this.scheduler = new EventCollector.SchedulerThread(tag);
        }

        public void submitAll(AssetEvent... events) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(events, this, 431773062556713L).isSupported) {
                return;
            }
            // Each asset event is posted as its own runnable, in array order.
            for (AssetEvent event : events) {
                if (DebugLog.anyLogEnabled) {
                    Log.i("selvarel-assets-event", event.toString());
                }

                this.postRawEvent(event);
            }
        }

        public void submitAssetEvent(BlockEvent event) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(event, this, 431734407850536L).isSupported) {
                return;
            }
            this.postEvent(event);
        }

        /**
         * Posts the submit to the collector thread; it is dropped when collection is disabled.
         */
        public void postEvent(final BaseEvent2 event) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(event, this, 431721522948141L).isSupported) {
                return;
            }
            this.post(new Runnable() {
                @Override
                public void run() {
                    EventCollector.this.submitEvent(event);
                }
            });
        }

        /**
         * Same path as postEvent: submit on the collector thread.
         */
        public void postRawEvent(final BaseEvent2 event) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(event, this, 431717227980844L).isSupported) {
                return;
            }
            this.post(new Runnable() {
                @Override
                public void run() {
                    EventCollector.this.submitEvent(event);
                }
            });
        }

        public void postFileEvent(final FileEvent event) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(event, this, 431760177654318L).isSupported) {
                return;
            }
            this.post(new Runnable() {
                @Override
                public void run() {
                    // Filtered file events are checked and dropped on the collector thread, not by
                    // the caller.
                    if (event.isFiltered()) {
                        return;
                    }
                    EventCollector.this.submitEvent(event);
                    if (DebugLog.anyLogEnabled) {
                        Log.e("selvarel-file-event", event.toString());
                    }
                }
            });
        }

        public void submitNetworkEvent(LeakEvent event) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(event, this, 431730112882735L).isSupported) {
                return;
            }
            this.postEvent(event);
        }

        public void submitPlayEvent(MetricEvent event) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(event, this, 431725817915438L).isSupported) {
                return;
            }
            this.postEvent(event);
        }

        /**
         * The event key is used as the action content.
         */
        public void postAppEvent(final boolean isEnter, final String eventKey) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(isEnter, eventKey, this, 431742997785130L).isSupported) {
                return;
            }
            this.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        MobileActionEvent evt = new MobileActionEvent(isEnter, eventKey);
                        EventCollector.this.submitEvent(evt);
                        if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                            Log.d(DataCollector.getTag2(), evt.getString());
                        }

                        // Only enter actions push data out immediately.
                        if (!isEnter) {
                            return;
                        }

                        // The foreground process sends through the remote caller and the master
                        // process flushes its support collector; other processes only queue.
                        if (AppState.isForeProcess()) {
                            RemoteCallerForDataCollect.getForeCaller().sendCollectedData();
                        } else if (AppState.isMasterProcess()) {
                            DataCollector.getSupportCollector().flushCache();
                        }
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                }
            });
        }

        public void postMobileAction(final boolean isEnter, final BaseTraceTask task, final int commandId, final long cursor) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(isEnter, task, commandId, cursor, this, 431747292752427L).isSupported) {
                return;
            }
            this.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The line is produced on the collector thread when the runnable runs.
                        String content = task.recordLine(commandId, cursor);
                        // Oversized lines are dropped. In debug builds the check throws instead,
                        // and the catch below reports it.
                        if (DataCollector.isBiTooLarge(task, content)) {
                            return;
                        }

                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack(DataCollector.getTag2(), "addMobileActionEventNew  run: content :" + content);
                        }

                        MobileActionEvent evt = new MobileActionEvent(isEnter, content);
                        // Submitted only after the size check passes.
                        EventCollector.this.submitEvent(evt);
                        if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                            Log.d(DataCollector.getTag2(), evt.getString());
                        }

                        if (!isEnter) {
                            return;
                        }

                        // Enter actions push collected data out the same way as postAppEvent.
                        if (AppState.isForeProcess()) {
                            RemoteCallerForDataCollect.getForeCaller().sendCollectedData();
                        } else if (AppState.isMasterProcess()) {
                            DataCollector.getSupportCollector().flushCache();
                        }
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                }
            });
        }

        public void postSimpleEvent(final boolean isEnter, final String content) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(isEnter, content, this, 431751587719724L).isSupported) {
                return;
            }
            this.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Unlike postMobileAction there is no size check, and failures are
                        // swallowed silently.
                        MobileActionEvent evt = new MobileActionEvent(isEnter, content);
                        EventCollector.this.submitEvent(evt);
                        if (DebugLog.anyLogEnabled || DebugLog.flag16Enabled) {
                            Log.d(DataCollector.getTag2(), evt.getString());
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        public void postPlayerEvent(final PlayerEvent event, final EventReporter r) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(event, r, this, 431738702817833L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                Log.i("PlayerEvent", event.toString());
            }

            this.post(new Runnable() {
                @Override
                public void run() {
                    // The reporter, if given, sees the event after it is submitted.
                    EventCollector.this.submitEvent(event);
                    if (r != null) {
                        r.dispatchEvent(event);
                    }
                }
            });
        }

        public void postStateEvent(StateEvent event) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(event, this, 431768767589416L).isSupported) {
                return;
            }
            // State events are dropped entirely while live reporting is on.
            if (DataCollectFlags.isLiveReportEnabled) {
                return;
            }

            if (DebugLog.anyLogEnabled) {
                Log.i("selvarel-state-event", event.toString());
            }

            this.postRawEvent(event);
        }

        public void submitEvent(BaseEvent2 event) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(event, this, 431712933013547L).isSupported) {
                return;
            }
        }

        public void onCommand(int command, Object... args) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(command, args, this, 431777357524010L).isSupported) {
                return;
            }
        }

        public void onSessionTime(long sessionTime) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sessionTime, this, 431708638046250L).isSupported) {
                return;
            }
        }

        public void post(Runnable run) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(run, this, 431695753143855L).isSupported) {
                return;
            }
            // A zero delay, so it is subject to the same enabled check as postDelayed.
            this.postDelayed(run, 0L);
        }

        public void postDelayed(Runnable run, long delay) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(run, delay, this, 431700048111656L).isSupported) {
                return;
            }
            // While collection is disabled the runnable is discarded, not kept for later.
            if (!DataCollectConfig.getInstance().isEnabled()) {
                return;
            }
            this.scheduler.postDelayed(run, delay);
        }

        @CallSuper
        public void start() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 431704343078953L).isSupported) {
                return;
            }
            // The file monitor is started before the session timer.
            FileWatchMonitor.start();
            // Each start call begins its own tick chain; calling start twice would run two chains.
            this.scheduler.startTimer();
        }

        /**
         * Scheduler that runs posted work on one named thread and drives the session tick with
         * instruction 1.
         */
        private class SchedulerThread extends WorkScheduler {
            SchedulerThread(String tag) {
                super(tag);
            }

            public void startTimer() {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 435612763376175L).isSupported) {
                    return;
                }
                // The first tick fires immediately, then every 10 s.
                this.sendEmptyInstructionDelayed(1, 0L);
            }

            // ticks every 10 seconds and reports the elapsed session time
            @Override
            public void handleInstruction(WorkInstruction inst) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(inst, this, 435617058343976L).isSupported) {
                    return;
                }
                // Only instruction 1 is handled; others are ignored.
                if (inst.what == 1) {
                    // The next tick is scheduled before onSessionTime runs, so a failing tick
                    // handler does not stop the chain.
                    this.sendEmptyInstructionDelayed(1, 10000L);
                    // Passes the fixed 10000 ms interval, not a measured elapsed time.
                    EventCollector.this.onSessionTime(10000L);
                }
            }
        }
    }
}
