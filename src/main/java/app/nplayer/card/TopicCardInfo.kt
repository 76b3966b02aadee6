/*
 * Holds the data for a topic card as immutable values, with value-based equality, hashing and a
 * text form. Six properties are public. Each public getter first asks SwordProxy, when
 * SwordSwitches.switches1 is set, and returns its result if the proxy reports support; otherwise
 * it returns the stored value. discussCount, isActivityTopic and expireAt stay private and are
 * read directly.
 */
package app.nplayer.card

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 话题卡片数据
 *
 */
class TopicCardInfo(
    topicId: String,
    topicName: String,
    subtitle: String,
    private val discussCount: String,
    browseCount: String,
    workCount: String,
    private val isActivityTopic: Boolean,
    private val expireAt: Long,
    works: List<TopicWorkItem>,
) {
    /**
     * Each getter passes a different numeric key to proxy0Arg together with this instance.
     */
    val topicId: String = topicId
        get() {
            if (SwordSwitches.switches1 != null) {
                val swordProxy = SwordProxy.proxy0Arg(this, 7567732488201L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String
                }
            }
            return field
        }

    val topicName: String = topicName
        get() {
            if (SwordSwitches.switches1 != null) {
                val swordProxy = SwordProxy.proxy0Arg(this, 7572027455498L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String
                }
            }
            return field
        }

    val subtitle: String = subtitle
        get() {
            if (SwordSwitches.switches1 != null) {
                val swordProxy = SwordProxy.proxy0Arg(this, 7576322422795L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String
                }
            }
            return field
        }

    val browseCount: String = browseCount
        get() {
            if (SwordSwitches.switches1 != null) {
                val swordProxy = SwordProxy.proxy0Arg(this, 7584912357389L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String
                }
            }
            return field
        }

    val workCount: String = workCount
        get() {
            if (SwordSwitches.switches1 != null) {
                val swordProxy = SwordProxy.proxy0Arg(this, 7589207324686L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String
                }
            }
            return field
        }

    val works: List<TopicWorkItem> = works
        get() {
            if (SwordSwitches.switches1 != null) {
                val swordProxy = SwordProxy.proxy0Arg(this, 7602092227081L)
                if (swordProxy.isSupported) {
                    // Because of erasure, this cast to List<TopicWorkItem> is not checked at
                    // runtime, so a wrong element type would only surface when an element is read.
                    return swordProxy.result as List<TopicWorkItem>
                }
            }
            return field
        }

    /**
     * Compares all nine constructor values in declaration order and stops at the first difference.
     * The public ones are read through their getters, so a proxied getter can change the result.
     * works is compared with List equals, which compares element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TopicCardInfo) {
            return false
        }
        if (topicId != other.topicId) {
            return false
        }
        if (topicName != other.topicName) {
            return false
        }
        if (subtitle != other.subtitle) {
            return false
        }
        if (discussCount != other.discussCount) {
            return false
        }
        if (browseCount != other.browseCount) {
            return false
        }
        if (workCount != other.workCount) {
            return false
        }
        if (isActivityTopic != other.isActivityTopic) {
            return false
        }
        if (expireAt != other.expireAt) {
            return false
        }
        if (works != other.works) {
            return false
        }
        return true
    }

    /**
     * Folds the same nine values in the same order as equals, using the multiply-by-31 pattern, so
     * objects that are equal under equals get equal hashes, and Int overflow simply wraps. For
     * example, if topicId hashed to 1 and topicName to 2, the first step gives 1*31+2 = 33, which
     * is then multiplied by 31 before subtitle's hash is added.
     */
    override fun hashCode(): Int {
        return (((((((topicId.hashCode() * 31 + topicName.hashCode()) * 31 + subtitle.hashCode()) * 31 + discussCount.hashCode()) * 31 + browseCount.hashCode()) *
            31 + workCount.hashCode()) * 31 + isActivityTopic.hashCode()) * 31 + expireAt.hashCode()) * 31 + works.hashCode()
    }

    /**
     * Builds the text by plain concatenation of every field, the private ones included, using the
     * works list's own toString.
     */
    override fun toString(): String {
        return "NPlayerTopicCardInfo(topicId=" + topicId + ", topicName=" + topicName + ", subtitle=" + subtitle + ", discussCount=" + discussCount +
            ", browseCount=" + browseCount + ", workCount=" + workCount + ", isActivityTopic=" + isActivityTopic + ", expireAt=" + expireAt + ", works=" +
            works + ")"
    }
}
