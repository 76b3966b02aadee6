/*
 * Collects pending song ids and snapshots them into a FeeSongBatch tied to a playlist id. Whether
 * a list holds fee songs is answered by the boolean that FileManagerFacade.removeJobs returns for
 * those ids. startNewPlaylist copies the pending ids into a new batch and posts
 * DownFeeSongChangedEvent, and getCurrentPlaylist drops the batch once its ids no longer report a
 * fee song. isPromptEnabled reads a config switch that is separate from this state.
 */
package download.prompt;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.download.manager.FileManagerFacade;
import app.download4.DebugLogger;

import java.util.ArrayList;

public class DownFeeSongPromptMgr {
    /**
     * addSong and clearSongs change this list while holding the DownFeeSongPromptMgr.class lock.
     */
    private ArrayList<Long> pendingSongIds = new ArrayList<>();
    private FeeSongBatch currentPlaylist;

    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first touched, and JVM class
     * initialization makes that happen once without explicit locking.
     */
    private static class SingletonHolder {
        private static final DownFeeSongPromptMgr INSTANCE = new DownFeeSongPromptMgr();

        static DownFeeSongPromptMgr get() {
            return INSTANCE;
        }
    }

    private DownFeeSongPromptMgr() {
    }

    public static DownFeeSongPromptMgr getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 366309171591207L);
            if (result.isSupported)
                return (DownFeeSongPromptMgr) result.result;
        }
        return SingletonHolder.get();
    }

    private boolean hasFeeSong(ArrayList<Long> ids) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ids, this, 366326351460899L);
            if (result.isSupported)
                return (Boolean) result.result;
        }
        if (DebugLog.DEBUG)
            DebugLogger.trace("DownFeeSongPromptMgr_1");
        // A null list reports no fee song, and so does any list when isUnicomUser() is true,
        // because removeJobs is then skipped.
        if (ids == null) {
            return false;
        }
        boolean hasFee = false;
        if (!CommonEnvManager.isUnicomUser()) {
            // Unboxes into a primitive array because removeJobs is given a long[]; an empty list
            // passes an empty array.
            long[] filterIds = new long[ids.size()];
            for (int i = 0; i < ids.size(); i++) {
                filterIds[i] = ids.get(i);
            }
            hasFee = FileManagerFacade.removeJobs(filterIds);
        }
        if (DebugLog.DEBUG)
            DebugLogger.log("DownFeeSongPromptMgr_1", "isHaveFeeSong : " + hasFee);
        return hasFee;

    }

    public static boolean isPromptEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 366343531330087L);
            if (result.isSupported)
                return (Boolean) result.result;
        }
        // Enabled only when the config int equals 1, with 1 also passed as the fallback; a value
        // such as 0 or 2 turns the prompt off.
        return ConfigManager2.getInstance().getInt(KGConfigKeys.downloadSongsTopToast, 1) == 1;
    }

    public void addSong(long id) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(id, this, 366313466559008L).isSupported)
            return;
        // Locks the class object rather than the instance; with a single instance the effect is
        // the same.
        synchronized (DownFeeSongPromptMgr.class) {
            pendingSongIds.add(Long.valueOf(id));
        }
    }

    public void clearSongs() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 366317761526305L).isSupported)
            return;
        synchronized (DownFeeSongPromptMgr.class) {
            pendingSongIds.clear();
        }
    }

    public void reset() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 366339236362790L).isSupported)
            return;
        currentPlaylist = null;
    }


    public FeeSongBatch getCurrentPlaylist() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 366334941395493L);
            if (result.isSupported)
                return (FeeSongBatch) result.result;
        }
        // Invalidates lazily: a batch whose ids no longer report a fee song is cleared, and null
        // is returned in the same call.
        if (currentPlaylist != null && !hasFeeSong(currentPlaylist.getSongIds())) {
            reset();
        }
        return currentPlaylist;
    }


    public boolean hasFeeSongPending() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 366322056493602L);
            if (result.isSupported)
                return (Boolean) result.result;
        }
        return hasFeeSong(pendingSongIds);
    }

    public void startNewPlaylist(String playlistId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(playlistId, this, 366330646428196L).isSupported)
            return;
        // Replaces any previous batch; addAll copies the current pending ids, so later addSong or
        // clearSongs calls don't change this batch.
        currentPlaylist = new FeeSongBatch(playlistId);
        currentPlaylist.addSongIds(pendingSongIds);
        // Posted only after the new batch is assigned.
        EventBus.getDefault().post(new DownFeeSongChangedEvent());
    }

    public static class FeeSongBatch {
        private ArrayList<Long> songIds;
        private String playlistId;

        FeeSongBatch(String playlistId) {
            this.playlistId = playlistId;
            songIds = new ArrayList<>();
        }

        public ArrayList<Long> getSongIds() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 366352121265185L);
                if (result.isSupported)
                    return (ArrayList) result.result;
            }
            // Returns the live list, so a caller that modifies it changes the batch.
            return songIds;
        }

        public String getPlaylistId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 366356416232482L);
                if (result.isSupported)
                    return (String) result.result;
            }
            return playlistId;
        }

        public void addSongIds(ArrayList<Long> songIds) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(songIds, this, 366347826297888L).isSupported)
                return;
            // A null argument is ignored; ids are appended as given, duplicates included.
            if (songIds != null) {
                this.songIds.addAll(songIds);
            }
        }
    }

}
