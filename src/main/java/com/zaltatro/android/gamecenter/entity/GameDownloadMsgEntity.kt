/*
 * Builds a game download message from a JSON string, reading fields from its nested data object,
 * and derives the source from the download page URL's query.
 */
package com.zaltatro.android.gamecenter.entity

import android.net.Uri
import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * 游戏下载实体类
 */
class GameDownloadMsgEntity constructor(message: String) :
    Serializable, PtcBaseEntity {
    var msgId: Long = 0
    var gameTag: String = ""
    var title: String = ""
    var content: String = ""
    var downPageUrl: String = ""
    var isAutoDownload: Boolean = false

    init {
        try {
            // Missing data or keys give empty strings or defaults; malformed JSON is caught and
            // leaves every default.
            val data = JSONObject(message).optJSONObject("data")
            if (data != null) {
                gameTag = data.optString("game")
                isAutoDownload = data.optInt("auto_download") == 1
                title = data.optString("title")
                content = data.optString("content")
                downPageUrl = data.optString("h5")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    val source: String
        get() {
            // A missing from parameter yields an empty string.
            val uri = Uri.parse(downPageUrl)
            return uri.getQueryParameter("from").orEmpty()
        }


}
