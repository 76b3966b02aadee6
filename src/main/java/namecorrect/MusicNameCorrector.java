/*
 * Collects songs from FeeGoods lists and corrects stored songs whose names are wrong. addSongs
 * keeps only audio items keyed by mix id and hands that map to a background executor. addGoods
 * merges it into the shared pendingGoods map and then either schedules one delayed check or, once
 * 20 entries wait, checks at once. checkAndCorrect drains the map under the instance lock and asks
 * the song DAO which stored songs are misnamed. It rewrites their display, artist and track names,
 * saves them in one update, and logs and reports each change.
 */
package namecorrect;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.common.utils.stacktrace.InstructionHandler;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.mediastore.FeeGoods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 歌名纠正器
 *
 * @describe 收集歌曲信息，对本地库中歌名有误的歌曲：
 * <pre>
 *     1.更新本地歌曲表数据
 *     2.上报日志
 * </pre>
 */
public class MusicNameCorrector {

    private static final String TAG = "MusicNameCorrector";
    /**
     * Batch size: once this many entries are pending, the check runs at once instead of waiting
     * for the delay.
     */
    private static final int collectCount = 20;
    /**
     * Ten minutes, that is 600000 ms.
     */
    private static final long checkDelayMillis = TimeUnit.MINUTES.toMillis(10);

    /**
     * True while a delayed checkTask is posted; volatile because addGoods on the executor thread
     * reads it and the posted task clears it.
     */
    private volatile boolean pending;
    private WorkScheduler scheduler = new InstructionHandler(TAG);
    /**
     * Keyed by mix id, so a later entry for the same id replaces the earlier one; changed only
     * inside synchronized(this).
     */
    private Map<Long, MusicInfo2> pendingGoods = new HashMap<>();
    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // Clearing pending first lets goods arriving during this check schedule a fresh
            // delayed run.
            pending = false;
            checkAndCorrect();
        }
    };
    private CollectionUtil.Converter<MusicInfo2> infoFormatter = new CollectionUtil.Converter<MusicInfo2>() {
        @Override
        public Object convert(MusicInfo2 musicInfo) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(musicInfo, this, 534448550728755L);
                if (result.isSupported) {
                    return result.result;
                }
            }

            return musicInfo.mixId + ", " + musicInfo.hash + ", " + musicInfo.name;
        }
    };

    private MusicNameCorrector() {

    }

    /**
     * Runs on the executor thread that addSongs posts to.
     */
    private void addGoods(@NonNull Map<Long, MusicInfo2> keyValues) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(keyValues, this, 534435665826864L);
            if (result.isSupported) {
                return;
            }
        }

        synchronized (this) {
            pendingGoods.putAll(keyValues);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "add goods:\n" + CollectionUtil.join("\n", keyValues.values(), infoFormatter));
        }
        // Example: with 5 pending and 3 added, 8 < 20, so a delayed check is posted only if none
        // is already waiting; with 18 pending and 4 added, 22 >= 20 and the check runs now.
        if (pendingGoods.size() < collectCount) {
            if (!pending) {
                pending = true;
                //首条加入后，至少等待 checkDelayMillis 再检查
                scheduler.postDelayed(checkTask, checkDelayMillis);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "pendings " + pendingGoods.size() + " < " + collectCount + (pending ? ", already pending, pass..." : ", delay " + checkDelayMillis + " ms"));
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "pendings " + pendingGoods.size() + " >= " + collectCount + ", check now");
            }
            // Cancels the posted task so it does not fire later on a map this call is about to
            // drain.
            scheduler.removeCallbacks(checkTask);
            pending = false;
            checkAndCorrect();
        }
    }

    private void checkAndCorrect() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 534439960794161L);
            if (result.isSupported) {
                return;
            }
        }

        Map<Long, MusicInfo2> goods;
        synchronized (this) {
            // Copying and clearing under the lock means entries added meanwhile wait for the next
            // check instead of being lost or seen twice.
            goods = new HashMap<>(pendingGoods);
            pendingGoods.clear();
            pending = false;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "checkAndCorrect:\n" + CollectionUtil.join("\n", goods.values(), infoFormatter));
        }
        // The DAO gets every drained entry and returns the stored songs it finds misnamed; null
        // and an empty list both mean nothing to update.
        List<KGMusic> wrongNameMusics = KugouSongsDao.getWrongNameMusics(goods);
        if (!(wrongNameMusics == null || wrongNameMusics.isEmpty())) {
            for (KGMusic musicInDB : wrongNameMusics) {
                if (musicInDB == null) {
                    continue;
                }
                // Matched back by mix id; a returned song with no entry keeps its stored names but
                // is still passed to updateMusicNames below.
                MusicInfo2 newGood = goods.get(musicInDB.getMixId());
                if (newGood == null) {
                    continue;
                }
                applyCorrection(musicInDB, newGood.name);
            }
            // All songs are written in one call after every correction has been applied in memory.
            KugouSongsDao.updateMusicNames(wrongNameMusics);
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "checkAndCorrect-no wrongNameMusics");
            }
        }
    }

    /**
     * Lazy singleton: the holder class is initialised on first use, which the JVM does exactly
     * once.
     */
    public static MusicNameCorrector getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 534427075891766L);
            if (result.isSupported) {
                return (MusicNameCorrector)result.result;
            }
        }

        return SingletonHolder.get();
    }

    private static class SingletonHolder {
        private static MusicNameCorrector instance = new MusicNameCorrector();

        static MusicNameCorrector get() {
            return instance;
        }
    }

    /**
     * Splits the new name with segmentText, taking part 0 as artist and part 1 as track. Example:
     * parts [A, B] set display name to newName, artist to A and track to B; fewer than two parts
     * leaves both null and the song unchanged.
     */
    private void applyCorrection(@NonNull KGMusic musicInDB, String newName) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(musicInDB, newName, this, 534444255761458L);
            if (result.isSupported) {
                return;
            }
        }

        if (TextUtils.isEmpty(newName)) {
            return;
        }
        String artistName = null;
        String trackName = null;
        String[] parts = ArtistMatcherHelper.segmentText(newName);
        if (parts != null && parts.length >= 2) {
            artistName = parts[0];
            trackName = parts[1];
        }
        // Proceeds when at least one of artist and track is non-empty.
        if (TextUtils.isEmpty(artistName) && TextUtils.isEmpty(trackName)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logWarning(TAG, "setNewName-artist and track empty, pass");
            }
            return;
        }
        String log = "sid: " + musicInDB.getSid() + ", " +
                "mixid: " + musicInDB.getMixId() + ", " +
                "hash: " + musicInDB.getHashValue() + ", " +
                "old: " + musicInDB.getDisplayName() + ", " +
                "new: " + newName + ", " +
                "artist: " + artistName + ", " +
                "track: " + trackName;
        // Only the in-memory object changes here; checkAndCorrect persists it.
        musicInDB.setDisplayName(newName);
        musicInDB.setArtistName(artistName);
        musicInDB.setTrackName(trackName);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "setNewName-" + log);
        }
        PlayerLogger.logSimple(TAG, log);
        // Each change goes to the player log and is also sent as a report under this fixed id.
        ERM.getInstance().report(11245249, 1, log);
    }

    /**
     * Null or empty lists are ignored, and null items or items whose type is not "audio" are
     * skipped; duplicate mix ids keep the last item.
     */
    public void addSongs(final List<FeeGoods> goodsList) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(goodsList, this, 534431370859063L);
            if (result.isSupported) {
                return;
            }
        }

        if (!(goodsList == null || goodsList.isEmpty())) {
            final Map<Long, MusicInfo2> goods = new HashMap<>();
            for (FeeGoods goodsItem : goodsList) {
                if (goodsItem == null || !"audio".equals(goodsItem.getType())) {
                    continue;
                }
                long mixId = goodsItem.getMixId();
                String hash = goodsItem.getHash();
                String name = goodsItem.getName();
                goods.put(mixId, new MusicInfo2(mixId, hash, name));
            }
            // The map is fully built on the caller's thread and not touched again here before
            // addGoods reads it on the executor.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    addGoods(goods);
                }
            });
        }
    }

    /**
     * Holds one song's mix id, hash and name; the fields are public and mutable.
     */
    public static class MusicInfo2 {
        public long mixId;
        public String hash;
        public String name;

        public MusicInfo2(long mixId, String hash, String name) {
            this.mixId = mixId;
            this.hash = hash;
            this.name = name;
        }

        @Override
        public String toString() {
            return "MusicInfo{" +
                    "mixid=" + mixId +
                    ", hash='" + hash + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
