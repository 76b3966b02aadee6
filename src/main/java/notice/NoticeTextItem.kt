/*
 * Holds one notice text and its display time in seconds, as read by NoticeSequencer. Gson maps the
 * JSON keys txt and time onto the two fields.
 */
package notice

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class NoticeTextItem(
    @SerializedName("txt")
    private var text: String,
    @SerializedName("time")
    private var time: Long
) {
    /**
     * Gson uses this no-argument constructor when it exists, so JSON missing a key keeps the empty
     * text or the 5-second time.
     */
    constructor() : this("", 5)

    fun getText(): String {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 187806036214294L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return text
    }

    fun getTime(): Long {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 187814626149392L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return time
    }

    /**
     * equals, hashCode and toString read the fields directly, so a value the proxy substitutes in
     * a getter does not affect them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is NoticeTextItem) {
            return false
        } else {
            val item: NoticeTextItem = other as NoticeTextItem
            if (this.text != item.text) {
                return false
            } else {
                return this.time == item.time
            }
        }
    }

    /**
     * Uses the same two fields as equals, so equal items always hash alike.
     */
    override fun hashCode(): Int {
        return this.text.hashCode() * 31 + this.time.hashCode()
    }

    override fun toString(): String {
        return "NoticeTextItem(txt=" + this.text + ", time=" + this.time + ")"
    }
}
