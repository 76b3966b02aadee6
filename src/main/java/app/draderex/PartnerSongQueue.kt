/*
 * Collects pending partner-song actions behind an A/B test switch that is read once in init.
 * reportPartnerClick builds a click_red action from a song and hands it to addAction. addAction
 * stores the action and posts a PendingActionAddedEvent on the default EventBus, but only while
 * the switch is on and new personal FM is not playing.
 */
package app.draderex

import app.event.PendingActionAddedEvent
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import de.greenrobot.event.EventBus
import org.json.JSONArray
import org.json.JSONObject

object PartnerSongQueue {
    /**
     * Set only in init, so it keeps the value read when the object is first used; with no test
     * value it stays false.
     */
    private var enable = false

    private val pendingActions: ArrayList<PendingAction>

    init {
        val testValue =
            TmeABTestManager.getTestValue("TMEAB0JinGangQu0ShuaXin")
        if (testValue != null) {
            val mapParams = testValue.getMapParams()
            // optInt gives 0 for a missing button key, which leaves collection disabled.
            if (mapParams != null && mapParams.optInt("button") == 1) {
                enable = true
            } else {
                enable = false
            }
        }
        pendingActions = ArrayList()
    }

    /**
     * Holds an action name, its JSON data, an optional JSON array and a key, all stored privately
     * with no getters.
     */
    class PendingAction(
        action: String,
        pendingData: JSONObject,
        pendingArray: JSONArray?,
        pendingKey: String
    ) {
        private val action: String
        private val pendingArray: JSONArray?
        private val pendingData: JSONObject
        private val pendingKey: String

        init {
            this.action = action
            this.pendingData = pendingData
            this.pendingArray = pendingArray
            this.pendingKey = pendingKey
        }
    }

    fun reportPartnerClick(music: KGMusic?) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(music, this, 156895156124689L).isSupported
        ) {
            return
        }
        if (!enable) {
            return
        }
        if (PersonFmMode.isPlayingNewPersonFm) {
            return
        }
        if (music == null) {
            return
        }
        // The mix id is stored as a string and the long-audio flag as 1 or 0, for example 1 when
        // the audio type counts as an audiobook.
        val data = JSONObject()
        data.put("mixsongid", music.getMixId().toString())
        val isEvbeVik =
            if (AudiobookPayUtils.isAudiobookType(music.getAudioType())) 1 else 0
        data.put("item_is_long_audio", isEvbeVik)
        addAction(
            PendingAction(
                "click_red",
                data,
                null,
                "partner_songs"
            )
        )
    }


    fun addAction(action: PendingAction) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(action, this, 156912335993877L).isSupported
        ) {
            return
        }
        if (enable) {
            if (!PersonFmMode.isPlayingNewPersonFm) {
                pendingActions.add(action)
                EventBus.getDefault().post(PendingActionAddedEvent())
            }
        }
    }
}
