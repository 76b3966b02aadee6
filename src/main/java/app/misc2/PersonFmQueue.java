package app.misc2;

import android.content.Context;
import android.os.HandlerThread;

import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The personal FM queue. Statically: the fetch state shared by the typed batch starts of
 * PlaybackServiceUtil (read back into QueueInfo) and the lock of queue inserts. Per player: the
 * song changes of KGPlayerManager, handed to a PlayQueueManager that keeps the queue filled.
 */
public class PersonFmQueue {
    /** Shared fetch state; PlaybackServiceUtil writes it under PersonFmQueue.class. */
    public static final StateHolder state = new StateHolder();
    /** Held while songs are inserted into the play queue. */
    public static final ReentrantLock listLock = new ReentrantLock();

    private final PlayQueueManager queueManager;

    public PersonFmQueue(Context context) {
        // PlayQueueManager's requests run synchronously on this looper, so it is a thread of its own.
        HandlerThread thread = new HandlerThread("PersonFmQueue");
        thread.start();
        this.queueManager = new PlayQueueManager(context, thread.getLooper());
    }

    /**
     * A started song goes to onSongStart. A song that ended goes to onNextSong when it was played
     * to its end (played ms at least the duration), otherwise to onSkipSong as skipped by the
     * user. A call without a song, or while no channel plays, has nothing to report.
     */
    public void onSongChanged(KGPlayerManager manager, KGTalleRel song, int durationSec, boolean isQueue,
                              boolean started, boolean queueChanged, long playedMs) {
        if (manager == null || song == null) {
            return;
        }
        // The refill reads the queue manager's channel: hand it the channel the queue plays now
        // (the one the service publishes) when that is another one (another fm id, or to/from none).
        Channel playing = PlaybackServiceUtil.getCurrentChannel(), held = queueManager.getChannel();
        if (playing == null ? held != null : held == null || held.getFmId() != playing.getFmId()) {
            queueManager.setChannel(playing);
        }
        if (playing == null) {
            return;
        }
        if (started) {
            queueManager.onSongStart(manager, song);
        } else if (durationSec > 0 && playedMs >= durationSec * 1000L) {
            queueManager.onNextSong(manager, song, false);
        } else {
            queueManager.onSkipSong(manager, song, true);
        }
    }

    public static class StateHolder {
        private int fetchCount;
        private int fetchLimit;
        private JSONObject cacheJson;
        private JSONArray cacheArray;
        private String cacheText;

        public int getFetchCount() {
            return fetchCount;
        }

        public void setFetchCount(int fetchCount) {
            this.fetchCount = fetchCount;
        }

        public int getFetchLimit() {
            return fetchLimit;
        }

        public void setFetchLimit(int fetchLimit) {
            this.fetchLimit = fetchLimit;
        }

        public JSONObject getCacheJson() {
            return cacheJson;
        }

        public void setCacheJson(JSONObject cacheJson) {
            this.cacheJson = cacheJson;
        }

        public void setCacheArray(JSONArray cacheArray) {
            this.cacheArray = cacheArray;
        }

        public String getCacheText() {
            return cacheText;
        }

        /** Forgets the fetch settings and cached data of the previous typed start. */
        public void reset() {
            fetchCount = 0;
            fetchLimit = 0;
            cacheJson = null;
            cacheArray = null;
            cacheText = null;
        }
    }
}
