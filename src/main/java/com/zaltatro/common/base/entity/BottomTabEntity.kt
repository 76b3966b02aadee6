/*
 * Holds one bottom tab's description: its type, display name, icon resources, theme type,
 * animation path, version and ad id. Every property except id routes its getter and setter through
 * SwordProxy when SwordSwitches.switches2 is set. It returns the proxy's value, or skips the
 * write, if the proxy reports the call as supported. Identity rests on type alone, because equals
 * and hashCode ignore every other field. As a result, entities that differ only in name or icons
 * collapse into one in sets or map keys.
 */
package com.zaltatro.common.base.entity

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.RequiresApi
import com.zaltatro.common.base.manager.BottomTabManager
import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.Objects

class BottomTabEntity(
    type: String,
    name: String,
    @IdRes id: Int = 0,
    @DrawableRes defaultIcon: Int = 0,
    @DrawableRes defaultSelectIcon: Int = 0,
    themeType: BottomTabManager.ThemeType = BottomTabManager.ThemeType.TING,
    animationResPath: String = "",
    version: String = "",
    adId: Int = 0
) : PtcBaseEntity {
    /**
     * Read-only, and the only key for equals and hashCode; its backing field cannot change after
     * construction, which keeps hash-based collections consistent.
     */
    val type: String = type
        get() {
            // If the proxy handles the read, its result is cast to String and returned in place of
            // the stored value; a result of any other type fails the cast.
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 181788786942997L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }

    var name: String = name
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 181793081910294L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            // When the proxy reports the write as supported, the new value is dropped and field
            // keeps its old value.
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 181797376877591L).isSupported) {
                return
            }
            field = value
        }

    /**
     * Unlike the other properties, id is read and written directly, with no SwordProxy check.
     */
    var id: Int = id

    var defaultIcon: Int = defaultIcon
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 181801671845392L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 181805966812689L).isSupported) {
                return
            }
            field = value
        }

    var defaultSelectIcon: Int = defaultSelectIcon
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 181810261779986L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 181814556747283L).isSupported) {
                return
            }
            field = value
        }

    var themeType: BottomTabManager.ThemeType = themeType
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 181818851714580L)
                if (result.isSupported) {
                    return result.result as BottomTabManager.ThemeType
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 181823146681877L).isSupported) {
                return
            }
            field = value
        }

    var animationResPath: String = animationResPath
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 181827441649174L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 181831736616471L).isSupported) {
                return
            }
            field = value
        }

    var version: String = version
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 181836031584272L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 181840326551569L).isSupported) {
                return
            }
            field = value
        }

    var adId: Int = adId
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 181844621518866L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 181848916486163L).isSupported) {
                return
            }
            field = value
        }

    /**
     * java.util.Objects exists from API 19 on, hence the annotation. Objects.hash of one value is
     * 31 plus that value's hashCode, so a type of "a" hashes to 31 + 97 = 128.
     */
    @RequiresApi(19)
    override fun hashCode(): Int {
        return Objects.hash(type)
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // Requires an exact class match and rejects null, so any other object is unequal.
        // Comparing only type keeps equals in step with hashCode.
        if (o == null || BottomTabEntity::class.java != o.javaClass) return false
        val that = o as BottomTabEntity
        return type == that.type
    }
}
