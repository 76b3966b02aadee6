/*
 * Fetches personal radio recommendations on a background task and adds the returned songs to the
 * playback queue. The two public fetch methods hand their input to TaskExecutor. The private
 * loaders then build RadioParams with the saved personalFmMode and ask PersonalFmModeHelper for a
 * GuessResult. They pass its songs to insertSongs only when code is 1 and both the queue and its
 * song list are non-null. insertSongs tags every song, then changes the queue only while new
 * personal FM is playing, holding PersonFmQueue.listLock for that change. Every method first
 * consults SwordProxy and returns at once when it reports the call as supported.
 */
package app.draderex

import android.content.Intent
import app.broadcast.BroadcastUtils
import app.context2.AppState
import app.misc2.PersonFmQueue
import app.tallerel.TalleRelFactory
import app.playback.queue.PlaybackQueue
import app.playback.log.SongLogger
import com.zaltatro.android.common.entity.ExtraInfo
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.android.common.entity.SingerInfo
import com.zaltatro.android.mymusic.DradeRexHelper
import com.zaltatro.android.mymusic.PersonalFmModeHelper
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object DradeRexLoader {

    /**
     * Tags each song with an FM type and source, then caches, logs and queues them in one of three
     * ways chosen from guessResult: after the last available track when insertAfterCurrent is set,
     * through insertWrappers plus a broadcast when sourceType is 1, and otherwise appended to the
     * end.
     */
    private fun insertSongs(songList: ArrayList<KGSong>, guessResult: PersonalFmModeHelper.GuessResult) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy2Arg(songList, guessResult, this, 156792076908049L).isSupported
        ) {
            return
        }
        for (song in songList) {
            // Queue info is read again for each song, so the tag follows whether discovery play is
            // active at that moment; a null queue info gives the personal FM tag.
            val queueInfo = PlaybackServiceUtil.getQueueInfo()
            if (queueInfo != null && queueInfo.isPlayDiscovery) {
                PersonFmMode.markAsSlideRecommend(song)
            } else {
                PersonFmMode.markAsPersonFm(song)
            }
            // Only sourceType 1 songs get an extra info carrying a fixed insert label.
            if (guessResult.sourceType == 1) {
                val extraInfo = ExtraInfo()
                extraInfo.cusInsertPlayStr = "推荐"
                song.addExtraInfo(extraInfo)
            }
        }
        // Songs are tagged even when this check fails, but then nothing is cached, logged or
        // queued; an empty list also does nothing here.
        if (PersonFmMode.isPlayingNewPersonFm && songList.size > 0) {
            PersonFmSongCache.getInstance().cacheSongs(AppState.getContext(), songList)
            val songs = songList.toTypedArray()
            SongLogger.logSongsPlayed(songList)
            // All three queue changes run under this lock, and the finally block releases it even
            // if a call throws.
            val lock = PersonFmQueue.listLock
            lock.lock()
            try {
                if (guessResult.insertAfterCurrent) {
                    val queueIndex = PlaybackServiceUtil.getQueueIndex()
                    val queueWrappers = PlaybackServiceUtil.getQueueWrappers2()
                    val size2 = queueWrappers.size
                    var index = queueIndex
                    // Last available wrapper from the current position onwards
                    var index2 = queueIndex
                    // Example: with queue index 3, size 8 and available wrappers at 3, 5 and 6,
                    // index2 ends at 6 and the songs are enqueued at 7; if no position from 3 on
                    // is available, index2 stays 3 and insertion is at 4.
                    while (index < size2) {
                        val wrapper = queueWrappers[index]
                        if (wrapper != null && PlaybackServiceUtil.isTrackAvailable(index)) {
                            index2 = index
                        }
                        index++
                    }
                    PlaybackServiceUtil.enqueueWrappers(
                        index2 + 1,
                        TalleRelFactory.wrapSongs(songs, Initiator.fromId(134217728L)),
                        true
                    )
                    val queueIndex2 = PlaybackServiceUtil.getQueueIndex2()
                    // The first argument is the position just past the inserted block, for example
                    // 6 + 3 + 1 = 10 for three songs after index2 6.
                    PlaybackServiceUtil.getStateValue(index2 + songList.size + 1, queueIndex2)
                } else if (guessResult.sourceType == 1 && songList.size > 0) {
                    BroadcastUtils.sendBroadcast(
                        Intent("ACTION_PERONFM_FAV_REC_INSERT").putExtra(
                            "size",
                            songList.size
                        )
                    )
                    PlaybackServiceUtil.insertWrappers(
                        AppState.getContext(),
                        TalleRelFactory.wrapSongs(songs, Initiator.fromId(134217728L)),
                        false, false, true,
                        null
                    )
                } else {
                    // Every remaining case appends the wrapped songs to the end of the queue.
                    PlaybackServiceUtil.appendWrappersWithFees(
                        TalleRelFactory.wrapSongs(songs, Initiator.fromId(134217728L)),
                        true
                    )
                }
            } finally {
                lock.unlock()
            }
        }
    }

    /**
     * Runs on the background task started by fetchSingerRadio, filling singer params for moduleId
     * and passing the discovery flag through to the guess request.
     */
    private fun loadSingerRadio(
        infos: Array<SingerInfo?>,
        moduleId: Int,
        isDiscoveryMode: Boolean
    ) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy3Arg(infos, moduleId, isDiscoveryMode, null, 156817846711831L).isSupported
        ) {
            return
        }
        val playModuleId = PersonalFmSource.getFromSourceWithMode()
        val radioParams = PersonalFmModeHelper.RadioParams()
        DradeRexHelper.getInstance().fillBlackSingerParams(radioParams, infos, moduleId)
        // The mode is assigned after fillBlackSingerParams here, whereas loadSongList assigns it
        // before fillSkipParams.
        radioParams.fmMode = DefaultPrefs.getInstance().personalFmMode
        val guessResult = PersonalFmModeHelper(
            app.context2.AppState.getContext(),
            playModuleId
        ).getGuessUserLikeResult(radioParams, false, true, isDiscoveryMode)
        // Only code 1 leads to insertion; any other code, or a null queue or song list, ends the
        // call with nothing queued.
        if (guessResult.code == 1) {
            val queue: PlaybackQueue? = guessResult.queue
            if (queue != null) {
                val kgSongs: ArrayList<KGSong>? = queue.songs
                if (kgSongs != null) {
                    insertSongs(kgSongs, guessResult)
                }
            }
        }
    }

    /**
     * Same flow as loadSingerRadio, but the params are filled from the id list and the discovery
     * flag is always false.
     */
    private fun loadSongList(list: ArrayList<Long>) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(list, null, 156822141679632L).isSupported
        ) {
            return
        }
        val playModuleId = PersonalFmSource.getFromSourceWithMode()
        val radioParams = PersonalFmModeHelper.RadioParams()
        radioParams.fmMode = DefaultPrefs.getInstance().personalFmMode
        DradeRexHelper.getInstance().fillSkipParams(radioParams, list)
        val guessResult = PersonalFmModeHelper(
            app.context2.AppState.getContext(),
            playModuleId
        ).getGuessUserLikeResult(radioParams, false, true, false)
        if (guessResult.code == 1) {
            val queue: PlaybackQueue? = guessResult.queue
            if (queue != null) {
                val kgSongs: ArrayList<KGSong>? = queue.songs
                if (kgSongs != null) {
                    insertSongs(kgSongs, guessResult)
                }
            }
        }
    }

    /**
     * Returns right away; loading and any queue change happen later on TaskExecutor, so callers
     * cannot rely on the queue being updated on return.
     */
    fun fetchSingerRadio(
        singerInfo: Array<SingerInfo?>,
        moduleId: Int,
        isDiscoveryMode: Boolean
    ) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy3Arg(singerInfo, moduleId, isDiscoveryMode, this, 156783486972951L).isSupported
        ) {
            return
        }
        TaskExecutor.execute {
            loadSingerRadio(
                singerInfo,
                moduleId,
                isDiscoveryMode
            )
        }
    }

    fun fetchMixRadio(mixIds: ArrayList<Long>){
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(mixIds, this, 156787781940752L).isSupported
        ) {
            return
        }
        // A fresh list is built before the background task starts, so later changes to the
        // caller's mixIds do not reach loadSongList.
        val list = ArrayList<Long>()
        list.addAll(mixIds)
        for (mixId in mixIds) {
            val l = mixId.toLong()
            if (l != 0L) {
                list.add(l)
            }
        }
        TaskExecutor.execute {
            loadSongList(list)
        }
    }
}
