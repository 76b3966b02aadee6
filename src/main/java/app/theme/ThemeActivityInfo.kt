/*
 * Keeps a theme activity's jump link, tip, tag, button text, title and numeric id as mutable
 * fields that callers fill through setters. equals, hashCode and toString all cover the same six
 * fields. Two instances are therefore equal exactly when each field matches, and calling any
 * setter changes the hash, so an instance stored as a hash key or set member should not be changed
 * while stored. Being Serializable, it carries those six fields when serialized.
 */
package app.theme

import java.io.Serializable

class ThemeActivityInfo(
    private var jumpUrl: String? = null,
    private var tip: String? = null,
    private var tag: String? = null,
    private var button: String? = null,
    private var activityTitle: String? = null,
    private var activityId: Long = 0
) : Serializable {

    fun getActivityId(): Long {
        return this.activityId
    }

    fun getJumpUrl(): String? {
        return this.jumpUrl
    }

    fun getTag(): String? {
        return this.tag
    }

    fun setActivityId(activityId: Long) {
        this.activityId = activityId
    }

    /**
     * Compares the five strings first by value, with two nulls counting as equal, and compares the
     * id last.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ThemeActivityInfo) {
            return false
        }
        val info = other
        if (this.jumpUrl != info.jumpUrl) {
            return false
        }
        if (this.tip != info.tip) {
            return false
        }
        if (this.tag != info.tag) {
            return false
        }
        if (this.button != info.button) {
            return false
        }
        if (this.activityTitle != info.activityTitle) {
            return false
        }
        if (this.activityId == info.activityId) {
            return true
        }
        return false
    }

    fun setActivityTitle(activityTitle: String?) {
        this.activityTitle = activityTitle
    }

    fun setButton(button: String?) {
        this.button = button
    }

    /**
     * Folds the five strings in declaration order with the factor 31, counting a null string as 0,
     * then adds the id's Long hash. For example, with all strings null and activityId 5, each step
     * stays 0 and the result is 5.
     */
    override fun hashCode(): Int {
        val jumpUrlHash = (this.jumpUrl?.hashCode() ?: 0) * 31
        val tipHash = (jumpUrlHash + (this.tip?.hashCode() ?: 0)) * 31
        val tagHash = (tipHash + (this.tag?.hashCode() ?: 0)) * 31
        val buttonHash = (tagHash + (this.button?.hashCode() ?: 0)) * 31
        val titleHash = (buttonHash + (this.activityTitle?.hashCode() ?: 0)) * 31
        return titleHash + this.activityId.hashCode()
    }

    fun setJumpUrl(jumpUrl: String?) {
        this.jumpUrl = jumpUrl
    }

    fun setTag(tag: String?) {
        this.tag = tag
    }

    fun setTip(tip: String?) {
        this.tip = tip
    }

    override fun toString(): String {
        return "ThemeActivityInfo(jumpUrl=" + this.jumpUrl + ", tip=" + this.tip + ", tag=" + this.tag + ", button=" + this.button + ", activityTitle=" + this.activityTitle + ", activityId=" + this.activityId + ')'
    }
}
