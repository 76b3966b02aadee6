/*
 * Describes a page, fragment, web page or dialog show/hide event and turns it into a compact
 * record, a pairing stream message or an upload bean. Each constructor resolves the page's traffic
 * source at once through resolveSource. That method reads and updates shared state on the
 * foreground DataCollector (current source, launch source and a path-to-source table), so the
 * order in which events are created affects the sources later pages receive. getTypeIdByEventType
 * maps the event type to the numeric id that every output uses. getSentResult also looks up the
 * page id by reflection and caches it for toUploadPairBean.
 */
package com.zaltatro.common.datacollect.vo;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.admin.gui.connect.vo.ActionStreamVo.PairActionStream;
import com.zaltatro.common.datacollect.admin.gui.connect.vo.ActionStreamVo.Payload;
import com.zaltatro.common.datacollect.admin.gui.connect.vo.DeviceInfoVo.Event_info;
import com.zaltatro.common.datacollect.pair.vo.UploadPairBean;
import com.zaltatro.common.datacollect.senter.vo.nano.PageDataListVo;
import com.zaltatro.common.datacollect.util.StringHasher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import app.context2.AppState;
import message.MessageEncoder;

import java.util.ArrayList;

public class PageEvent extends BaseEvent2 {

    /**
     * Set through setAdditionalLayout; it turns PageShow into type id 21 and FramePageShow into
     * 23. Because sourceFrom is computed in the constructor, a later change here does not alter
     * it.
     */
    boolean additionalLayout = false;


    /**
     * Source code fixed at construction, or -1 for types that are not page shows.
     */
    int sourceFrom;
    /**
     * Only written for PageShow events (see setLastPagePath), and hashed into the record's
     * lastPathHash when non-empty.
     */
    String lastPagePath = "";
    /** The parent page path sent as origin_parent_path (as ViewEvent.parentPath); "" when none. */
    public String parentPath = "";
    /**
     * Class path used for source resolution and known-fragment matching, without the fragment
     * suffix that viewPath may carry.
     */
    String pageClassName;
    String title;

    /**
     * Filled by setPageId or overwritten by getSentResult, then read by getString and
     * toUploadPairBean.
     */
    private int pageId;

    public PageEvent(EventType eventType, String pagePath) {
        super(eventType, pagePath);
        pageClassName = pagePath;
        sourceFrom = resolveSource();
    }

    /**
     * The base path joins page and fragment names. The block below makes sure viewPath, as left by
     * the base constructor, starts with fragment:, and any exception there is reported while
     * construction continues.
     */
    public PageEvent(EventType eventType, String fragmentName, String pagePath) {
        super(eventType, pagePath + ":" + fragmentName);
        pageClassName = pagePath;
        try {
            if (!viewPath.startsWith("fragment:")) {
                viewPath = "fragment:" + viewPath;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        sourceFrom = resolveSource();
    }

    /**
     * Static remapping of a source code: 3 and 23 become 4, 5 becomes 6, and any other value
     * becomes 2.
     */
    public static int mapSourceType(int source) {
        switch (source) {
            case 3:
                return 4;
            case 5:
                return 6;
            case 23:
                return 4;

        }
        return 2;
    }

    /**
     * Decides the source in a fixed order and usually records it in the collector. The order is: a
     * repeat of the last path, a navigation page (5), an own-module page (6), staying inside the
     * own module, a source an earlier page left for this path, and finally a value derived from
     * the launch source. Each earlier branch returns before the shared state further down is
     * touched, so reordering changes results.
     */
    private int resolveSource() {
        if (!isPageShowType(getTypeIdByEventType())) {
            return -1;
        }

        String curPath = pageClassName;

        // Same path as the previous page: keep the collector's current source without changing any
        // state.
        if (lastPagePath.equals(viewPath)) {
            return DataCollector.getForegroundCollector().getCurrentSource();
        }

        // 释放FromWhere 先
        releaseSource();

        // Navigation pages return 5 without storing anything in the collector.
        if (curPath.contains("NavigationFragment")) {
            return 5;
        }
        /**-----------自已模块内的页面处理------------**/
        // 是否是我的模块的页面
        if (DataCollector.getForegroundCollector().isOwnModulePage(curPath)) {
            DataCollector.getForegroundCollector().putPathSource(6, curPath);
            DataCollector.getForegroundCollector().setCurrentSource(6);
            return 6;
        }
        // 来自自已模块内其它Fragment
        if (DataCollector.getForegroundCollector().getCurrentSource() == 6 && !isKnownFragment() && !DataCollector.getForegroundCollector().hasPathSources()) {
            return DataCollector.getForegroundCollector().getCurrentSource();
        }

        // 来自上一个页面路径 扣尾法
        int sourceFrom = -1;
        // Looks up, and removes, a source an earlier page stored for this path. The player page
        // gets 3 here whatever the lookup found. A miss falls back to the current source, and only
        // when that is -1 does control continue below, with sourceFrom still -1.
        if (DataCollector.getForegroundCollector().hasPathSources() && !isKnownFragment()) {
            sourceFrom = DataCollector.getForegroundCollector().getSourceFromPathAndRemove(curPath);
            DebugLog.logDebugPair("页面展示", "getSourceFromPathAndRemove：" + sourceFrom);
            if (curPath.contains("com.zaltatro.android.app.player.PlayerFragment")) {
                return 3;
            }
            if (sourceFrom == -1) {
                if (DataCollector.getForegroundCollector().getCurrentSource() != -1) {
                    return DataCollector.getForegroundCollector().getCurrentSource();
                }
            } else {
                DataCollector.getForegroundCollector().setCurrentSource(sourceFrom);
                return sourceFrom;
            }
        }

        // Defaults: source stays 3 when the launch source is closed, and 5 is the launch-derived
        // value until the switch sets it.
        int source = 3;

        int LocalResultFrom = 5;
        /**--------优化页面来源----------**/
        if (DataCollector.getForegroundCollector().isLaunchSourceClosed()) {
            DataCollector.getForegroundCollector().putPathSource(3, curPath);
        } else {
            // Launch sources 1 and 2 keep their value, 3 becomes 4 and 4 becomes 5. For example,
            // launch source 3 on an ordinary page with current source 5 ends as source 4. Any
            // other launch source takes sourceFrom, which can only be -1 here because a found
            // value already returned above.
            switch (DataCollector.getForegroundCollector().getLaunchSource()) {
                case 1:
                    LocalResultFrom = 1;
                    break;
                case 2:
                    LocalResultFrom = 2;
                    break;
                case 3:
                    LocalResultFrom = 4;
                    break;
                case 4:
                    LocalResultFrom = 5;
                    break;
                default:
                    // 其它启动来源沿用路径中取到的来源
                    LocalResultFrom = sourceFrom;
                    break;
            }

            // On the player page, or while the current source is 3, a page that is not a known
            // fragment stays at 3; known fragments take the launch-derived value.
            if (curPath.contains("com.zaltatro.android.app.player.PlayerFragment") || DataCollector.getForegroundCollector().getCurrentSource() == 3) {
                if (!isKnownFragment()) {
                    source = 3;
                } else {
                    source = LocalResultFrom;
                }
            } else {
                source = LocalResultFrom;
            }
        }

        // Every path that reaches here stores the chosen source for this page path and makes it
        // current for the next page.
        DataCollector.getForegroundCollector().putPathSource(source, curPath);
        DataCollector.getForegroundCollector().setCurrentSource(source);
        return source;
    }

    /**
     * Ids counted as app lifecycle events: start (10), forced start (33), resume, pause, the exit
     * variants, crash, and 7 and 8, which getTypeIdByEventType also gives to dialog and play-bar
     * events.
     */
    public static boolean isAppLifecycleType(int typeId) {
        return typeId == 33 || typeId == 10 || typeId == 11 || typeId == 12 || typeId == 13 || typeId == 14 || typeId == 7 || typeId == 8 || typeId == 15 || typeId == 16;
    }

    /**
     * Show ids, including the additional-layout variants 21 and 23; resolveSource returns -1 for
     * any other id.
     */
    public static boolean isPageShowType(int typeId) {
        return typeId == 1 || typeId == 21 || typeId == 23 || typeId == 3 || typeId == 5;
    }

    /**
     * Clears the collector's path-to-source table, but only when this page is a known fragment.
     */
    void releaseSource() {
        if (isKnownFragment()) {
            // 释放
            DataCollector.getForegroundCollector().releasePathSources();
        }
    }

    /**
     * Reads the page id from the PageInfoAnnotation of the class named by the second ':'-separated
     * segment of viewPath; for example, fragment:a.b.Page:Tab gives class a.b.Page. Returns 0 when
     * viewPath has no ':', when the class cannot be loaded, when the annotation is absent (its
     * null dereference is caught), or when the id equals 528178838. The reflection runs on every
     * call and its duration is logged.
     */
    public int getPageId() {
        long mtime = System.currentTimeMillis();
        int curPageid = 0;
        try {
            String pageName = "";
            if (this.viewPath != null && this.viewPath.length() > 0) {
                String[] tmpstr = this.viewPath.split(":");
                if (tmpstr.length > 1) {
                    pageName = tmpstr[1];

                    DebugLog.logDebugPair("siganid", "className for pageid:"+pageName);

                    Class clazz = Class.forName(pageName);
                    PageInfoAnnotation pageinfo = (PageInfoAnnotation) clazz.getAnnotation(PageInfoAnnotation.class);
                    curPageid = pageinfo.id();

                    DebugLog.logDebugPair("siganid", "curPageid:"+curPageid);

                    if (curPageid == 528178838) {
                        curPageid = 0;
                    }

                }
            }
        } catch (Exception ex) {
            curPageid = 0;
            ex.printStackTrace();
        }

        long etime = System.currentTimeMillis();
        DebugLog.logDebugPair("siganid", "getpageid 耗时:" + (etime - mtime));
        return curPageid;
    }

    /**
     * Page category byte: 2 for page, 1 for frame page, 4 for web, 3 for dialog, and 0 for any
     * other event type.
     */
    public byte getPageType() {
        byte type = 0;
        switch (eventType) {
            case PageShow:
            case PageHide:
                type = 2;
                break;
            case FramePageShow:
            case FramePageHide:
                type = 1;
                break;
            case PageWebShow:
            case PageWebHide:
                type = 4;
                break;
            case DialogShow:
            case DialogHide:
                type = 3;
                break;
        }
        return type;
    }

    public String getViewPath() {
        return viewPath;
    }

    /**
     * 0 stands for a null or empty path.
     */
    public long getViewPathHash() {
        if (!TextUtils.isEmpty(viewPath)) {
            return StringHasher.hashString(viewPath);
        }
        return 0;
    }

    /**
     * Returns null for unmapped event types (id -1) or an empty path. Otherwise it builds a
     * PageData record of hashes rather than text. The title is hashed with String.hashCode and the
     * paths with StringHasher; the last path is hashed only when present, else 0. The raw URL is
     * added only for web shows (id 5). The page id is looked up again here and stored in pageId,
     * replacing any value given through setPageId.
     */
    @Override
    public MessageEncoder getSentResult() {
        MessageEncoder result = null;
        int typeId = getTypeIdByEventType();
        if (typeId <= 0 || viewPath == null || viewPath.length() == 0) {
            return result;
        }
        int titleText = 0;
        if (title != null) {
            titleText = title.hashCode();
        }

        long viewPathHash = 0;
        if (viewPath != null) {
            viewPathHash = StringHasher.hashString(viewPath);
        }

        long last = 0;
        String viewUrl = null;
        if (lastPagePath != null && lastPagePath.length() > 0) {
            last = StringHasher.hashString(lastPagePath);
        }
        if (getTypeIdByEventType() == 5) {
            viewUrl = viewPath;
            DebugLog.logDebugPair("siganid", "设置url:" + viewPath);
        }

        PageDataListVo.PageData record = new PageDataListVo.PageData();

        record.type = getTypeIdByEventType();
        record.time = eventTime;
        record.titleHash = titleText;
        record.uid = uid;
        record.source = sourceFrom;
        record.pathHash = viewPathHash;
        record.lastPathHash = last;

        if (viewUrl != null) {
            record.url = viewUrl;
        }

        int curpageid = getPageId();
        pageId = curpageid;//记录当前页面id
        // Zero means no id, so the record field is left unset.
        if (curpageid != 0 && curpageid != 528178838) {
            record.pageId = curpageid;
        }
        result = record;

        return result;
    }

    @Override
    public String getString() {
        String lastPathStr = "[页面]：" + pageClassName;
        String lastPageStr = "[上个页面]：" + lastPagePath;
        String typeStr = "[类型]：" + eventType.getDescription() + "[typeId]:" + getTypeIdByEventType();
        String pathStr = "[目录]：" + viewPath;
        String pathSource = "[source]：" + sourceFrom;
        String pathhash = "[viewPath]：" + StringHasher.hashString(viewPath);
        String timeStr = "[time]：" + eventTime;
        String text = "[title]:" + title;
        String pageIdstr = "[pageId]:" + pageId;
        String issame = "[lastPagePath.equals(viewPath)]：" + lastPagePath.equals(viewPath);

        return lastPathStr + "\r\n" + lastPageStr + "\r\n" + typeStr + "\r\n" + pathStr + "\r\n" + pathSource + "\r\n" + pathhash + timeStr + text + "\r\n" + pageIdstr + "\r\n" + issame;
    }

    /**
     * Only plain page show (1) and page hide (2) map to 8 and 9; every other id, including 21,
     * gives 0.
     */
    public int getTypeForPairActionStream() {
        int event_type;
        switch (getTypeIdByEventType()) {
            case 1:
                event_type = 8;
                break;
            case 2:
                event_type = 9;
                break;
            default:
                event_type = 0;
                break;
        }
        return event_type;
    }

    /**
     * Numeric id shared by records, source resolution and the pairing streams. Dialog and play-bar
     * events share 7 and 8, ForcePageHide uses 10002, and unmapped types give -1, which
     * getSentResult rejects.
     */
    public int getTypeIdByEventType() {
        int typeId = -1;
        switch (eventType) {
            case PageShow:
                typeId = 1;
                if (additionalLayout) {
                    typeId = 21;
                }
                break;
            case PageHide:
                typeId = 2;
                break;
            case FramePageShow:
                typeId = 3;
                if (additionalLayout) {
                    typeId = 23;
                }
                break;
            case FramePageHide:
                typeId = 4;
                break;
            case PageWebShow:
                typeId = 5;
                break;
            case PageWebHide:
                typeId = 6;
                break;
            case AppStart:
                typeId = 10;
                break;
            case ForceAppStart:
                typeId = 33;
                break;
            case AppResume:
                typeId = 11;
                break;
            case AppPause:
                typeId = 12;
                break;
            case AppExit:
                typeId = 13;
                break;
            case AppExitIn10:
                typeId = 15;
                break;
            case AppExitIn60:
                typeId = 16;
                break;
            case AppCrash:
                typeId = 14;
                break;

            case ForcePageHide:
                typeId = 10002;
                break;
            case DialogShow:
                typeId = 7;
                break;
            case DialogHide:
                typeId = 8;
                break;
            case PlayBarShow:
                typeId = 7;
                break;
            case PlayBarHide:
                typeId = 8;
                break;
            default:
                break;
        }
        return typeId;
    }

    /**
     * Matched by substring against pageClassName, so any class whose name contains one of these
     * entries counts as known.
     */
    String[] knownFragments = {
            "MediaActivity",
            "KanSvTabFragment",
            "XTingMainFragment",
            "TingMainFragment",
            "RecAllTabFragment",

            "KanLiveFragment",
            "KtvMainFragment",

            "NavigationFragment",

            "KanMainFragment",
            "KtvXMainFragment",
            "MineMainFragment"};

    boolean isKnownFragment() {
        for (String className : knownFragments) {
            if (pageClassName.contains(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Derived from the viewPath text alone; it does not read the additionalLayout field set by
     * setAdditionalLayout.
     */
    public boolean isAdditionalLayout() {
        if (TextUtils.isEmpty(viewPath)) {
            return false;
        }
        return viewPath.contains("AdditionalLayout");
    }

    public void setAdditionalLayout(boolean additonalLayout) {
        this.additionalLayout = additonalLayout;
    }

    /**
     * Ignored for every event type except PageShow, so other events keep an empty last path.
     */
    public void setLastPagePath(String lastPagePath) {
        if (this.eventType == EventType.PageShow) {
            this.lastPagePath = lastPagePath;
        }
    }

    /**
     * A null id leaves pageId unchanged, and the call is logged either way; getSentResult later
     * replaces the value.
     */
    public void setPageId(Integer id) {

        if (id != null) {
            this.pageId = id;
        }
        Log.e("selvarel-id", "id = " + id + ", pageName = " + this.viewPath);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stream message carrying the mapped event type, the hashed viewPath as parent path, and the
     * raw viewPath as its origin.
     */
    @Override
    public PairActionStream toPairActionStream() {
        PairActionStream pairActionStream = new PairActionStream();
        Payload payload = new Payload();
        pairActionStream.setPayload(payload);

        payload.setEvent_type(getTypeForPairActionStream());

        Event_info event_info = new Event_info();
        payload.setEvent_info(event_info);
        event_info.setParent_path(StringHasher.hashString(viewPath));
        event_info.setOrigin_parent_path(viewPath);

        return pairActionStream;
    }

    /**
     * Fills in the screen resolution, a timestamp in seconds, the hashed and raw viewPath,
     * parentPath, the title when non-empty, and the cached pageId. pageId is only current after
     * getSentResult or setPageId has run. An exception part-way is reported, and the partly filled
     * bean is still returned.
     */
    @Override
    public UploadPairBean toUploadPairBean() {
        UploadPairBean uploadPairBean = new UploadPairBean();

        try {

            com.zaltatro.common.datacollect.pair.vo.Payload payload = new com.zaltatro.common.datacollect.pair.vo.Payload();
            uploadPairBean.setPayload(payload);

            int eventType = getTypeForPairActionStream();

            payload.setEvent_type(eventType);

            com.zaltatro.common.datacollect.pair.vo.Event_info eventInfo = new com.zaltatro.common.datacollect.pair.vo.Event_info();
            payload.setEvent_info(eventInfo);

            int[] resolution = SystemUtils.getScreenResolution(AppState.getContext());

            ArrayList<Integer> mainScreenList = new ArrayList<Integer>();
            mainScreenList.add(resolution[0]);
            mainScreenList.add(resolution[1]);
            payload.setMain_screen(mainScreenList);
            payload.setTimestamp(System.currentTimeMillis() / 1000);
            eventInfo.setPath(StringHasher.hashString(viewPath));

            String originPath = viewPath;
            eventInfo.setOrigin_path(originPath);
            eventInfo.setOrigin_parent_path(parentPath);
            if (title != null && title.length() > 0) {
                eventInfo.setOrigin_content(title);
            }
            eventInfo.setPageId(pageId);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return uploadPairBean;
    }

}
