package com.zaltatro.android.msgcenter;

import android.os.Looper;

import androidx.annotation.Nullable;

import com.zaltatro.android.msgcenter.manager.ChatBatchGetFriendManager;
import com.zaltatro.common.msgcenter.activity.BaseMsgCenterFragment;
import com.zaltatro.common.msgcenter.utils.TimeTakenLogger;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.userinfo.entity.FriendEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.msgcenter4.MsgCenterEntity;
import draranex.MsgTraceReporter;

/**
 * Shared state of the message center list page: the shown entries (messageList), the chat entries
 * in display order (pendingItems), the friends (friendEntities) and group ids (selectedIds) whose
 * names are still to be filled in, and the load trace (itemFilter). Subclasses fill the lists and
 * receive friend infos through onFriendInfoLoaded.
 */
public class BaseMsgCenterCommonFragment extends BaseMsgCenterFragment implements ChatBatchGetFriendManager.CallbackGetFriend {

    protected List<MsgCenterEntity> messageList = Collections.synchronizedList(new ArrayList<MsgCenterEntity>());
    protected final List<MsgCenterEntity> pendingItems = Collections.synchronizedList(new ArrayList<MsgCenterEntity>());
    protected ArrayList<FriendEntity> friendEntities = new ArrayList<>();
    protected ArrayList<Integer> selectedIds = new ArrayList<>();
    protected TimeTakenLogger itemFilter = new TimeTakenLogger();
    /** The chat entry picked for deletion; the UI handler removes it from messageList. */
    protected MsgCenterEntity chatItem;

    private final Object firstStartLock = new Object();

    /** Entries already reported as exposed, each at most once per fragment. */
    private final ArrayList<MsgCenterEntity> exposedItems = new ArrayList<>();

    /**
     * Read state for reports: a row counts as unread when needCount >= 0 and count > 0.
     */
    public static String getReportExtra(MsgCenterEntity entity) {
        return entity != null && entity.needCount >= 0 && entity.count > 0 ? "未读" : "已读";
    }

    /** Keeps the loaded friends; the subclass applies them to messageList. */
    @Override
    public void onFriendInfoLoaded(@Nullable ArrayList<FriendEntity> list) {
        if (list != null) {
            friendEntities.addAll(list);
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        synchronized (firstStartLock) {
            firstStartLock.notifyAll();
        }
    }

    /**
     * Blocks the calling work thread until the page has first been shown, so the list is posted to
     * a started page. Returns at once on the main thread.
     */
    protected void waitForFragmentFirstStart() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        synchronized (firstStartLock) {
            while (!isFragmentFirstStartInvoked()) {
                try {
                    firstStartLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Called when the list has been refreshed; subclasses redraw. */
    protected void onRefreshFinished() {
    }

    /**
     * Reports the rows whose index lies in [first, last] of the given list, each entry once.
     */
    public void reportExposure(ArrayList<MsgCenterEntity> list, int first, int last) {
        if (list == null || list.isEmpty()) {
            return;
        }
        synchronized (exposedItems) {
            ArrayList<MsgCenterEntity> rows = new ArrayList<>(list);
            for (int i = Math.max(first, 0); i <= last && i < rows.size(); i++) {
                MsgCenterEntity item = rows.get(i);
                if (item != null && !exposedItems.contains(item)) {
                    MsgTraceReporter.reportWithStatus(item.msgEntity, 2, System.currentTimeMillis(), getReportExtra(item), "消息中心");
                    exposedItems.add(item);
                }
            }
        }
    }

    /**
     * Stores the unread total of the shown entries (rows with needCount >= 0) for the red dot.
     */
    protected void saveRedDotCounts() {
        int total = 0;
        synchronized (messageList) {
            for (MsgCenterEntity item : messageList) {
                if (item != null && item.needCount >= 0 && item.count > 0) {
                    total += item.count;
                }
            }
        }
        CommonSettingPrefs.getInstance().setUnreadCount(total);
    }

    /**
     * A session setting of tag changed: its entries take the new status, and the red dot is saved
     * again when save is true.
     */
    protected void updateUnreadState(String tag, int status, boolean save) {
        if (tag == null) {
            return;
        }
        synchronized (messageList) {
            for (MsgCenterEntity item : messageList) {
                if (item != null && tag.equals(item.tag)) {
                    item.status = status;
                }
            }
        }
        if (save) {
            saveRedDotCounts();
        }
    }
}
