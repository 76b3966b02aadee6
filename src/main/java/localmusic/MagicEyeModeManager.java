/*
 * Keeps a lazily created singleton that indexes a filtered list of local tracks into lookups by
 * artist, album key, file name and related mix id. refresh does this only when mode is 1. It runs
 * the work on the calling thread through updateInfo, or on the RxJava io scheduler through
 * updateInBackground, whose subscriptions go into a lazily made tracker. Both paths run the input
 * through LocalMusicFilterManger before indexMusic. indexMusic fills new maps, assigns them under
 * the instance lock, sets updated and wakes threads waiting on lock. After that, updateInfo and
 * refreshFromLocal post a CounterBox(1) event on EventBus when notify is true.
 */
package localmusic;

import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.android.mymusic.localmusic.LocalMusicFilterManger;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import holder.CounterBox;
import subscription.SubscriptionTracker;
import rx.functions.Actions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MagicEyeModeManager {
    /**
     * refresh and isMagicEyeEnabled treat only the value 1 as enabled.
     */
    private int mode;
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile MagicEyeModeManager instance;
    /**
     * indexMusic sets this to false before building and to true once the new maps are assigned,
     * just before waking waiters on lock.
     */
    private boolean updated;
    private SubscriptionTracker subscriptionManager;
    private Map<Long, Long> idToTimestamp = new ConcurrentHashMap<>();
    /**
     * indexMusic only adds to this map and never clears it, so ids from earlier runs remain.
     */
    private Map<Long, LocalMusic> musicById = new ConcurrentHashMap<>();
    private Map<String, Integer> nameCounts = new ConcurrentHashMap<>();
    private Map<String, Integer> artistCounts = new ConcurrentHashMap<>();
    private Map<String, Integer> albumCounts = new ConcurrentHashMap<>();
    private Map<Long, Integer> idCounts = new ConcurrentHashMap<>();
    /**
     * Monitor used only for notifyAll after each index run, so waiters must synchronize on it.
     */
    private final Object lock = new Object();
    private List<LocalMusic> musicList = new ArrayList<>();
    /**
     * Keyed by artist name through LocalMusicUtil.addToSingerMap.
     */
    private Map<String, List<LocalMusic>> filterByName = new HashMap<>();
    private Map<String, List<LocalMusic>> filterByAlbum = new HashMap<>();
    /**
     * Keyed by LocalMusicUtil.getFileName, not by artist.
     */
    private Map<String, List<LocalMusic>> filterByArtist = new HashMap<>();
    private Map<Long, List<LocalMusic>> filterById = new HashMap<>();
    private int lastMode;
    private long lastTime;

    private MagicEyeModeManager() {
        this.lastMode = -1;
        this.lastTime = 0L;
    }

    private <T> void addToGroup(Map<T, List<LocalMusic>> groups, T key, LocalMusic music) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(groups, key, music, this, 268285133070360L).isSupported) {
            return;
        }

        List list;
        if (groups.containsKey(key)) {
            list = groups.get(key);
        } else {
            list = new ArrayList();
            groups.put(key, list);
        }

        list.add(music);
    }

    public static MagicEyeModeManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 268143399147039L);
            if (result.isSupported) {
                return (MagicEyeModeManager) result.result;
            }
        }

        // The second null check inside the class lock stops two threads that both saw null from
        // creating two instances.
        if (instance == null) {
            synchronized (MagicEyeModeManager.class) {
                if (instance == null) {
                    instance = new MagicEyeModeManager();
                }
            }
        }

        return instance;
    }

    private SubscriptionTracker getSubscriptionManager() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 268383917319199L);
            if (result.isSupported) {
                return (SubscriptionTracker) result.result;
            }
        }

        if (this.subscriptionManager == null) {
            this.subscriptionManager = SubscriptionTracker.create();
        }

        return this.subscriptionManager;
    }

    public Map<String, Integer> getNameCounts() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 268388212287000L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }

        return this.artistCounts;
    }

    public Map<Long, Long> getIdTimestamps() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 268405392156188L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }

        return this.idToTimestamp;
    }

    public Map<String, Integer> getArtistCounts() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 268396802221594L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }

        return this.albumCounts;
    }

    public Map<Long, Integer> getIdCounts() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 268401097188891L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }

        return this.idCounts;
    }

    public Map<String, Integer> getAlbumCounts() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 268392507254297L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }

        return this.nameCounts;
    }

    public boolean isMagicEyeEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 268164873984028L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return this.mode == 1;
    }

    /**
     * When mode is not 1, nothing is indexed and no event is posted.
     */
    public void refresh(List<LocalMusic> musics, boolean synchronous, boolean notify) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(musics, synchronous, notify, this, 268199233722908L).isSupported) {
            return;
        }

        if (this.mode == 1) {
            if (synchronous) {
                this.updateInfo(notify, musics);
            } else {
                this.updateInBackground(true, musics);
            }
        }

    }

    public void updateInBackground(final boolean notify, List<LocalMusic> musics) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(notify, musics, this, 268212118624799L).isSupported) {
            return;
        }

        // The list is copied before the thread switch, so changes the caller makes afterwards do
        // not reach the worker. observeOn moves the map step, and with it the indexing, onto an io
        // thread.
        Subscription subscription = Observable.just(new ArrayList<>(musics)).observeOn(Schedulers.io()).map(new Func1<List<LocalMusic>, Void>() {
            @Override
            public Void call(List<LocalMusic> list) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(list, this, 269096881901085L);
                    if (result.isSupported) {
                        return (Void) result.result;
                    }
                }

                MagicEyeModeManager.this.updateInfo(notify, list);
                return null;
            }
        }).subscribe(Actions.empty(), new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                e.printStackTrace();
            }
        });
        this.getSubscriptionManager().add(subscription);
    }

    public void refreshFromLocal(boolean notify) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(notify, this, 268203528690205L).isSupported) {
            return;
        }

        // Reads the shared song list itself instead of taking input, and indexes on the calling
        // thread without checking mode.
        this.indexMusic(LocalMusicFilterManger.getInstance().filterMusics(MyLocalMusicManager.localMusicList.getSongs()));
        if (notify) {
            EventBus.getDefault().post(new CounterBox(1));
        }

    }

    public void updateInfo(boolean notify, List<LocalMusic> musics) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(notify, musics, this, 268207823657502L).isSupported) {
            return;
        }

        this.indexMusic(LocalMusicFilterManger.getInstance().filterMusics(musics));
        if (notify) {
            EventBus.getDefault().post(new CounterBox(1));
        }

    }

    /**
     * musics must not be null because its iterator is taken unconditionally. Null entries inside
     * it are skipped.
     */
    public void indexMusic(List<LocalMusic> musics) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(musics, this, 268233593461788L).isSupported) {
            return;
        }

        if (ListUtil.isNotEmpty(musics)) {
            LMFileLog.logVerbose("MusicLocal", "updateInfoToAudios() called with: localMusics = [" + musics.size() + "]");
        }

        long startTime = System.currentTimeMillis();
        // Cleared before building, so waiters can tell that an index run is in progress.
        this.updated = false;
        ArrayList list = new ArrayList();
        HashMap byName = new HashMap();
        HashMap byAlbum = new HashMap();
        HashMap byArtist = new HashMap();
        HashMap byMixId = new HashMap();
        Iterator iterator = musics.iterator();

        while (true) {
            LocalMusic music;
            // The inner loop skips null tracks. The only exit is the branch that runs when the
            // iterator is exhausted.
            do {
                if (!iterator.hasNext()) {
                    // The five lookups are assigned together, so any reader that locks on this
                    // instance sees either all old or all new maps.
                    synchronized (this) {
                        this.musicList = list;
                        this.filterByName = byName;
                        this.filterByAlbum = byAlbum;
                        this.filterByArtist = byArtist;
                        this.filterById = byMixId;
                    }

                    this.updated = true;
                    // notifyAll must be called while holding lock's monitor, otherwise it throws
                    // IllegalMonitorStateException.
                    synchronized (this.lock) {
                        this.lock.notifyAll();
                    }

                    // The song count logged here comes from the shared local list, not from the
                    // list just indexed.
                    DebugLog.logDebugPair("dev", "LocalMusicMagicEyeModeManager-updateInfoToAudios-time: "
                            + (System.currentTimeMillis() - startTime) + "ms " + "[" + MyLocalMusicManager.localMusicList.getSongs().size() + " songs]");
                    return;
                }

                music = (LocalMusic) iterator.next();
            } while (music == null);

            list.add(music);
            this.musicById.put(music.getId(), music);
            LocalMusicUtil.addToSingerMap(byName, music.getArtistName(), music);
            this.addToGroup(byAlbum, LocalMusicUtil.getAlbumKey(music), music);
            this.addToGroup(byArtist, LocalMusicUtil.getFileName(music), music);
            // A track with three related mix ids joins three lists in the id map. A null set adds
            // it to none.
            Set mixIds = music.getRelatedMixIds();
            if (mixIds != null) {
                Iterator mixIterator = mixIds.iterator();

                while (mixIterator.hasNext()) {
                    Long mixId = (Long) mixIterator.next();
                    this.addToGroup(byMixId, mixId, music);
                }
            }
        }
    }
}
