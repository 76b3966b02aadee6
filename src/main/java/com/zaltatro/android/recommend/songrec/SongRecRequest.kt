/*
 * Builds a signed song recommendation request. Its query carries the user, area, tag, sub-tag and
 * refresh type. Its extra parameters carry an encrypted account token, the current song list and,
 * when withData is set and one exists, a client playlist from DradeRexHelper.
 */
package com.zaltatro.android.recommend.songrec

import com.zaltatro.android.mymusic.DradeRexHelper
import com.zaltatro.common.player.kugouplayer.NativeCrypto
import app.user.CommonEnvManager
import org.json.JSONException
import org.json.JSONObject
import app.request2.SignedRequest

class SongRecRequest(
    private val tag: String,
    private val subTag: String,
    private val refreshType: Int,
    private val curSong: String,
    private val withData: Boolean,
) : SignedRequest() {

    init {
        peekQueryParams()["userid"] = CommonEnvManager.getUserId().toString()
        peekQueryParams()["area_code"] = CommonEnvManager.getLanguageCode()
        peekQueryParams()["tagid"] = tag
        // A sub-tag of "0" is sent as an empty sub_tagid.
        if ("0" == subTag) {
            peekQueryParams()["sub_tagid"] = ""
        } else {
            peekQueryParams()["sub_tagid"] = subTag
        }
        peekQueryParams()["refresh_type"] = refreshType.toString()

        val unicomAccount = CommonEnvManager.getUnicomAccountTokenOrName()
        val uInfo = JSONObject()
        try {
            uInfo.put("token", unicomAccount)
        } catch (_: JSONException) {
        }
        // The token JSON is encrypted from its bytes; if put throws, the empty object is encrypted
        // instead.
        getExtraParams()["u_info"] = NativeCrypto.encrypt(uInfo.toString().toByteArray())
        getExtraParams()["curr_songlist"] = curSong

        if (withData) {
            val clientPlaylist = DradeRexHelper.getSongRecommend()
            if (clientPlaylist != null) {
                getExtraParams()["client_playlist"] = clientPlaylist
            }
        }
    }
}
