/*
 * Gson model for a coin task payload with nullable state and profile objects and a ts number; only
 * state and profile are exposed, through getters.
 */
package com.norratra.cylevel.coin.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProfile

data class CoinTaskInfoEntity(
    @SerializedName("state")
    private var state: StateEntity? = null,

    @SerializedName("profile")
    private var profile: ProfileEntity? = null,

    @SerializedName("ts")
    private var ts: Long = 0
) {
    fun getProfile(): ProfileEntity? {
        return profile
    }

    fun getState(): StateEntity? {
        return state
    }

    /**
     * Both nested types add no members and only rename the musical note task beans for this
     * package.
     */
    class ProfileEntity : MusicalNoteTaskProfile.DataBean.TaskBean()
    class StateEntity : MusicalNoteTaskProfile.DataBean.StateBean()
}
