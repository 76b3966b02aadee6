/*
 * Holds speed, tone and voice-progress settings, converts speed and tone between a 0..10 display
 * scale and stored service values, and serializes them with Gson or as a JSONObject. Stored speed
 * is valid in 5..15 and tone in -5..5, reached from display progress by subtracting SPEED_FIX or
 * TONE_FIX, and Int.MIN_VALUE marks a field as unset. The put methods enforce those ranges, while
 * Gson parsing, the plain setters and the default setters write values unchecked. hasSpeedKey,
 * hasToneKey and toServiceJson then treat any out-of-range value as absent. Every method except
 * toString first lets SwordProxy answer while SwordSwitches.switches2 is non-null.
 */
package com.zaltatro.android.app.eq.musicmagic

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import org.json.JSONObject

class TelreNorExtra : INoProguard {
    /**
     * Stored speed, valid in 5..15 inclusive; Int.MIN_VALUE or any other value outside that range
     * counts as unset.
     */
    @SerializedName("speed")
    private var speed: Int

    /**
     * Stored tone, valid in -5..5 inclusive, with the same unset rule as speed.
     */
    @SerializedName("tone")
    private var tone: Int

    /**
     * Valid in 0..200 and stored with no offset, unlike speed and tone.
     */
    @SerializedName("voiceProgress")
    private var voiceProgress: Int

    companion object {
        /**
         * Default stored values: speed 8 and tone -2 both show as display value 3.
         */
        const val DFF_SERVICE_SPEED = 8
        const val DFF_SERVICE_TONE = -2
        /**
         * Display value 5 maps to stored speed 10 and stored tone 0.
         */
        const val NORMAL_DISPLAY_SPEED = 5
        const val NORMAL_DISPLAY_TONE = 5
        /**
         * Stored speed is display minus SPEED_FIX, so display 0..10 becomes 5..15. Stored tone is
         * display minus TONE_FIX, so display 0..10 becomes -5..5.
         */
        const val SPEED_FIX = -5
        private const val TAG = "TelreNorExtra"
        const val TONE_FIX = 5

        /**
         * Built on the first getGson call. Kotlin's lazy is synchronized by default, so all
         * callers share one Gson.
         */
        private val gsonDelegate: Lazy<Gson> = lazy {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 142695994032151L)
                if (result.isSupported) return@lazy result.result as Gson
            }
            Gson()
        }

        private fun isSpeedOutOfRange(speed: Int): Boolean {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(speed, this, 142008799254551L)
                if (result.isSupported) return result.result as Boolean
            }
            // Both bounds are inclusive: 4 and 16 are out of range, and so is the Int.MIN_VALUE
            // sentinel.
            return speed !in 5..15
        }

        private fun isToneOutOfRange(tone: Int): Boolean {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(tone, this, 142013094222352L)
                if (result.isSupported) return result.result as Boolean
            }
            return tone !in -5..5
        }

        fun getGson(): Gson {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 141991619385363L)
                if (result.isSupported) return result.result as Gson
            }
            return gsonDelegate.value
        }

        @JvmStatic
        fun parse(args: String?): TelreNorExtra? {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(args, this, 141995914352660L)
                if (result.isSupported) return result.result as TelreNorExtra?
            }
            // Null or empty input returns null without touching Gson.
            if (TextUtils.isEmpty(args)) {
                return null
            }
            // Any exception thrown while parsing, such as for malformed JSON, is turned into null.
            // Gson does not check ranges, so a parsed speed of 20 is kept but reads as unset
            // afterwards.
            return try {
                getGson().fromJson(args, TelreNorExtra::class.java)
            } catch (e: Exception) {
                null
            }
        }

        @JvmStatic
        fun parseNotNull(args: String?): TelreNorExtra {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(args, this, 142000209319957L)
                if (result.isSupported) return result.result as TelreNorExtra
            }
            // Same as parse, but the fallback is a fresh instance whose fields are all unset.
            if (TextUtils.isEmpty(args)) {
                return TelreNorExtra()
            }
            return try {
                getGson().fromJson(args, TelreNorExtra::class.java)
            } catch (e: Exception) {
                TelreNorExtra()
            }
        }

        @JvmStatic
        fun isIllegalVoiceProgress(voiceProgress: Int): Boolean {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(voiceProgress, this, 142017389189649L)
                if (result.isSupported) return result.result as Boolean
            }
            // Valid progress is 0..200 inclusive.
            return voiceProgress < 0 || voiceProgress > 200
        }

        @JvmStatic
        fun parseFromProgress(displaySpeed: Int, displayStretch: Int): TelreNorExtra {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy2Arg(displaySpeed, displayStretch, this, 142004504287254L)
                if (result.isSupported) return result.result as TelreNorExtra
            }
            // displayStretch feeds the tone. Example: (5, 5) stores speed 10 and tone 0, which
            // isBothNormal accepts; (11, 5) leaves speed unset because 11 + 5 = 16 is out of
            // range.
            return TelreNorExtra().putTone(displayStretch).putSpeed(displaySpeed)
        }

        @JvmStatic
        fun getVoiceOrAccompanimentMagicKey(progress: Int): String {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(progress, this, 142021684156946L)
                if (result.isSupported) return result.result as String
            }
            // The split is strict: progress 100 gives "voice" and 101 gives "accompaniment".
            return if (progress > 100) "accompaniment" else "voice"
        }
    }

    /**
     * Every field starts at the shared unset marker. Gson builds instances through this no-arg
     * constructor, so a field missing from the JSON stays unset.
     */
    init {
        this.speed = Int.MIN_VALUE
        this.tone = Int.MIN_VALUE
        this.voiceProgress = Int.MIN_VALUE
    }

    fun getSettingVoiceProgress(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 142661634293271L)
            if (result.isSupported) return result.result as Int
        }
        // An unset or illegal value reads as 180 here, while getVoiceProgress returns the raw
        // field, sentinel included.
        return if (isIllegalVoiceProgress(this.voiceProgress)) 180 else this.voiceProgress
    }

    fun getSpeed(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 142610094685203L)
            if (result.isSupported) return result.result as Int
        }
        return this.speed
    }

    fun getTone(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 142618684619797L)
            if (result.isSupported) return result.result as Int
        }
        return this.tone
    }

    fun getVoiceProgress(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 142627274554391L)
            if (result.isSupported) return result.result as Int
        }
        return this.voiceProgress
    }

    fun hasSpeedKey(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 142678814162963L)
            if (result.isSupported) return result.result as Boolean
        }
        // True exactly when toServiceJson would emit the speed.
        return !isSpeedOutOfRange(this.speed)
    }

    fun hasToneKey(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 142691699064854L)
            if (result.isSupported) return result.result as Boolean
        }
        return !isToneOutOfRange(this.tone)
    }

    fun isBothNormal(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 142665929261072L)
            if (result.isSupported) return result.result as Boolean
        }
        // Compares on the display scale, where 5 means stored speed 10 and tone 0. Unset fields
        // display as 3, so they never count as normal.
        return getDisplaySpeed() == 5 && getDisplayTone() == 5
    }

    fun putSpeed(progress: Int): TelreNorExtra {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(progress, this, 142648749391380L)
            if (result.isSupported) return result.result as TelreNorExtra
        }
        // Example: progress 7 stores speed 12. Progress 11 gives 16, which is out of range, and
        // the field is reset to unset rather than clamped.
        this.speed = progress - SPEED_FIX
        if (isSpeedOutOfRange(this.speed)) {
            this.speed = Int.MIN_VALUE
        }
        return this
    }

    fun putTone(progress: Int): TelreNorExtra {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(progress, this, 142653044358677L)
            if (result.isSupported) return result.result as TelreNorExtra
        }
        // Example: progress 3 stores tone -2, the default. Progress -1 gives -6, which unsets the
        // field.
        this.tone = progress - TONE_FIX
        if (isToneOutOfRange(this.tone)) {
            this.tone = Int.MIN_VALUE
        }
        return this
    }

    fun putVoice(progress: Int): TelreNorExtra {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(progress, this, 142657339325974L)
            if (result.isSupported) return result.result as TelreNorExtra
        }
        // Stored as given, then replaced by the sentinel if it falls outside 0..200.
        this.voiceProgress = progress
        if (isIllegalVoiceProgress(progress)) {
            this.voiceProgress = Int.MIN_VALUE
        }
        return this
    }

    fun setDefault() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 142670224228369L).isSupported) {
            return
        }
        // Writes stored values directly; the literal 8 equals DFF_SERVICE_SPEED. The result is the
        // same as setSpeedToneDefault.
        this.tone = DFF_SERVICE_TONE
        this.speed = 8
    }

    fun setSpeed(speed: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(speed, this, 142614389652500L).isSupported) {
            return
        }
        // Raw stored value with no range check; a value outside 5..15 is later treated as unset by
        // hasSpeedKey and toServiceJson.
        this.speed = speed
    }

    fun setSpeedDefault() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 142683109130260L).isSupported) {
            return
        }
        this.speed = 8
    }

    fun setSpeedToneDefault() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 142674519195666L).isSupported) {
            return
        }
        this.tone = DFF_SERVICE_TONE
        this.speed = 8
    }

    fun setTone(tone: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(tone, this, 142622979587094L).isSupported) {
            return
        }
        // Raw stored value with no range check, unlike putTone.
        this.tone = tone
    }

    fun setToneDefault() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 142687404097557L).isSupported) {
            return
        }
        this.tone = DFF_SERVICE_TONE
    }

    fun setVoiceProgress(voiceProgress: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(voiceProgress, this, 142631569522192L).isSupported) {
            return
        }
        // Stored without the 0..200 check that putVoice applies.
        this.voiceProgress = voiceProgress
    }

    fun getDisplayTone(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 142640159456786L)
            if (result.isSupported) return result.result as Int
        }
        // Inverse of putTone: stored -5..5 maps back to 0..10. For an unset tone, Int.MIN_VALUE +
        // 5 stays far below 0.
        val i = this.tone + TONE_FIX
        // out-of-range tones fall back to the display value of the default tone
        return if (i in 0..10) i else 3
    }

    fun getDisplaySpeed(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 142644454424083L)
            if (result.isSupported) return result.result as Int
        }
        // For an unset speed, Int.MIN_VALUE + SPEED_FIX wraps around to Int.MAX_VALUE - 4, which
        // is still outside 0..10 and so reaches the fallback.
        val i = this.speed + SPEED_FIX
        // out-of-range speeds fall back to the display value of the default speed
        return if (i in 0..10) i else 3
    }

    fun toServiceJson(): JSONObject {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 142635864489489L)
            if (result.isSupported) return result.result as JSONObject
        }
        // Only in-range fields are written, so a fresh instance yields an empty object and a value
        // put out of range is simply left out.
        val jSONObject = JSONObject()
        if (!isSpeedOutOfRange(this.speed)) {
            jSONObject.put("speed", this.speed)
        }
        if (!isToneOutOfRange(this.tone)) {
            jSONObject.put("tone", this.tone)
        }
        if (!isIllegalVoiceProgress(this.voiceProgress)) {
            jSONObject.put("voiceProgress", this.voiceProgress)
        }
        return jSONObject
    }

    override fun toString(): String {
        return "TelreNorExtra(speed=" + this.speed + ", tone=" + this.tone + ')'
    }
}
