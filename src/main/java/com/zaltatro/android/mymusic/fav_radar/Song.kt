/*
 * Models one song record whose five parts may each be null, and turns it into a KGMusic. toKGMusic
 * builds a fresh KGMusic, takes ids and names from song_info's base block, quality variants from
 * audio_info and album data from album_info, then passes res_privilege's trans_param and
 * tracker_info on. A null block is skipped, so its fields keep what KGMusic() set, while mix id
 * and album id fall back to 0.
 */
package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3

data class Song(
    val extra_info: ExtraInfo?,
    val rec_info: RecInfo?,
    val res_privilege: ResPrivilege?,
    val song_info: SongInfo?,
    val tracker_info: TrackerInfo?
) : PtcBaseEntity {

    /**
     * Each call returns a new KGMusic and leaves this record unchanged.
     */
    fun toKGMusic(): KGMusic {
        val kgMusic = KGMusic()
        kgMusic.setMixId(song_info?.base?.album_audio_id?.toLong() ?: 0L)
        kgMusic.setTrackName(song_info?.base?.songname)
        kgMusic.setSourceType("3")
        kgMusic.setHashType(300)
        // Sets the normal, 320, flac, high and super variants together, so they all come from
        // audio_info or none are set.
        song_info?.audio_info?.let {
            kgMusic.setHashValue(it.hash)
            kgMusic.setBitrate(it.bitrate)
            kgMusic.setExtname(it.extname)
            kgMusic.setDuration(it.timelength.toLong())
            kgMusic.setSize(it.filesize.toLong())
            kgMusic.setHash320(it.hash_320)
            kgMusic.setSize320(it.filesize_320.toLong())
            kgMusic.setSqHash(it.hash_flac)
            kgMusic.setSqSize(it.filesize_flac.toLong())
            kgMusic.setHashHigh(it.hash_high)
            kgMusic.setSizeHigh(it.filesize_high.toLong())
            kgMusic.setDurationHigh(it.timelength_high.toLong())
            kgMusic.setBitrateHigh(it.bitrate_high)
            kgMusic.setHashSuper(it.hash_super)
            kgMusic.setSizeSuper(it.filesize_super.toLong())
            kgMusic.setDurationSuper(it.timelength_super.toLong())
            kgMusic.setBitrateSuper(it.bitrate_super)
            kgMusic.setExtNameSuper(it.extname_super)
        }
        song_info?.base?.let {
            kgMusic.setIsPublish(it.is_publish.toString())
            kgMusic.setAudioId(it.audio_id.toLong())
            kgMusic.setArtistName(it.author_name)
            kgMusic.setTrackName(it.songname)
            // Display name and full name get the same "author - song" text, e.g. author A and song
            // B give "A - B".
            kgMusic.setDisplayName("${it.author_name} - ${it.songname}")
            kgMusic.setFullName("${it.author_name} - ${it.songname}")
        }
        kgMusic.setImgUrl(song_info?.album_info?.cover)
        val albumInfo = song_info?.album_info
        kgMusic.setAlbumID(albumInfo?.album_id?.toLong() ?: 0L)
        kgMusic.setAlbumName(albumInfo?.album_name)
        // The call gets the kgMusic already filled above, and trans_param is passed as null when
        // res_privilege is null.
        MusicPkgFeeUtilsV3.applyTransParam(res_privilege?.trans_param, kgMusic)

        tracker_info?.let { value ->
            val trackerEx = com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo().apply {
                setAuth(value.auth)
                setModuleId(value.module_id)
                setOpenTime(value.open_time)
                setType(2)
                setExpired(false)
            }
            kgMusic.extraInfo.trackerInfo = trackerEx
        }
        return kgMusic
    }
}
