/*
 * Keeps one shared count of followed entries and a list of them without repeated kugouIds, driven
 * by incoming follow-change messages. handleFollowChange drops messages whose addtime is older
 * than a nonzero lastRefreshTime and parses the rest with MsgEntityParser. When the parsed item
 * reports isLive(), it counts up and adds the item; otherwise it counts down and removes it. It
 * then posts a FollowChangeEvent on the default EventBus. The list is a CopyOnWriteArrayList, so
 * iteration works on a snapshot while it changes. Public methods first offer the call to
 * SwordProxy and skip the local body when it reports the call supported.
 */
package myfollow;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.follow.FollowArtistRoomInfo;
import follow.FollowChangeEvent;
import message.MsgEntityParser;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class FollowChangeHandler {
    private static final String TAG = "b";
    private static final long REFRESH_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(3);
    public static volatile FollowChangeHandler instance;
    /**
     * Holds at most one entry per kugouId when filled through addItem.
     */
    private CopyOnWriteArrayList<FollowArtistRoomInfo> followItems = new CopyOnWriteArrayList<>();
    private int totalCount;
    /**
     * Raised by onFollowed and lowered by onUnfollowed, never below 0.
     */
    private int followingCount = 0;
    private int fansCount = 0;
    private int pendingCount = 1;
    private boolean enabled = true;
    private boolean refreshing = false;
    /**
     * A value of 0 means there is no cutoff: stale-message filtering starts only once this is
     * nonzero.
     */
    private long lastRefreshTime = 0;
    private boolean hasPending = false;

    /**
     * Creates the shared instance lazily, on the first call that the proxy does not handle.
     */
    public static FollowChangeHandler getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult9 = SwordProxy.proxy0Arg(null, 407669707268133L);
            if (proxyResult9.isSupported) {
                return (FollowChangeHandler) proxyResult9.result;
            }
        }
        if (instance == null) {
            synchronized (FollowChangeHandler.class) {
                instance = new FollowChangeHandler();
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult15 = SwordProxy.proxy0Arg(this, 407678297202727L);
            if (proxyResult15.isSupported) {
                return ((Boolean) proxyResult15.result).booleanValue();
            }
        }
        return this.enabled;
    }

    public int getFollowingCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult16 = SwordProxy.proxy0Arg(this, 407699772039716L);
            if (proxyResult16.isSupported) {
                return ((Integer) proxyResult16.result).intValue();
            }
        }
        return this.followingCount;
    }

    public int getFansCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult17 = SwordProxy.proxy0Arg(this, 407686887137825L);
            if (proxyResult17.isSupported) {
                return ((Integer) proxyResult17.result).intValue();
            }
        }
        return this.fansCount;
    }

    public int getTotalCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult18 = SwordProxy.proxy0Arg(this, 407742721713190L);
            if (proxyResult18.isSupported) {
                return ((Integer) proxyResult18.result).intValue();
            }
        }
        return this.totalCount;
    }

    public CopyOnWriteArrayList<FollowArtistRoomInfo> getFollowItems() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult19 = SwordProxy.proxy0Arg(this, 407725541844002L);
            if (proxyResult19.isSupported) {
                return (CopyOnWriteArrayList) proxyResult19.result;
            }
        }
        // Recreates the list if it is null, so the local path never returns null.
        if (this.followItems == null) {
            this.followItems = new CopyOnWriteArrayList<>();
        }
        return this.followItems;
    }

    private void onFollowed() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 407708361974310L).isSupported) {
            this.followingCount++;
        }
    }

    private void onUnfollowed() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 407712656941607L).isSupported) {
            this.followingCount--;
            // Clamped so that an unfollow arriving at count 0 leaves 0 instead of -1.
            if (this.followingCount < 0) {
                this.followingCount = 0;
            }
        }
    }

    private void addItem(FollowArtistRoomInfo model) {
        // A null model is ignored.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(model, this, 407716951909408L).isSupported || model == null) {
            return;
        }
        // Linear scan. If an entry with the same kugouId is already present, the model is dropped
        // instead of added twice.
        Iterator<FollowArtistRoomInfo> it = getFollowItems().iterator();
        while (it.hasNext()) {
            FollowArtistRoomInfo item = it.next();
            if (item != null && item.kugouId == model.kugouId) {
                return;
            }
        }
        getFollowItems().add(model);
    }

    private void removeItem(FollowArtistRoomInfo model) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(model, this, 407721246876705L).isSupported || this.followItems == null) {
            return;
        }
        // Removes null entries and entries with the same kugouId
        for (FollowArtistRoomInfo item : getFollowItems()) {
            if (item == null || item.kugouId == model.kugouId) {
                // Removing during the for-each is allowed because the CopyOnWriteArrayList
                // iterator walks a snapshot and does not throw ConcurrentModificationException.
                getFollowItems().remove(item);
            }
        }
    }

    public void handleFollowChange(MsgEntity msg) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(msg, this, 407759901582882L).isSupported) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(TAG, "handleFollowChangeMsg[ " + msg + "]");
                DebugLog.logInfoWithStack(TAG, "handleFollowChangeMsg[ addtime=" + msg.addtime + " ;lastRefreshTime= " + this.lastRefreshTime + "]");
            }
            // Example: with lastRefreshTime 1000, addtime 990 is dropped while 1000 or more
            // passes. With lastRefreshTime 0, every message passes.
            if (this.lastRefreshTime != 0 && msg.addtime < this.lastRefreshTime) {
                DebugLog.logErrorPair(TAG, "handleFollowChangeMsg addtime is timeout,so ignore.");
                return;
            }
            // A null parse result changes nothing and posts no event; it only logs, and only when
            // anyLogEnabled is set.
            FollowArtistRoomInfo followInfo = MsgEntityParser.parseLiveMessage(msg);
            if (followInfo != null) {
                if (followInfo.isLive()) {
                    onFollowed();
                    addItem(followInfo);
                } else {
                    onUnfollowed();
                    removeItem(followInfo);
                }
                // Posted after the count and list are updated, so subscribers reading
                // getFollowingCount or getFollowItems see the new state.
                EventBus.getDefault().post(new FollowChangeEvent(isEnabled(), 2, getFollowingCount(), followInfo));
            } else if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "handleFollowChangeMsg err.");
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(TAG, "handleFollowChangeMsg[ " + getFollowingCount() + "]");
            }
        }
    }
}
