/*
 * Carries a collection's first-play record from a cursor to ObleVelDao.getFreePlayTime; the Dao
 * fills it through the setters and reads back only the play time.
 */
package app.oblevel;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * One row of free_listen_special_record as read by ObleVelDao. playTime holds that row's
 * start_play_time column, the server time of the first recorded play.
 */
public class ObleVelPlayTimeEntity {
    private int id;
    private long globalCollectionId;
    private long playTime;
    /**
     * The user the row belongs to, the current user when written by ObleVelDao.
     */
    private long userId;

    /**
     * 0 when never set. ObleVelDao returns the same 0 when no row exists.
     */
    public long getPlayTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 383789688746533L);
            if (proxyResult.isSupported) return (Long) proxyResult.result;
        }
        return playTime;
    }

    public void setGlobalCollectionId(long collectionId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(collectionId, this, 383785393779236L);
            if (proxyResult.isSupported) return;
        }
        globalCollectionId = collectionId;
    }

    /**
     * No SwordProxy check here, unlike the other setters.
     */
    public void setId(int newId) {
        id = newId;
    }

    /**
     * Called with start_play_time from the cursor; no other shown code changes it.
     */
    public void setPlayTime(long playTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(playTime, this, 383793983713830L);
            if (proxyResult.isSupported) return;
        }
        this.playTime = playTime;
    }

    public void setUserId(long newUserId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(newUserId, this, 383776803844642L);
            if (proxyResult.isSupported) return;
        }
        userId = newUserId;
    }

    /**
     * Built for the debug log line in getFreePlayTime.
     */
    @Override
    public String toString() {
        return "ObleVelByDayCountEntity{id=" + id + ", userid=" + userId +
                ", global_collection_id=" + globalCollectionId + ", playTime=" + playTime + '}';
    }
}
