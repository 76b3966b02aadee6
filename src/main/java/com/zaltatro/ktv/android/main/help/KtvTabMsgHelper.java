package com.zaltatro.ktv.android.main.help;

import android.text.TextUtils;

import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.common.global.GlobalUser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The KTV tab's message tip (KtvTabMsgIconDelegate), read from the message center. The tip tags
 * (star, visitremind, comments, kgift, fans, in priority order) are counted unread; the counts
 * are kept as a snapshot for the user. checkShowTips answers null when none of them is unread,
 * else the tip of the first unread tag; its shown flag is set only when that tag's count grew
 * since the last snapshot (the first check of a user only takes the snapshot).
 */
public class KtvTabMsgHelper {

    private static final String TAG = "KtvTabMsgHelper";

    private static final String[] TIP_TAGS = {"star", "visitremind", "comments", "kgift", "fans"};

    private static final KtvTabMsgHelper INSTANCE = new KtvTabMsgHelper();

    private long snapshotUserId;

    private Map<String, Integer> snapshot;

    public static KtvTabMsgHelper getInstance() {
        return INSTANCE;
    }

    public synchronized boolean hasSnapshotForUser() {
        return snapshot != null && snapshotUserId == GlobalUser.getUserId();
    }

    /** The tip for the tab, counted on an io thread and delivered on the main thread; null when no tip tag is unread. */
    public Observable<TabTips> checkShowTips() {
        return Observable.fromCallable(new Callable<TabTips>() {
            @Override
            public TabTips call() {
                return buildTips();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private synchronized TabTips buildTips() {
        long userId = GlobalUser.getUserId();
        Map<String, Integer> previous = snapshotUserId == userId ? snapshot : null;
        Map<String, Integer> counts = new HashMap<>();
        TabTips tips = null;
        for (int i = 0; i < TIP_TAGS.length; i++) {
            String tag = TIP_TAGS[i];
            int unread = MsgStore.getUnreadCountOf(tag);
            counts.put(tag, unread);
            if (tips == null && unread > 0) {
                Integer before = previous != null ? previous.get(tag) : null;
                tips = buildTip(tag, i, before != null && unread > before);
            }
        }
        snapshot = counts;
        snapshotUserId = userId;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "checkShowTips: " + counts + " tips=" + tips);
        }
        return tips;
    }

    private static TabTips buildTip(String tag, int priority, boolean shown) {
        TabTips tips = new TabTips();
        tips.type = tag;
        tips.priority = priority;
        tips.shown = shown;
        MsgListEntity page = MsgStore.loadMsgPage(tag, -1L, 1);
        MsgEntity latest = page != null && page.d != null && !page.d.isEmpty() ? page.d.get(0) : null;
        if (latest != null && !TextUtils.isEmpty(latest.message)) {
            try {
                JSONObject json = new JSONObject(latest.message);
                tips.text = json.optString("alert");
                tips.avatarUrl = json.optString("avatar");
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return tips;
    }

    /** One tip: the message tag (opens that tab of the message page), text, sender avatar. */
    public static class TabTips {
        public String type;
        public String text;
        public String avatarUrl;
        /** True when the tip is for a message newer than the last snapshot. */
        public boolean shown;
        private int priority;

        /** The tag's place in the tip order, 0 first. */
        public int getPriority() {
            return priority;
        }

        @Override
        public String toString() {
            return "TabTips{" + type + ", " + text + ", shown=" + shown + "}";
        }
    }
}
