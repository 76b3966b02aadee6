/*
 * Defines playlist tasks that report additions and favorites to statistics. runTask calls run,
 * which calls the subclass's execute. Each of these steps first returns early when
 * SwordSwitches.switches4 is set and the SwordProxy call reports isSupported. PlaylistAddTask
 * reports a favorite for playlist musics converted to KGMusic. PlaylistStatTask reports an add and
 * dispatches a ListCountStatsTask carrying its stat type.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.R;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import stats2.ShareDataReporter;
import statistics2.ListCountStatsTask;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.List;

public class MusicTaskRunner {

    public static class PlaylistAddTask extends MusicTask {

        public PlaylistAddTask(Initiator initiator, int type, Playlist playlist, List<KGPlaylistMusic> playlistMusics) {
            super(initiator, type, playlist, toKGMusics(playlistMusics));
        }

        /**
         * Copies each playlist entry's mixId onto its KGMusic. Null entries are skipped, and a
         * null or empty input gives an empty list, never null.
         */
        private static List<KGMusic> toKGMusics(List<KGPlaylistMusic> playlistMusics) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(playlistMusics, null, 316835442571808L);
                if (swordProxyResult.isSupported) {
                    return (List) swordProxyResult.result;
                }
            }
            List<KGMusic> kgMusics = new ArrayList<>();
            if (playlistMusics != null && playlistMusics.size() > 0) {
                for (KGPlaylistMusic playlistMusic : playlistMusics) {
                    if (playlistMusic != null) {
                        KGMusic kgMusic = playlistMusic.getKGMusic();
                        kgMusic.setMixId(playlistMusic.getMixId());
                        kgMusics.add(kgMusic);
                    }
                }
            }
            return kgMusics;
        }

        @Override
        public void execute() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 316839737539105L).isSupported) {
                return;
            }
            
            ShareDataReporter.reportPlaylistFavorite(initiator, type, playlist, musics);
        }

    }

    public static class PlaylistStatTask extends MusicTask {

        /**
         * Zero unless setStatType is called before run.
         */
        private int statType;

        public PlaylistStatTask(Initiator initiator, int type, Playlist playlist, List<KGMusic> musics) {
            super(initiator, type, playlist, musics);
        }

        @Override
        public void execute() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 317204809764390L).isSupported) {
                return;
            }
            ShareDataReporter.reportPlaylistAdd(initiator, type, playlist, musics);
            // statType goes into one of four argument positions of ListCountStatsTask, chosen by
            // whether the playlist name equals the localized my-favorites string and whether the
            // user is logged in. Favorites and logged in use the fourth position, favorites logged
            // out the second, other playlists logged in the third, and logged out the first; the
            // other positions are 0.
            int l = statType;
            if (AppState.getContext().getString(R.string.navigation_my_fav).equals(playlist.getPlaylistName())) {
                if (CommonEnvManager.isLoggedIn()) {
                    StatisticsDispatcher.dispatchAsync(new ListCountStatsTask(AppState.getContext(), 0, 0, 0, l));
                } else {
                    StatisticsDispatcher.dispatchAsync(new ListCountStatsTask(AppState.getContext(), 0, l, 0, 0));
                }
            } else {
                if (CommonEnvManager.isLoggedIn()) {
                    StatisticsDispatcher.dispatchAsync(new ListCountStatsTask(AppState.getContext(), 0, 0, l, 0));
                } else {
                    StatisticsDispatcher.dispatchAsync(new ListCountStatsTask(AppState.getContext(), l, 0, 0, 0));
                }
            }
        }

        /**
         * Returns this so the stat type can be set in the same expression that creates the task.
         */
        public PlaylistStatTask setStatType(int l) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(l, this, 317200514797093L);
                if (swordProxyResult.isSupported) {
                    return (PlaylistStatTask) swordProxyResult.result;
                }
            }
            statType = l;
            return this;
        }

    }

    /**
     * Base for the tasks; every field is fixed at construction except initiator.
     */
    abstract static class MusicTask {
        public final int type;
        protected final Playlist playlist;
        protected final List<KGMusic> musics;
        protected Initiator initiator;

        public MusicTask(Initiator initiator, int type, Playlist playlist, List<KGMusic> musics) {
            this.type = type;
            this.playlist = playlist;
            this.musics = musics;
            this.initiator = initiator;
            // The check runs after the fields are assigned, but the exception still prevents a
            // task from being created without an initiator.
            if (initiator == null) {
                throw new IllegalArgumentException("Initiator must not be null");
            }
        }

        public abstract void execute();

        /**
         * Final, so every task passes the proxy check before its execute runs.
         */
        public final void run() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 317355133622305L).isSupported) {
                return;
            }
            execute();
        }

    }

    public static void runTask(MusicTask task) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(task, null, 316582039497253L).isSupported) {
            return;
        }
        task.run();
    }

}
