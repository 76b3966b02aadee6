/*
 * Turns the JSON body of a category-tab song recommendation request into a SongRecResp wrapping
 * one RecSongCachePage. parse reads the envelope fields (status, error_code) and then the data
 * object (last_page, sign, category_list, song_list). It hands each song object to parseSong,
 * converts the resulting KGSong to KGMusic and stamps source fields on each one. parseSong maps a
 * single song object field by field into a KGSong and attaches ExtraInfo records for tracking,
 * rank and recommendation labels, hot comment and like count. Neither method keeps state between
 * calls, and every call builds its own lists.
 */
package com.zaltatro.android.recommend.songrec

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltatro.android.common.entity.ExtraInfo
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.android.common.entity.SingerInfo
import com.zaltatro.android.common.utils.SongTitleParser
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3
import com.zaltatro.ktv.framework.common.utils.CollectionUtil
import drabenor.DrabeNorDispatcher
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds one parsed page of recommended songs; the page reference is nullable by type.
 */
class SongRecResp(val cachePage: RecSongCachePage?) {

    companion object {

        /**
         * tabName, tabId and cates end up in both SongRecEntity records and in every song's source
         * path. Malformed json throws out of this method, because the JSONObject constructor runs
         * outside any try. Errors inside the data object are reported and swallowed, so a partly
         * readable body still yields a page.
         */
        fun parse(json: String, tabName: String, tabId: String, cates: String): SongRecResp? {
            val jsonObject = JSONObject(json)
            // optInt yields 0 when the key is missing, so an absent status or error_code reads as
            // 0.
            val status = jsonObject.optInt("status")
            val data = jsonObject.optJSONObject("data")
            val dataList = java.util.ArrayList<KGMusic>()
            var categoryList: ArrayList<CategoryGroup>? = null
            // These defaults survive when data is absent: empty sign, not the last page, null
            // groups and an empty song list.
            var sign = ""
            var isLastPage = false
            val errorCode = jsonObject.optInt("error_code")
            data?.let { data ->

                try {
                    // Only an exact 1 marks the last page; 0, a missing key or any other number
                    // means more pages follow.
                    isLastPage = data.optInt("last_page") == 1
                    sign = data.optString("sign")
                    // If category_list is absent or does not match the CategoryGroup shape, the
                    // page ends up with null groups, and song parsing still goes on.
                    categoryList = try {
                        val type = object : TypeToken<ArrayList<CategoryGroup>>() {}.type
                        Gson().fromJson(
                            data.optJSONArray("category_list").toString(),
                            type
                        )
                    } catch (e: Exception) {
                        DebugLog.reportException(e)
                        null
                    }
                    // A missing song_list leaves the lambda early; sign, isLastPage and
                    // categoryList are already set, so the page comes back with metadata and no
                    // songs.
                    val songArray = data.optJSONArray("song_list") ?: return@let
                    val extraInfo = ExtraInfo()
                    val curTime = System.currentTimeMillis()
                    // One ExtraInfo instance is created here and attached to every song in this
                    // response, so all songs share the same SongRecEntity and timestamp.
                    extraInfo.songRecEntity = SongRecEntity(tabName, tabId, cates, sign, curTime)

                    // An exception stops the loop but keeps earlier songs: if element 2 is not an
                    // object, getJSONObject throws, and only songs 0 and 1 end up in dataList.
                    for (i in 0 until songArray.length()) {
                        val sJsonObject = songArray.getJSONObject(i)
                        // The null checks are defensive; parseSong as shown always returns a song.
                        val song = parseSong(sJsonObject)
                        song?.addExtraInfo(extraInfo)
                        song?.let { dataList.add(it.toKGMusic()) }
                    }
                } catch (e: Exception) {
                    DebugLog.reportException(e)
                }
            }

            for (music in dataList) {
                music?.apply {
                    // Every converted song gets the same source path built from the tab name, tab
                    // id and cates, plus fixed link and song source codes.
                    source =
                        "/听首页/导航栏/分类标签推荐/${tabName}/${tabId}:${cates}"
                    musicLinkSource = 1029
                    songSource = 24
                }
            }
            val curTime = System.currentTimeMillis()
            // This entity is built after the song loop, so its timestamp can be later than the one
            // in the songs' shared ExtraInfo.
            val songRecEntity = SongRecEntity(tabName, tabId, cates, sign, curTime)
            return SongRecResp(RecSongCachePage(songRecEntity, dataList).apply {
                this.status = status
                this.groups = categoryList
                isLast = isLastPage
                this.errorCode = errorCode
            })
        }


        /**
         * Builds a KGSong from one song object. Most fields use opt getters, so a missing key
         * gives the fallback shown (0, -1 or an empty string) rather than an error; only
         * singerinfo and inlist have their own try blocks.
         */
        fun parseSong(songJsonObject: JSONObject): KGSong? {
            val kgSong =
                KGSong("乐库/今日歌单")

            val fileNameInfo = SongTitleParser.parseTitle(songJsonObject.optString("filename", ""))
            kgSong.setDisplayName(fileNameInfo.getDisplayName())
            kgSong.setSongName(songJsonObject.optString("songname"))
            kgSong.setSingerName(songJsonObject.optString("author_name"))
            kgSong.setTopic(songJsonObject.optString("topic"))

            kgSong.setHasAccompany(songJsonObject.optInt("has_accompany", 0))
            kgSong.setTrackName(fileNameInfo.getTrackName())
            kgSong.setExtName(songJsonObject.optString("extname", ""))
            // time_length is in seconds and is multiplied into a Long, so 215 becomes 215000
            // milliseconds.
            kgSong.setDuration((songJsonObject.optInt("time_length", 0) * 1000L))
            kgSong.setMvHashValue(songJsonObject.optString("mv_hash", ""))
            kgSong.setSize(songJsonObject.optLong("filesize_128", 0))
            kgSong.setSongId(songJsonObject.optLong("songid", -1))
            kgSong.setBitrate(songJsonObject.optInt("bitrate", 0))
            kgSong.setOwnerCount(songJsonObject.optLong("owner_count", 0))
            kgSong.setHash(songJsonObject.optString("hash_128", ""))
            kgSong.setSize320(songJsonObject.optLong("filesize_320", 0))
            kgSong.setHash320(songJsonObject.optString("hash_320", ""))
            kgSong.setZtcMark(songJsonObject.optString("ztc_mark"))
            val ape = songJsonObject.optInt("filesize_ape")
            val flac = songJsonObject.optInt("filesize_flac")
            // The lossless size prefers FLAC: flac 30000000 and ape 40000000 give 30000000, while
            // flac 0 or missing falls back to ape, which may also be 0.
            if (flac > 0) {
                kgSong.setSizeSq(flac)
            } else {
                kgSong.setSizeSq(ape)
            }
            val apeHash = songJsonObject.optString("hash_ape")
            val flacHash = songJsonObject.optString("hash_flac")
            // The lossless hash follows the same rule: a non-empty FLAC hash wins, otherwise the
            // APE hash is used even if it is empty.
            if (!TextUtils.isEmpty(flacHash)) {
                kgSong.setHashSq(flacHash)
            } else {
                kgSong.setHashSq(apeHash)
            }
            kgSong.setHashHigh(songJsonObject.optString("hash_high"))
            kgSong.setSizeHigh(songJsonObject.optLong("filesize_high"))
            // The high and super durations come in seconds too and are scaled to milliseconds like
            // the base duration.
            kgSong.setDurationHigh((songJsonObject.optLong("timelength_high") * 1000))
            kgSong.setBitrateHigh(songJsonObject.optLong("bitrate_high"))
            kgSong.setPrivilegeHigh(songJsonObject.optLong("privilege_high"))
            kgSong.setHashSuper(songJsonObject.optString("hash_super"))
            kgSong.setSizeSuper(songJsonObject.optLong("filesize_super"))
            kgSong.setDurationSuper((songJsonObject.optLong("timelength_super") * 1000))
            kgSong.setBitrateSuper(songJsonObject.optLong("bitrate_super"))
            kgSong.setPrivilegeSuper(songJsonObject.optLong("privilege_super"))
            kgSong.setExtNameSuper(songJsonObject.optString("extname_super"))
            kgSong.setSingerId(songJsonObject.optInt("singerid", -1))
            kgSong.setPrivileges(
                songJsonObject.optInt("privilege", 0),
                songJsonObject.optInt("320privilege", 0),
                songJsonObject.optInt("sqprivilege", 0)
            )
            kgSong.setSongFlag(1)
            kgSong.setSourceType(300)
            kgSong.setSourceTag("1")

            kgSong.setAlbumId(songJsonObject.optString("album_id"))
            // Runs after the base and privilege fields are set and gets both the raw object and
            // the song.
            MusicPkgFeeUtilsV3.applyTransParam(songJsonObject, kgSong)
            kgSong.setAlbumAudioId(songJsonObject.optLong("album_audio_id", 0))
            kgSong.setTypeName(songJsonObject.optString("type"))
            kgSong.setOldCpy(songJsonObject.optInt("old_cpy", -1))
            kgSong.setFailProcess(songJsonObject.optInt("fail_process", 0))
            kgSong.setPayType(songJsonObject.optInt("pay_type", 0))
            // The mix id is read from the same album_audio_id key as the album audio id, so the
            // two always match.
            kgSong.setMixId(songJsonObject.optLong("album_audio_id", 0))
            kgSong.setServerTime(SystemUtils.getServerTime())
            val sizableCover = songJsonObject.optString("sizable_cover")
            if (!TextUtils.isEmpty(sizableCover)) {
                // A template such as ".../{size}/a.jpg" becomes ".../120/a.jpg", and the image URL
                // copies it. Without the placeholder, or with an empty value, the cover URL is set
                // to "album" and the image URL is not set.
                if (sizableCover.contains("{size}")) {
                    kgSong.setCoverUrl(sizableCover.replace("{size}", "120"))
                    kgSong.setImageUrl(kgSong.getCoverUrl())
                } else {
                    kgSong.setCoverUrl("album")
                }
            } else {
                kgSong.setCoverUrl("album")
            }
            val tracker_info = songJsonObject.optJSONObject("tracker_info")
            // Tracking info is attached only when the preference is on and tracker_info carries
            // module_id; otherwise the song has no TrackerInfo from this method.
            if (DefaultPrefs.getInstance().isPersonFmEnabled() &&
                null != tracker_info && tracker_info.has("module_id")
            ) {
                val extraInfo2 = ExtraInfo()
                val trackInfo = TrackerInfo()
                trackInfo.setAuth(tracker_info.optString("auth"))
                trackInfo.setModuleId(tracker_info.optInt("module_id"))
                trackInfo.setOpenTime(tracker_info.optString("open_time"))
                trackInfo.setTrackerSource(6)
                extraInfo2.trackerInfo = trackInfo
                kgSong.addExtraInfo(extraInfo2)
            }

            if (songJsonObject.has("rank_label")) {
                val tag = songJsonObject.optString("rank_label")
                val extra = ExtraInfo()
                // Each extra block below gets its own ExtraInfo, so one song can end up with
                // several.
                extra.tag = if (StringUtils2.isEmptyOrNull(tag)) "" else tag
                if (songJsonObject.has("rank_label_id")) {
                    // tagId is set only when rank_label_id is present; a non-numeric value falls
                    // back to -1.
                    extra.tagId = songJsonObject.optInt("rank_label_id", -1)
                }
                kgSong.addExtraInfo(extra)
            }

            if (songJsonObject.has("rec_label_type")) {
                val extra = ExtraInfo()
                // Added whenever rec_label_type exists, even if its value or the prefix is empty.
                extra.recLabelType = songJsonObject.optString("rec_label_type", "")
                extra.recLabelSource = songJsonObject.optString("rec_label_prefix")
                kgSong.addExtraInfo(extra)
            }

            if (songJsonObject.has("comment_info")) {
                val comment = songJsonObject.optJSONObject("comment_info")
                // A hot comment is attached only when comment_info is an object with non-empty
                // content.
                if (comment != null) {
                    val content = comment.optString("content")
                    if (!TextUtils.isEmpty(content)) {
                        val extra = ExtraInfo()
                        extra.hotComment = content
                        kgSong.addExtraInfo(extra)
                    }
                }
            }

            val likeCount = songJsonObject.optInt("like_count", 0)
            val extra = ExtraInfo()
            // The stored count is one more than the server value: like_count 41 gives 42, and a
            // missing key gives 1.
            extra.likeCount = likeCount + 1
            kgSong.addExtraInfo(extra)

            val labelsArray = songJsonObject.optJSONArray("labels")
            // Of the plain string labels, only whether "srm" is among them is kept. Label info is
            // set only when at least one non-empty label exists.
            if (labelsArray != null && labelsArray.length() > 0) {
                val labels = ArrayList<String>()
                var i = 0
                val n = labelsArray.length()
                while (i < n) {
                    val labelValue = labelsArray.optString(i)
                    if (!TextUtils.isEmpty(labelValue)) {
                        labels.add(labelValue)
                    }
                    i++
                }
                if (labels.size > 0) {
                    val labelInfo = KGSong.SongLabelInfo()
                    val hasSrm = labels.contains("srm")
                    labelInfo.setSrm(hasSrm)
                    kgSong.setLabelInfo(labelInfo)
                }
            }

            val labels2Array = songJsonObject.optJSONArray("labels2")
            if (labels2Array != null && labels2Array.length() > 0) {
                val n = labels2Array.length()
                val labels2 = ArrayList<KGSong.SongLabel>()
                var i = 0
                while (i < n) {
                    val jo = labels2Array.optJSONObject(i)
                    if (jo != null) {
                        val title = jo.optString("title")
                        val h5 = jo.optString("h5")
                        // labels2 entries without a title are dropped, even if they carry an h5
                        // link; an empty h5 is kept as is.
                        if (!TextUtils.isEmpty(title)) {
                            val label = KGSong.SongLabel()
                            label.setH5(h5)
                            label.setTitle(title)
                            labels2.add(label)
                        }
                    }
                    i++
                }
                if (!CollectionUtil.isEmpty(labels2)) {
                    kgSong.setLabels(labels2)
                }
            }

            kgSong.setAlgPath(songJsonObject.optString("alg_path"))
            // A non-object element makes getJSONObject throw before either setter runs, so the
            // song keeps whatever singer infos it had. An absent or empty array passes null to
            // setSingerInfos.
            try {
                val singersArray = songJsonObject.optJSONArray("singerinfo")
                var singerInfos: Array<SingerInfo?>? = null
                if (singersArray != null && singersArray.length() > 0) {
                    singerInfos = arrayOfNulls(singersArray.length())
                    for (i in 0 until singersArray.length()) {
                        val singerInfo = SingerInfo()
                        val jsonObject1 = singersArray.getJSONObject(i)
                        singerInfo.setSingerId(jsonObject1.optInt("id"))
                        singerInfo.setSingerName(jsonObject1.optString("name"))
                        singerInfos[i] = singerInfo
                    }
                    kgSong.setSingerInfos(singerInfos)
                }
                kgSong.setSingerInfos(singerInfos)
            } catch (e: JSONException) {
                DebugLog.reportException(e)
            }
            kgSong.setAlbumAudioRemark(songJsonObject.optString("album_audio_remark", ""))

            // Runs after all fields are filled and gets both the song and the raw object.
            DrabeNorDispatcher.transformSong(kgSong, songJsonObject)
            try {
                // getInt throws when inlist is missing or not a number; the error is reported and
                // inList stays unset. A value of 0 maps to -1, and any other number maps to 1.
                if (songJsonObject.getInt("inlist") == 0) {
                    kgSong.setInList(-1)
                } else {
                    kgSong.setInList(1)
                }
            } catch (e: Exception) {
                DebugLog.reportException(e)
            }
            return kgSong
        }
    }
}
