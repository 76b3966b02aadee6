/*
 * Converts JSON song entries into KGMusicForUI objects. parseSongList walks an array and keeps
 * only the items that parseSongItem accepts. parseSongItem builds a KGSong from an audio_rsp
 * object through GetSongProtocol.buildSong, or from flat fields through parseSong, and drops songs
 * without a positive mix id. fillSongExtras then layers base_info, ticket_info and
 * cylevel_song_info onto the song before it is wrapped. A single SongPlayInfoLoader instance
 * applies base and cylevel info for every call, and each method first returns the SwordProxy
 * result when SwordSwitches.switches2 is non-null and the proxy reports isSupported.
 */
package app.liked

import com.zaltatro.android.app.player.utils.GetSongProtocol
import com.zaltatro.android.app.player.utils.HashTag
import com.zaltatro.android.app.player.utils.SongPlayInfoLoader
import com.zaltatro.android.app.player.utils.CylevelUser
import com.zaltatro.android.common.entity.ExtraInfo
import com.zaltatro.android.common.entity.KGMusicForUI
import com.zaltatro.android.common.entity.KGSong
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

object SongJsonParser {

    /**
     * Shared by every song parsed through this object, used only for its applyBaseInfo and
     * applyCylevelSongInfo calls.
     */
    private val baseInfoParser = SongPlayInfoLoader()

    /**
     * A null or empty array gives an empty list. Non-object entries and rejected items are skipped
     * silently, so the result can be shorter than the array: [obj, 5, obj without a mix id] yields
     * at most one song.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun parseSongList(songsArray: JSONArray?, sourcePath: String): List<KGMusicForUI> {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy2Arg(songsArray, sourcePath, null, 124489627393552L)
            if (proxy.isSupported) {
                return proxy.result as List<KGMusicForUI>
            }
        }
        if (songsArray == null || songsArray.length() == 0) {
            return emptyList()
        }
        val list = ArrayList<KGMusicForUI>(songsArray.length())
        for (i in 0 until songsArray.length()) {
            val item = songsArray.optJSONObject(i) ?: continue
            val music = parseSongItem(item, sourcePath)
            if (music != null) {
                list.add(music)
            }
        }
        return list
    }

    /**
     * audio_rsp takes precedence. If it is absent, or buildSong returns null, the elvis falls back
     * to parseSong on the flat item. The mix-id check below applies to both paths.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun parseSongItem(item: JSONObject, sourcePath: String): KGMusicForUI? {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy2Arg(item, sourcePath, null, 124493922360849L)
            if (proxy.isSupported) {
                return proxy.result as KGMusicForUI?
            }
        }
        val audioRsp = item.optJSONObject("audio_rsp")
        val song = audioRsp?.let { GetSongProtocol.buildSong(it, sourcePath, "") } ?: parseSong(item, sourcePath)
        if (song == null || song.getMixId() <= 0L) {
            return null
        }
        fillSongExtras(song, item)
        // sourcePath is set on the wrapper here as well as being passed into the KGSong when it is
        // built.
        val music = KGMusicForUI(song.toKGMusic())
        music.source = sourcePath
        return music
    }

    /**
     * Returns null when mixsongid is missing or not positive. hash128 is lowercased with
     * Locale.ROOT so the result does not depend on the device locale, for example the Turkish
     * dotted and dotless i. Missing strings become "" and a missing biz_type becomes 0.
     */
    private fun parseSong(item: JSONObject, sourcePath: String): KGSong? {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy2Arg(item, sourcePath, this, 124498217328146L)
            if (proxy.isSupported) {
                return proxy.result as KGSong?
            }
        }
        val evleLioId = item.optLong("mixsongid", 0L)
        if (evleLioId <= 0L) return null
        val kgSong = KGSong(sourcePath)
        kgSong.setMixId(evleLioId)
        kgSong.setSongName(item.optString("name", ""))
        kgSong.setHashValue(item.optString("hash128", "").lowercase(Locale.ROOT))
        kgSong.setCoverUrl(item.optString("cover_url", ""))
        kgSong.setSingerName(item.optString("author", ""))
        kgSong.setBizType(item.optInt("biz_type", 0))
        // kugou_id is used only when positive, and the singer info is then a one-element JSON
        // array, for example 42 gives [{"k_uid":42}].
        val kugouId = item.optLong("kugou_id", 0L)
        if (kugouId > 0L) {
            kgSong.setKugouId(kugouId.toInt())
            val kUidObj = JSONObject()
            kUidObj.put("k_uid", kugouId)
            val kUidArray = JSONArray()
            kUidArray.put(kUidObj)
            kgSong.setSingerInfo(kUidArray.toString())
        }
        return kgSong
    }

    /**
     * Mutates song in place. Each of the three sections is optional, and they are applied in
     * order: base_info, ticket_info, then cylevel_song_info.
     */
    private fun fillSongExtras(song: KGSong, item: JSONObject) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(song, item, this, 124502512295443L).isSupported) {
            return
        }
        // base_info
        val baseInfo = parseBaseInfo(item.optJSONObject("base_info"))
        if (baseInfo != null) {
            baseInfoParser.applyBaseInfo(song, baseInfo)
        }

        // ticket_info -> ExtraInfo.TrackerInfo
        val ticketObj = item.optJSONObject("ticket_info")
        if (ticketObj != null) {
            val trackerInfo = GetSongProtocol.buildTrackerInfo(ticketObj)
            if (trackerInfo != null) {
                // An existing ExtraInfo is reused so that its other fields are kept and only
                // trackerInfo is replaced; a new one is created only when none exists.
                var extraInfo = song.getExtraInfo()
                if (extraInfo == null) {
                    extraInfo = ExtraInfo()
                }
                extraInfo.trackerInfo = trackerInfo
                song.setExtraInfo(extraInfo)
            }
        }

        // cylevel_song_info
        val cylevelObj = item.optJSONObject("cylevel_song_info")
        if (cylevelObj != null) {
            // Missing fields inside cylevel_song_info read as 0 through optInt.
            baseInfoParser.applyCylevelSongInfo(
                song,
                SongPlayInfoLoader.CylevelSongInfo(
                    cylevelObj.optInt("work_type"),
                    cylevelObj.optInt("adaption_type"),
                    cylevelObj.optInt("support_mv"),
                ),
            )
        }
    }

    /**
     * Returns null only when base_info is absent. Absent strings read as "" and absent ints as 0.
     * ai_biz_type and ai_sing_enable are checked with has(), so an absent key gives null rather
     * than 0.
     */
    private fun parseBaseInfo(jBaseInfo: JSONObject?): SongPlayInfoLoader.BaseInfo? {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(jBaseInfo, this, 124506807262740L)
            if (proxy.isSupported) {
                return proxy.result as SongPlayInfoLoader.BaseInfo?
            }
        }
        if (jBaseInfo == null) return null

        val hashTags = ArrayList<HashTag>()
        val hashTagsArray = jBaseInfo.optJSONArray("hash_tags")
        if (hashTagsArray != null) {
            for (i in 0 until hashTagsArray.length()) {
                // Entries in hash_tags that are not objects are skipped.
                val obj = hashTagsArray.optJSONObject(i) ?: continue
                hashTags.add(
                    HashTag(
                        tag = obj.optString("tag"),
                        url = obj.optString("url"),
                        bizType = obj.optInt("biz_type"),
                        bizId = obj.optString("biz_id"),
                    ),
                )
            }
        }

        val songTags = ArrayList<String>()
        val songTagArray = jBaseInfo.optJSONArray("song_tag")
        if (songTagArray != null) {
            for (i in 0 until songTagArray.length()) {
                // Missing or blank entries are left out of songTags.
                val value = songTagArray.optString(i)
                if (value.isNotBlank()) {
                    songTags.add(value)
                }
            }
        }

        val cylevelUserObj = jBaseInfo.optJSONObject("cylevel_user")
        // An absent cylevel_user leaves the user null. Inside it, a missing kugou_id reads as 0
        // and a missing user_id as "".
        val cylevelUser = cylevelUserObj?.let {
            CylevelUser(kugouId = it.optLong("kugou_id"), userId = it.optString("user_id"))
        }

        return SongPlayInfoLoader.BaseInfo(
            avatar = jBaseInfo.optString("avatar"),
            cover = jBaseInfo.optString("cover"),
            prompt = jBaseInfo.optString("prompt"),
            singerName = jBaseInfo.optString("singer_name"),
            songName = jBaseInfo.optString("song_name"),
            songStatus = jBaseInfo.optInt("song_status"),
            cylevelUser = cylevelUser,
            isRelease = jBaseInfo.optInt("is_released"),
            hashTags = hashTags,
            aiBizType = if (jBaseInfo.has("ai_biz_type")) jBaseInfo.optInt("ai_biz_type") else null,
            aiSingEnable = if (jBaseInfo.has("ai_sing_enable")) jBaseInfo.optInt("ai_sing_enable") else null,
            songTag = songTags,
            interpret = jBaseInfo.optString("interpret"),
            singerIds = parseSingerIds(jBaseInfo),
        )
    }

    /**
     * Keeps only positive ids and returns null, not an empty list, when none remain. Example: [0,
     * 7, "x"] gives [7], and [0] gives null.
     */
    private fun parseSingerIds(jBaseInfo: JSONObject): List<Long>? {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(jBaseInfo, this, 124511102230037L)
            if (proxy.isSupported) {
                return proxy.result as List<Long>?
            }
        }
        val singerIds = ArrayList<Long>()
        val singerIdsArray = jBaseInfo.optJSONArray("singer_ids")
        if (singerIdsArray != null) {
            for (i in 0 until singerIdsArray.length()) {
                val singerId = singerIdsArray.optLong(i, 0L)
                if (singerId > 0L) {
                    singerIds.add(singerId)
                }
            }
        }
        return singerIds.ifEmpty { null }
    }
}
