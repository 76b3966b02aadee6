/*
 * Process-wide singleton that times pages keyed by a page-class string and reports the durations
 * through ApmMgrDelegate. startTiming and startTimingWith record a start time per key in
 * startTimes. stopTiming adds the elapsed time to totalDuration and forgets the key. reportTiming
 * reports one page's elapsed time without stopping it. reportTotal reports the accumulated total,
 * keeps it as lastDuration and resets the state. loadPageInfo fetches the page list whose values
 * reportTiming sends as "para" when the caller passes 0. Apart from getInstance there is no
 * locking, and each method first defers to SwordProxy when switches3 is set.
 */
package com.zaltatro.ktv.android.common.util;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.dto.sing.scommon.PageInfo;
import com.zaltatro.dto.sing.scommon.ReportPageInfo;
import com.zaltatro.ktv.android.protocol.base.GetPageInfoListProtocol;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.filecache.CommentListError;

import java.util.HashMap;
import java.util.Map;

public class PageTimeTracker {
    private Context context;
    private static volatile PageTimeTracker instance;
    private static final Object instanceLock = new Object();
    private long totalDuration = 0L;
    private long lastDuration = 0L;
    /**
     * Maps a page-class key to its start time in milliseconds; a key is present only while its
     * page is being timed.
     */
    private Map<String, Long> startTimes = new HashMap<>();
    private ReportPageInfo pageInfo;

    private PageTimeTracker(Context context) {
        this.context = context;
    }

    public static PageTimeTracker getInstance(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 221384089499160L);
            if (result.isSupported) {
                return (PageTimeTracker) result.result;
            }
        }

        // Only the first call's context is used; later calls return the same instance. Storing the
        // application context keeps the singleton from holding a shorter-lived Context.
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new PageTimeTracker(context.getApplicationContext());
            }

            return instance;
        }
    }

    private String getPageValue(String pageCode) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pageCode, this, 221427039172634L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // Matching uses the short class name, compared without regard to case.
        pageCode = this.getPageCode(pageCode);
        if (this.pageInfo != null && !CollectionUtil.isEmpty(this.pageInfo.getPageList())) {
            for (PageInfo info : this.pageInfo.getPageList()) {
                if (pageCode.equalsIgnoreCase(info.getPageCode())) {
                    return info.getPageValue() + "";
                }
            }
        }
        // Returns "0" when no page list has loaded yet or no entry matches.
        return "0";
    }

    private String getPageCode(String pageClass) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pageClass, this, 221435629107228L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // Without a dot, lastIndexOf gives -1 and the whole string is kept. For example,
        // "com.a.HomeActivity" becomes "HomeActivity" and "Home" stays "Home".
        return pageClass.substring(pageClass.lastIndexOf(".") + 1);
    }

    public void stopTiming(String pageClass) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(pageClass, this, 221414154270239L).isSupported) {
            return;
        }
        // A stop without a matching start is ignored. Removing the key makes a second stop add
        // nothing.
        if (this.startTimes.containsKey(pageClass)) {
            this.totalDuration += System.currentTimeMillis() - this.startTimes.get(pageClass);
            this.startTimes.remove(pageClass);
        }
    }

    public long getLastDuration() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 221401269368348L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return this.lastDuration;
    }

    public void reportTiming(String pageClass, int para, int para1) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(pageClass, para, para1, this, 221431334139931L).isSupported) {
            return;
        }
        // Only pages currently being timed are reported. The start time stays in place and
        // totalDuration is unchanged, so a later stopTiming still counts this page.
        if (this.startTimes.containsKey(pageClass)) {
            ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.KTV_PAGE_DURATION, -2L);
            long now = System.currentTimeMillis();
            long start = this.startTimes.get(pageClass);
            long duration = now - start;
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.KTV_PAGE_DURATION, "ktv_datetime", duration + "");
            // A non-zero para from the caller takes precedence over the value looked up from
            // pageInfo.
            if (para != 0) {
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.KTV_PAGE_DURATION, "para", para + "");
            } else {
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.KTV_PAGE_DURATION, "para", this.getPageValue(pageClass));
            }

            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.KTV_PAGE_DURATION, "para1", para1 + "");
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.KTV_PAGE_DURATION, true);
            ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.KTV_PAGE_DURATION, -2L);
        }
    }

    public void reportTotal(boolean main) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(main, this, 221418449238040L).isSupported) {
            return;
        }
        // A zero total reports nothing and also leaves startTimes untouched.
        if (this.totalDuration > 0L) {
            ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.KTV_TOTAL_DURATION, -2L);
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.KTV_TOTAL_DURATION, "ktv_datetime", this.totalDuration + "");
            if (main) {
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.KTV_TOTAL_DURATION, "para", "1");
            } else {
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.KTV_TOTAL_DURATION, "para", "2");
            }

            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.KTV_TOTAL_DURATION, true);
            ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.KTV_TOTAL_DURATION, -2L);
            // Keeping the reported total lets getLastDuration return it after the reset. Clearing
            // startTimes discards every page still being timed.
            this.lastDuration = this.totalDuration;
            this.totalDuration = 0L;
            this.startTimes.clear();
        }
    }

    public void loadPageInfo(final int type, final boolean retry) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(type, retry, this, 221422744205337L).isSupported) {
            return;
        }
        (new GetPageInfoListProtocol(this.context)).fetchPageInfoList(new GetPageInfoListProtocol.Callback() {
            @Override
            public void onSuccess(ReportPageInfo pageInfo) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy1Arg(pageInfo, this, 221942435255834L).isSupported) {
                    return;
                }
                // An empty or null response keeps any previously loaded page list.
                if (pageInfo != null && !CollectionUtil.isEmpty(pageInfo.getPageList())) {
                    PageTimeTracker.setPageInfo(PageTimeTracker.this, pageInfo);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage, CommentListError error) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy3Arg(statusCode, errorMessage, error, this, 221946730223131L).isSupported) {
                    return;
                }
                // 失败时重试一次
                if (retry) {
                    // Passing false caps each loadPageInfo call at two attempts.
                    PageTimeTracker.this.loadPageInfo(type, false);
                }
            }
        }, type, retry);
    }

    public void startTiming(String pageClass) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(pageClass, this, 221405564335645L).isSupported) {
            return;
        }
        this.startTimingWith(pageClass, false);
    }

    public void startTimingWith(String pageClass, boolean replay) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(pageClass, replay, this, 221409859302942L).isSupported) {
            return;
        }
        // An existing start is kept unless replay is true. For example, a start at 1000 followed
        // by startTiming at 3000 keeps 1000, while startTimingWith(key, true) moves it to 3000.
        if (!this.startTimes.containsKey(pageClass) || replay) {
            this.startTimes.put(pageClass, System.currentTimeMillis());
        }
    }

    public void setTotalDuration(long value) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(value, this, 221396974401051L).isSupported) {
            return;
        }
        // Replaces the accumulated total outright instead of adding to it.
        this.totalDuration = value;
    }

    /**
     * Static and package-visible so that the anonymous callback in loadPageInfo can set the
     * private field.
     */
    static void setPageInfo(PageTimeTracker tracker, ReportPageInfo pageInfo) {
        tracker.pageInfo = pageInfo;
    }
}
