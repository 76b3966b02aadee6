/*
 * Maps six integer JSON keys onto fields. Only limitDayA and limitTimeB can be read from outside,
 * and only this class can change them.
 */
package app.vip4

import com.google.gson.annotations.SerializedName

// Fields are filled by Gson.
class VipHistoryPlaySongDialogConfig {

    @SerializedName("is_open")
    private var isOpen: Int = 0

    @SerializedName("time_N")
    private var timeN: Int = 0

    @SerializedName("day_X")
    private var dayX: Int = 0

    @SerializedName("day2_Y")
    private var day2Y: Int = 0

    @SerializedName("limit_dayA")
    var limitDayA: Int = 0
        private set

    @SerializedName("limit_timeB")
    var limitTimeB: Int = 0
        private set

    /**
     * isOpen is left out of this string, so logs built from it don't show that field.
     */
    override fun toString(): String =
        "VipHistoryPlaySongDialogConfig(timeN=$timeN, dayX=$dayX, day2Y=$day2Y, limitDayA=$limitDayA, limitTimeB=$limitTimeB)"
}
