package ab.playlimit

import com.google.gson.annotations.SerializedName

class PlayLimitedSongDialogConfig {

    @SerializedName("daytimes")
    private var dayTimes: Int = 0

    @SerializedName("coldtimes")
    private var played: Int = 0

    @SerializedName("maximum")
    private var maximum: Int = 0

    @SerializedName("timegap")
    private var timeGap: Int = 0

    @SerializedName("type")
    private var type: Int = 0

    private var isLimited: Int = 0

    @SerializedName("test2")
    private var testFlag: Int = 1

    @SerializedName("is_open")
    private var coldTimes: Int = 0

    /** Source mode this config serves; LanleLixUtils stamps it after loading. */
    var mode: Int = 0

    /** In the hit test group with the switch open (same as isLimited()). */
    val isHit: Boolean
        get() = isLimited()

    /** The "type" value: 2 selects the second popup variant. */
    val popType: Int
        get() = type

    /** The "is_open" switch value; 1 means intercepting is on. */
    val interceptSwitch: Int
        get() = coldTimes

    /** A limit applies (same as hasLimit()). */
    val isEnabled: Boolean
        get() = hasLimit()

    /** The "test2" group, used to keep per-group counters. */
    val testGroup: Int
        get() = testFlag

    /**
     * True only when "is_open" is 1 and "test2" is 2. test2 starts at 1, so a payload without it
     * never counts as limited.
     */
    fun isLimited(): Boolean {
        return coldTimes  == 1 && testFlag == 2
    }

    fun setPlayed(played: Int) {
        this.isLimited = played
    }

    /**
     * Reads the "coldtimes" and "maximum" values; either one above zero means a limit applies.
     */
    fun hasLimit(): Boolean {
        return played > 0 || maximum > 0
    }

    fun getIsOpen() : Int{
        return coldTimes
    }

    override fun toString(): String {
        return "PlayLimitedSongDialogABTestConfig(is_open=$coldTimes" +
                ",test2=$testFlag" +
                ",daytimes=$dayTimes, coldtimes=$played"  +
                ", maximum=$maximum" +
                ", timegap=$timeGap" +
                ", type=$type)"
    }

    fun getTestFlag(): Int {
        return testFlag
    }

    fun getColdTimes(): Int {
        return played
    }

    fun getDayTimes(): Int {
        return dayTimes
    }

    fun getMaximum(): Int {
        return maximum
    }

    /**
     * Returns the value last passed to setPlayed, not a parsed field.
     */
    fun getPlayed(): Int {
        return isLimited
    }

    fun getTimeGap(): Int {
        return timeGap
    }

    fun getType(): Int {
        return type
    }
}
