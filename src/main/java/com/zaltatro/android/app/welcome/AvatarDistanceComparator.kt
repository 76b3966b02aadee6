package com.zaltatro.android.app.welcome

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Orders avatars by how far their centre lies from targetX
class AvatarDistanceComparator<T>(
    private val activity: CylevelWelcomeActivity,
    private val targetX: Float
) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy2Arg(o1, o2, this, 52686364604938L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // An avatar's centre is poolX plus half of avatarWidth. For example, poolX 50, width 100
        // and targetX 130 give a distance of 30. Both arguments must be CylevelWelcomeAvatarView.
        val leftX = (o1 as CylevelWelcomeAvatarView).poolX + activity.avatarWidth.toFloat() / 2.0f
        return compareValues(
            Math.abs(leftX - targetX),
            Math.abs((o2 as CylevelWelcomeAvatarView).poolX + activity.avatarWidth.toFloat() / 2.0f - targetX)
        )
    }
}
