/*
 * Holds the listen A/B test state in a singleton. Loading the object runs syncListenType, which
 * sets the listen type and writes the saved mode into settings when the two differ. While the test
 * is on, selectSongAt picks a song and records its mixId. needsFeeCheck combines the test flag,
 * the VIP exemption and the login state.
 */
package com.zaltatro.framework.valrenix

import android.util.Log
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.setting.operator.SettingPrefs
import app.user.CommonEnvManager

object ListenAbTest {

    private var enabled: Boolean? = false
    private var listenType: Int? = null

    private val cache = HashMap<String, String>()
    private var lastMixId: Long? = null
    private var savedMode: Int? = 0

    init {
        syncListenType()
    }

    /**
     * Returns the song at pos when pos is below the list size. When pos is -3 and the list is
     * non-empty, it returns the first song. Any exception yields null: pos -1 passes the size
     * check, indexing throws, and the catch returns null.
     */
    fun selectSongAt(kgmusiclist: Array<KGTalleRel>?, pos: Int): KGTalleRel? {
        try {
            if (isListenTestEnabled()) {
                if (kgmusiclist != null) {
                    if (kgmusiclist.size > pos) {
                        val song = kgmusiclist[pos]
                        lastMixId = song.mixId
                        return song
                    } else if (pos == -3 && kgmusiclist.size > 0) {
                        val song = kgmusiclist[0]
                        lastMixId = song.mixId
                        return song
                    }
                }
            }
        } catch (ignored: Exception) {

        }
        return null
    }

    /**
     * 设置听歌类型，并在已保存的值与设置中不一致时写入设置
     */
    fun syncListenType() {
        listenType = 1
        Log.i("ListenABTest", "! type type type $listenType")
        val lmtd = SettingPrefs.getInstance().listenAbtestLimitDuration
        // savedMode starts at 0, so settings are written only when the stored limit duration
        // differs from 0. In that case the limit time is also reset to the current time.
        if (savedMode == null || lmtd != savedMode) {
            if (savedMode != null && savedMode is Number) {
                SettingPrefs.getInstance().listenAbtestLimitDuration = (savedMode as Number).toInt()
            }
            SettingPrefs.getInstance().setListenAbtestLimitTime(System.currentTimeMillis())
        }
    }

    /**
     * 点全局AB测试（控制）开关
     */
    fun isListenTestEnabled(): Boolean {
        return true
    }

    fun needsFeeCheck(): Boolean {
        return isListenTestEnabled() && !isVipExempt() && !CommonEnvManager.isLoggedIn()
    }

    fun isVipExempt(): Boolean {
        return false
    }
}
