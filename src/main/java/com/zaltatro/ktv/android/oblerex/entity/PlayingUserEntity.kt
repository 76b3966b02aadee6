/*
 * Holds a room's singing-user summary: a total count, a nullable list of IconList.FriendList
 * entries, an avatar display count, a refreshCache value and a room user count. Every accessor and
 * hasPlayingUser first check SwordSwitches.switches2 and let SwordProxy answer when it reports
 * support. hasPlayingUser reads playingUserList through its getter, so a list supplied by the
 * proxy decides its answer.
 */
package com.zaltatro.ktv.android.oblerex.entity

import com.zaltatro.common.base.INoProguard
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class PlayingUserEntity : INoProguard {
    //总的在唱人数
    var onlineUserNum = 0
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 135411729389591L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135416024357392L).isSupported) {
                return
            }
            field = value
        }
    /**
     * Null until set; hasPlayingUser treats null the same as an empty list.
     */
    var playingUserList: List<IconList.FriendList>? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 135403139454997L)
                if (result.isSupported) {
                    // Because of type erasure the cast only checks that the result is a List, so
                    // an element of the wrong type fails later, where the item is used.
                    @Suppress("UNCHECKED_CAST")
                    return result.result as List<IconList.FriendList>?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135407434422294L).isSupported) {
                return
            }
            field = value
        }

    //显示多少个头像
    var showNum = 10
        get() {
            // The field starts at 10; a supported proxy result replaces it on read, while writes
            // reach the field only when the proxy declines.
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 135428909259283L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135433204226580L).isSupported) {
                return
            }
            field = value
        }

    var refreshCache = 0
        get() {
            // Like the other Int properties, a supported proxy result must be an Int or the cast
            // fails.
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 135437499193877L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135441794161174L).isSupported) {
                return
            }
            field = value
        }

    var roomUserNum = 0
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 135420319324689L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135424614291986L).isSupported) {
                return
            }
            field = value
        }

    //是否有在唱用户
    fun hasPlayingUser(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 135446089128471L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Copying the getter result into a local allows the smart cast and makes the null check
        // and isEmpty see the same list, since reading the property twice could consult the proxy
        // twice.
        val playingUserList = playingUserList
        // True only for a non-null list with at least one entry: null gives false, an empty list
        // gives false, and a one-element list gives true.
        return playingUserList != null && !playingUserList.isEmpty()
    }
}
