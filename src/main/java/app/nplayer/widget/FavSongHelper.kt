/*
 * Checks whether a KGTalleRel is in the favourites list and adds it there. isFavorited asks
 * MyFavUtils for an index keyed by mixId, hashValue2 and extraId, and treats any non-negative
 * index as favourited. addToFavoriteAsync runs saveFavorite on the Rx io scheduler. That calls
 * addToFavorite, which validates the song, converts it with toKGMusic, updates singers, and reads
 * the page and play URL from musicBiData before calling MyFavUtils.addToFav.
 */
package app.nplayer.widget

import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.common.utils.MyFavUtils
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.framework.database.utils.MusicSingerUtil
import com.zaltatro.framework.service.entity.KGTalleRel

internal object FavSongHelper {

    fun isFavorited(music: KGTalleRel?): Boolean {
        if (music == null) return false
        return MyFavUtils.getInstance()
            .indexOfFav(music.mixId, music.hashValue2, music.extraId) >= 0
    }

    /**
     * Builds a KGMusic from the song's source and copies the display, hash, id and image fields.
     * AI flags are set only when the nested music exists. Singers are set only when
     * musicTransParam and its users are both present; otherwise they keep the constructor's
     * defaults.
     */
    fun toKGMusic(kgSong: KGTalleRel): KGMusic {
        val music = KGMusic(kgSong.source)
        music.displayName = kgSong.songDisplayName
        music.hashValue = kgSong.hashValue2
        music.mixId = kgSong.mixId
        music.intro = kgSong.intro
        music.imgUrl = kgSong.imgUrl
        // AI 属性透传
        val srcKgMusic = kgSong.music
        if (srcKgMusic != null) {
            music.aiBizType = srcKgMusic.aiBizType
            music.aiSingEnable = srcKgMusic.aiSingEnable
        }
        music.algPath = kgSong.algPath
        // 由透传参数中的用户列表生成歌手信息
        val musicTransParam = kgSong.musicTransParam
        if (musicTransParam != null) {
            musicTransParam.users?.let {
                music.singers = KGMusic.cylevelUserToJsonString(it, kgSong.cylevelUser)
            }
        }
        return music
    }

    /** 在 IO 线程异步收藏歌曲，结果与异常均忽略 */
    fun addToFavoriteAsync(fragment: DelegateFragment?, music: KGTalleRel?) {
        if (fragment == null || music == null) return
        // fromCallable with subscribeOn(io) keeps the save off the calling thread. The Boolean it
        // emits is discarded.
        rx.Observable.fromCallable<Boolean> {
            saveFavorite(fragment, music)
        }.subscribeOn(rx.schedulers.Schedulers.io()).subscribe({ _ -> }, { _ -> })
    }

    /**
     * Returns true whenever addToFavorite returns normally, giving fromCallable a value to emit.
     */
    private fun saveFavorite(fragment: DelegateFragment, kgSong: KGTalleRel): Boolean {
        addToFavorite(fragment, kgSong)
        return true
    }

    private fun addToFavorite(fragment: DelegateFragment, kgSong: KGTalleRel) {
        // A song with a blank name, a blank hash, or a mixId of zero or less is skipped without
        // any signal.
        if (StringUtils2.isEmpty(kgSong.songDisplayName)
            || StringUtils2.isEmpty(kgSong.hashValue2)
            || kgSong.mixId <= 0L
        ) return

        val music = toKGMusic(kgSong)
        // Destructures the parsed pair into the source page and the play URL passed to addToFav
        // below.
        val (fromPage, playUrl) = search.SearchParams.parseWithFallback(kgSong.musicBiData, kgSong.source)

        // Runs after toKGMusic, so it works on the already converted object.
        MusicSingerUtil.updateSingers(kgSong, music)
        // The fragment supplies the page key and its class name. A null context passes null for
        // the delegate argument.
        MyFavUtils.getInstance().addToFav(
            3,
            fragment.pageKey,
            music,
            MyFavUtils.getFavPlaylist(),
            fragment.javaClass.name,
            fragment.context?.valreNixDelegate,
            true,
            false,
            false,
            playUrl,
            2,
            fromPage
        )
    }
}
