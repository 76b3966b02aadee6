/*
 * Holds one user row read from JSON. parse returns a new instance built from the object's fields,
 * and isFollow is the only value that can change afterwards.
 */
package app.vocalist

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * As a data class, its equals and hashCode include isFollow. Calling setIsFollow on an instance
 * already used as a hash-set element or map key therefore changes its hash.
 */
data class RankUser(
    private val nickName: String = "",
    private val mysticStatus: Int = 0,
    private val userLogo: String = "",
    private val roomId: Long = 0,
    private val fxId: Long = 0,
    private val kgId: Long = 0,
    private val rank: Int = 0,
    private val primary: String = "0",
    private val richLevel: Int = 0,
    private val starLevel: Int = 0,
    private var isFollow: Int = 0
) {

    /**
     * Uses nothing from the receiver; a blank RankUser() serves only to call it.
     */
    fun parse(data: JSONObject): RankUser {
        return RankUser(
            nickName = data.optString("nickName"),
            userLogo = data.optString("userLogo"),
            mysticStatus = data.optInt("mysticStatus"),
            roomId = data.optLong("roomId"),
            fxId = data.optLong("fxId"),
            kgId = data.optLong("kgId"),
            rank = data.optInt("rank"),
            primary = data.optString("primary"),
            richLevel = data.optInt("richLevel"),
            starLevel = data.optInt("starLevel"),
            isFollow = data.optInt("isFollow")
        )
    }

    fun getFxId() = fxId

    fun getKgId() = kgId

    fun getMysticStatus() = mysticStatus

    fun getNickName() = nickName

    fun getPrimary() = primary

    fun getRank() = rank

    fun getRoomId() = roomId

    fun getStarLevel() = starLevel

    fun getUserLogo() = userLogo

    fun getIsFollow() = isFollow

    fun setIsFollow(follow: Int){
        isFollow = follow
    }
}
