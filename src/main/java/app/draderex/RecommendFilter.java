/*
 * Trims recommended song lists in place. Songs already in the playback queue, the trash list or
 * the FM queue are taken out, some are put back to keep a minimum length, and the removed playback
 * and trash hashes go to a background report task. A second pass in filterSongs runs only while
 * filterEnabled is set, and drops songs whose hashes were registered through addPending. A shared
 * instance comes from getInstance with double-checked locking.
 */
package app.draderex;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class RecommendFilter {
    private static volatile RecommendFilter instance;
    /**
     * Hashes that filterSongs drops while filterEnabled is true; addPending fills the set and
     * clearPending empties it.
     */
    private HashSet<String> pendingSongs = new HashSet();
    private LruSongSet recentCache = new LruSongSet<String>(1000);
    /**
     * Public, and also set through setFilterEnabled; while it is false, filterSongs skips the
     * pending pass.
     */
    public boolean filterEnabled = false;

    /**
     * Carries a hash list, a context and a length to fetchRecommendReport when the executor runs
     * it.
     */
    public static class DispatchTask implements Runnable {
        List<String> songs;
        Context context;
        int limit;

        public DispatchTask(Context context, List<String> songs, int limit) {
            this.context = context;
            this.songs = songs;
            this.limit = limit;
        }

        @Override
        public void run() {
            PersonalFmReportFetcher.fetchRecommendReport(context, songs, limit);
        }
    }

    private void postTask(List<String> songs, Context context, int limit) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(songs, context, Integer.valueOf(limit), this, 274409756525594L).isSupported) {
            return;
        }
        // The report fetch is deferred to TaskExecutor instead of running in this call.
        TaskExecutor.getInstance().execute(new DispatchTask(context, songs, limit));
    }

    public static RecommendFilter getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 274375396786714L);
            if (result.isSupported) {
                return (RecommendFilter) result.result;
            }
        }
        if (instance == null) {
            synchronized (RecommendFilter.class) {
                if (instance == null) {
                    instance = new RecommendFilter();
                }
            }
        }
        return instance;
    }

    public RecommendFilter() {
    }

    public void addPending(Collection<String> collection) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(collection, this, 274401166591000L).isSupported) {
            return;
        }
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            // Each element is cast to String; duplicates collapse into one entry in the set.
            pendingSongs.add((String) iterator.next());
        }
    }

    public synchronized void clearPending() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 274392576655902L).isSupported) {
            pendingSongs.clear();
        }
    }

    public List<KGSong> fillPlaylist(Context context, List<KGSong> songs, int limit) {
        // playlist is the caller's songs list itself, so every removal and addition below changes
        // that list.
        List playlist = songs;

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(context, songs, Integer.valueOf(limit), this, 274379691754011L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }

        // A null list, or one shorter than limit, is returned untouched.
        if (songs != null && songs.size() >= limit) {

            KGTalleRel[] queueWrappers = PlaybackServiceUtil.getAllQueueWrappers();
            ArrayList<String> trashHashes = DradeRexHelper.FmBridge.create().getTrashHashes();

            // Starts empty, so a failing getQueue leaves fmSet empty instead of stopping the
            // filter.
            KGSong[] songWrappers2 = new KGSong[0];
            try {
                songWrappers2 = DradeRexHelper.FmBridge.create().getQueue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            //playinglist
            HashSet playSet = new HashSet();
            HashSet fmSet = new HashSet();

            if (queueWrappers != null) {
                for (KGTalleRel queueWrapper : queueWrappers) {
                    playSet.add(queueWrapper.getHashValue2());
                }
            }
            // playSet mixes playback queue hashes with trash hashes. Both kinds are reported
            // later, unlike the FM queue hashes in fmSet.
            if (trashHashes != null && trashHashes.size() != 0) {
                playSet.addAll(trashHashes);
            }
            if (songWrappers2 != null) {
                for (KGSong songWrapper2 : songWrappers2) {
                    if (songWrapper2 != null) {
                        fmSet.add(songWrapper2.getHashValue());
                    }
                }
            }

            List filterList = new ArrayList();
            List orderSongs = new ArrayList();
            int i = 0;
            // i advances only when a song is kept, because each removal shifts the next song into
            // slot i. Null songs and songs with empty hashes are always kept.
            while (i < playlist.size()) {
                KGSong song = (KGSong) playlist.get(i);
                if (song != null && !TextUtils.isEmpty(song.getHashValue()) && playSet.contains(song.getHashValue())) {
                    // playSet hits go into both lists, but fmSet hits below go only into
                    // orderSongs, so postTask reports playSet hashes alone.
                    filterList.add(song.getHashValue());
                    orderSongs.add(song);
                    playlist.remove(song);
                } else {
                    if (song != null && !TextUtils.isEmpty(song.getHashValue()) && fmSet.contains(song.getHashValue())) {
                        orderSongs.add(song);
                        playlist.remove(song);
                    } else {
                        i++;
                    }
                }
            }

            // Worked example: limit 2, songs [A, B, C], A in playSet and B in fmSet. The loop
            // above leaves playlist [C], orderSongs [A, B] and filterList [A]. Here i2 0 adds A to
            // give [C, A], and the loop then stops, so postTask gets [A] and 2.
            if (playlist.size() < limit && orderSongs.size() > 0) {
                int i2 = 0;
                // Stops at whichever bound comes first: the filterList length, reaching limit, or
                // running out of removed songs.
                while (i2 < filterList.size() && playlist.size() != limit && i2 < orderSongs.size()) {
                    playlist.add((KGSong) orderSongs.get(i2));
                    // Each song put back is reported as the user id and its hash joined by a
                    // colon.
                    ERM.getInstance().report(11629378,
                            CommonEnvManager.getUserId() + ":" + ((KGSong) orderSongs.get(i2)).getHashValue());
                    i2++;
                }
            }
            if (filterList.size() > 0) {
                // The third argument is the final list length, not the original limit.
                postTask(filterList, context, playlist.size());
            }
        }
        return playlist;
    }

    /**
     * Every call first removes the given songs from the FM bridge queue and runs fillPlaylist with
     * a limit of 2, whether or not filtering is enabled.
     */
    public synchronized List<KGSong> filterSongs(Context context, List<KGSong> songs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, songs, this, 274405461558297L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        if (songs != null && songs.size() > 0) {
            DradeRexHelper.FmBridge.create().removeSongs((KGSong[]) songs.toArray(new KGSong[songs.size()]));
        }
        // The return value is not needed because fillPlaylist edits songs itself; a list shorter
        // than 2 passes through that step unchanged.
        fillPlaylist(context, songs, 2);
        if (!filterEnabled) {
            return songs;
        }
        // With no pending hashes there is nothing to drop, so the list comes back after the fill
        // step.
        if (songs == null || songs.size() == 0 || this.pendingSongs == null || this.pendingSongs.size() == 0) {
            return songs;
        }
        List filterSongs = new ArrayList();
        KGSong orderSongs = null;
        int i = 0;
        while (i < songs.size()) {
            if (this.pendingSongs.contains(((KGSong) songs.get(i)).getHashValue())) {
                filterSongs.add(((KGSong) songs.get(i)).getHashValue());
                // orderSongs keeps only the last removed song, which is the one restored if the
                // pass empties the list.
                orderSongs = songs.get(i);
                songs.remove(i);
            } else {
                i++;
            }
        }
        // The list never comes back empty from this pass. With songs [X, Y] both pending, both are
        // removed and [Y] is returned.
        if (songs.size() == 0) {
            songs.add(orderSongs);
        }
        if (filterSongs.size() > 0) {
            // Gets every removed hash, including a restored one, together with the final list
            // length.
            postTask(filterSongs, context, songs.size());
        }
        return songs;
    }


    public void setFilterEnabled(boolean requirePending) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(requirePending, this, 274388281688605L).isSupported) {
            return;
        }
        // Only the flag changes; the pending set stays as it is.
        this.filterEnabled = requirePending;
    }
}
