/*
 * Gson-mapped record of words, account daily max and switch status; every field may be null.
 */
package cache.timed

import com.google.gson.annotations.SerializedName

data class ShareBubbleVipSongs(
    @SerializedName("words")
    val words: List<String>? = null,
    @SerializedName("account_daily_max")
    val accountDailyMax: Int? = null,
    @SerializedName("switch_status")
    val switchStatus: Int? = null
)
