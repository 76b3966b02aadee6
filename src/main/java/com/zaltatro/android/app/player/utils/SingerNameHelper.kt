/*
 * Resolves display strings for singers or translation users and loads an avatar for tracks from
 * several entity types, letting the TalleRelCache entry for the same mixId outrank the entity's
 * own fields. The single-name getters walk a fixed fallback chain and return the first non-empty
 * source. The joining methods normalize every source list and keep the longest one. The view
 * helpers at the end feed these strings into Glide and TextView.
 */
package com.zaltatro.android.app.player.utils

import android.view.View
import android.widget.TextView
import app.mediasession.CylevelSongInfoHelper as SongInfoHelper
import com.bumptech.glide.Glide
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.common.R
import com.zaltatro.common.filemanager.entity.KGFile
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.uilib.widget.imageview.KGUIImageView

/**
 * Used both to join names and to split artistName, so joining and splitting use the same
 * character.
 */
private const val SINGER_NAME_SEPARATOR = "、"

object SingerNameHelper {
    @JvmStatic
    fun resizeImageUrl(url: String?, size : Int) : String? {
        // Each "{size}" becomes the number, e.g. ".../{size}/a.jpg" with 120 gives
        // ".../120/a.jpg"; a null url stays null, and a url without the placeholder comes back
        // unchanged.
        return url?.replace("{size}", "$size") ?: url
    }

    @JvmStatic
    fun getSingerName(music: KGTalleRel?): String? {
        return SongInfoHelper.getTransUserNickname(music)
    }

    @JvmStatic
    fun getMusicSingerName(kgMusic: KGMusic?): String? {
        // Only the first user is read, so if that element or its nickname is null the method
        // returns null and does not fall through to the later sources.
        val cachedWrapper = TalleRelCache.getCachedWrapper(kgMusic?.mixId)
        val sameSongTransUsers = cachedWrapper?.musicTransParam?.users
        if (!sameSongTransUsers.isNullOrEmpty()) {
            return sameSongTransUsers[0]?.nickname
        }
        val kgMusicTransUsers = kgMusic?.musicTransParamEnenty?.users
        if (!kgMusicTransUsers.isNullOrEmpty()) {
            return kgMusicTransUsers[0]?.nickname
        }
        val singerInfoName = kgMusic?.singerInfos?.getOrNull(0)?.singerName
        if (!singerInfoName.isNullOrEmpty()) {
            return singerInfoName
        }
        // Returns "" rather than null when kgMusic is null or has no artistName.
        return kgMusic?.artistName ?: ""
    }

    @JvmStatic
    fun getSongSingerName(kgSong: KGSong?): String? {
        // Same chain as getMusicSingerName, without the singerInfos step.
        val cachedWrapper = TalleRelCache.getCachedWrapper(kgSong?.mixId)
        val sameSongTransUsers = cachedWrapper?.musicTransParam?.users
        if (!sameSongTransUsers.isNullOrEmpty()) {
            return sameSongTransUsers[0]?.nickname
        }
        val kgSongTransUsers = kgSong?.musicTransParamEnenty?.users
        if (!kgSongTransUsers.isNullOrEmpty()) {
            return kgSongTransUsers[0]?.nickname
        }
        val singerInfoName = kgSong?.singerName
        return singerInfoName ?: ""
    }

    @JvmStatic
    fun getFileSingerName(kgFile: KGFile?): String? {
        val cachedWrapper = TalleRelCache.getCachedWrapper(kgFile?.mixId)
        val sameSongTransUsers = cachedWrapper?.musicTransParam?.users
        if (!sameSongTransUsers.isNullOrEmpty()) {
            return sameSongTransUsers[0]?.nickname
        }
        val kgFileTransUsers = kgFile?.musicTransParamEnenty?.users
        if (!kgFileTransUsers.isNullOrEmpty()) {
            return kgFileTransUsers[0]?.nickname
        }
        return kgFile?.singer ?: ""
    }

    @JvmStatic
    fun getDisplaySinger(music: KGTalleRel?): String? {
        return SongInfoHelper.getArtistName(music)
    }

    /**
     * 若 music 内存在多组歌手信息，优先用数量最多的那一组
     */
    @JvmStatic
    fun getJoinedSingerNames(kgMusic: KGMusic?): String? {
        // Unlike the getters, this compares all sources, so a cached singerInfos list with three
        // names beats an artistName holding one; the result is "" when every source is empty.
        val cachedWrapper = TalleRelCache.getCachedWrapper(kgMusic?.mixId)
        return joinDistinctNames(
            // 歌手
            kgMusic?.singerInfos?.map { it?.singerName },
            cachedWrapper?.music?.singerInfos?.map { it?.singerName },

            // 转译相关
            cachedWrapper?.musicTransParam?.users?.map { it?.nickname },
            kgMusic?.musicTransParamEnenty?.users?.map { it?.nickname },

            // artistName 可能是用“、”拼接的多个歌手
            cachedWrapper?.artistName?.splitSingerNames(),
            kgMusic?.artistName?.splitSingerNames(),
        ) ?: ""
    }

    /**
     * “全部歌手名”聚合。
     * 相比 getJoinedSingerNames，多兜底一层 getDisplaySinger。
     */
    @JvmStatic
    fun getAllSingerNames(music: KGTalleRel?): String? {
        val cachedWrapper = TalleRelCache.getCachedWrapper(music?.mixId)

        // The last candidate has a single element, so it only wins when every other source
        // normalizes to empty.
        return joinDistinctNames(
            // 歌手
            music?.music?.singerInfos?.map { it?.singerName },
            cachedWrapper?.music?.singerInfos?.map { it?.singerName },

            // 转译相关
            cachedWrapper?.musicTransParam?.users?.map { it?.nickname },
            music?.musicTransParam?.users?.map { it?.nickname },

            // artistName 可能是用“、”拼接的多个歌手
            cachedWrapper?.artistName?.splitSingerNames(),
            music?.artistName?.splitSingerNames(),

            listOf(getDisplaySinger(music)),
        ) ?: ""
    }

    @JvmStatic
    fun getSingerId(music: KGTalleRel?): Long? {
        return SongInfoHelper.getTransUserId(music)
    }

    private fun joinDistinctNames(vararg candidates: List<String?>?): String? {
        fun normalize(names: List<String?>?): List<String> {
            // Trims each name, drops nulls and blanks, then removes duplicates while keeping
            // first-seen order.
            return names?.mapNotNull { it?.trim()?.takeIf { trimmed -> trimmed.isNotEmpty() } }
                ?.distinct()
                ?: emptyList()
        }

        // 把最详细的那组当作“完整集合”，相同长度时保持优先级顺序。
        var best = emptyList<String>()
        for (candidate in candidates) {
            val normalized = normalize(candidate)
            // Strict > lets earlier candidates win ties: with sizes [2, 3, 3], the first list of
            // size 3 is kept.
            if (normalized.size > best.size) {
                best = normalized
            }
        }
        return if (best.isEmpty()) null else best.joinToString(SINGER_NAME_SEPARATOR)
    }

    private fun String.splitSingerNames(): List<String> {
        // Pieces are not trimmed here; normalize handles that, e.g. "A、、B " splits to [A, "", "B
        // "] and normalizes to [A, B].
        return split(SINGER_NAME_SEPARATOR)
    }

    /**
     * 歌手头像路径
     */
    fun getSingerText(music : KGMusic?): String? {
        return SongInfoHelper.getPelnoNo(music)
    }

    /**
     * 歌手头像
     * @param music 单曲
     * @param ivAvatar 头像按钮
     */
    @JvmStatic
    fun loadAvatar(music: KGTalleRel?, ivAvatar : KGUIImageView?) {
        // An empty or null string shows the default avatar directly, without starting a Glide
        // request.
        val avatarUrl = getSingerName(music)
        if (!avatarUrl.isNullOrEmpty()) {
            Glide.with(ivAvatar?.context)
                .load(resizeImageUrl(avatarUrl, 120))
                .placeholder(R.drawable.tt_icon_def_avatar)
                .into(ivAvatar)
        } else {
            ivAvatar?.setImageResource(R.drawable.tt_icon_def_avatar)
        }
    }

    @JvmStatic
    fun setNameText(
        music: KGTalleRel?,
        tvName: TextView,
        goneIfEmpty: Boolean = true,
    ) {
        // A non-empty name never sets visibility back to VISIBLE, so a view hidden by an earlier
        // empty name stays hidden.
        val name: String? = getDisplaySinger(music)
        if (!name.isNullOrEmpty()) {
            tvName.text = name
        } else {
            tvName.text = ""
            if (goneIfEmpty) {
                tvName.visibility = View.GONE
            }
        }
    }
}
