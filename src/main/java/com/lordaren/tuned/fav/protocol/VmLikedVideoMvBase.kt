/*
 * Gson model holding the base fields of a liked video entry: ids, names, duration and picture
 * addresses, all as nullable strings. Properties with @SerializedName read snake_case JSON keys,
 * and the rest are matched by their field name. Each getter returns the proxy's value when
 * SwordSwitches.switches2 is set and the call is supported, and otherwise the stored field. Each
 * setter skips the write in that case. Gson writes the backing fields by reflection, so parsing
 * does not pass through these setters.
 */
package com.lordaren.tuned.fav.protocol

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class VmLikedVideoMvBase : INoProguard {
    /**
     * Read from album_audio_id and kept as a string; nothing here converts it to a number.
     */
    @SerializedName("album_audio_id")
    var albumAudioId: String? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 124614181446677L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 124618476413974L).isSupported) return
            field = value
        }

    var duration: String? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 124657131120151L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 124661426087952L).isSupported) return
            field = value
        }

    /**
     * Read from erect_hdpic; it is separate from hdpic below, and either can be null on its own.
     */
    @SerializedName("erect_hdpic")
    var erectHdpic: String? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 124674310989843L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 124678605957140L).isSupported) return
            field = value
        }

    /**
     * Matched by its field name hdpic, with no explicit key.
     */
    var hdpic: String? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 124665721055249L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 124670016022546L).isSupported) return
            field = value
        }

    /**
     * Read from mv_name; null when the key is missing.
     */
    @SerializedName("mv_name")
    var mvName: String? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 124648541185557L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 124652836152854L).isSupported) return
            field = value
        }

    /**
     * Matched by its field name singer.
     */
    var singer: String? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 124639951250963L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 124644246218260L).isSupported) return
            field = value
        }

    /**
     * Matched by its field name thumb; null when the JSON has no such key.
     */
    var thumb: String? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 124682900924437L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 124687195891734L).isSupported) return
            field = value
        }

    /**
     * Read from user_id as a string, even when the JSON value looks numeric.
     */
    @SerializedName("user_id")
    var userId: String? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 124622771381271L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 124627066349072L).isSupported) return
            field = value
        }

    /**
     * Read from user_name.
     */
    @SerializedName("user_name")
    var userName: String? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 124631361316369L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 124635656283666L).isSupported) return
            field = value
        }

    /**
     * Read from video_id; like the other ids it stays a nullable string.
     */
    @SerializedName("video_id")
    var videoId: String? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 124605591512083L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 124609886479380L).isSupported) return
            field = value
        }
}
