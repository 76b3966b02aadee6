/*
 * Maps integer audio-quality types to AudioQuality values, lists quality keys as JSON arrays, and
 * sorts types into Dolby, Viper, high-level, supported and unavailable groups. Every method first
 * checks SwordSwitches.switches2. When that is non-null and the SwordProxy call reports
 * isSupported, the call's result is returned and the local logic is skipped. Otherwise each method
 * answers by comparing against AudioQuality type constants, with the availability checks also
 * calling QualitySwitchHelper and PlayerUtils feature flags. The methods hold no shared state, and
 * isDolbyOrViperQuality delegates to isDolbyOrViperType.
 */
package app.config6

import app.belrivik.QualitySwitchHelper
import com.zaltatro.android.app.player.utils.PlayerUtils
import com.zaltatro.common.entity.AudioQuality
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONArray

object AudioQualityHelper {
    /**
     * Returns the constant whose type equals the given int, checked in the listed order. Any value
     * that matches none of the eight listed constants falls back to QUALITY_SUPER.
     */
    @JvmStatic
    fun findQualityByType(type: Int): AudioQuality {
        val sw = SwordSwitches.switches2
        if (sw != null) {
            // Proxy hook repeated in every method. The cast relies on the proxy result being an
            // AudioQuality whenever isSupported is true.
            val r = SwordProxy.proxy1Arg(type, null, 183695752451089L)
            if (r.isSupported) return r.result as AudioQuality
        }
        return when (type) {
            AudioQuality.QUALITY_HIGHEST.type -> AudioQuality.QUALITY_HIGHEST
            AudioQuality.QUALITY_SUPER.type -> AudioQuality.QUALITY_SUPER
            AudioQuality.QUALITY_HIFI_HIGH.type -> AudioQuality.QUALITY_HIFI_HIGH
            AudioQuality.QUALITY_DOLBY.type -> AudioQuality.QUALITY_DOLBY
            AudioQuality.QUALITY_VIPER.type -> AudioQuality.QUALITY_VIPER
            AudioQuality.QUALITY_VIPER_MASTERTAPE.type -> AudioQuality.QUALITY_VIPER_MASTERTAPE
            AudioQuality.QUALITY_VIPER_CLEAR.type -> AudioQuality.QUALITY_VIPER_CLEAR
            AudioQuality.QUALITY_VIPER_HIFI.type -> AudioQuality.QUALITY_VIPER_HIFI
            else -> AudioQuality.QUALITY_SUPER
        }
    }

    /**
     * Builds a new array with nine quality keys on each call, so a caller can change it without
     * affecting later calls.
     */
    @JvmStatic
    fun getAllQualityTypes(): JSONArray {
        val sw = SwordSwitches.switches2
        if (sw != null) {
            val r = SwordProxy.proxy0Arg(null, 183678572581397L)
            if (r.isSupported) return r.result as JSONArray
        }
        val a = JSONArray()
        a.put("128")
        a.put("320")
        a.put("flac")
        a.put("high")
        a.put("dolby")
        a.put("viper_atmos")
        a.put("viper_hifi")
        a.put("viper_tape")
        a.put("viper_clear")
        return a
    }

    /**
     * Returns the first four keys of getAllQualityTypes in the same order, also as a new array on
     * each call.
     */
    @JvmStatic
    fun getDefaultQualityTypes(): JSONArray {
        val sw = SwordSwitches.switches2
        if (sw != null) {
            val r = SwordProxy.proxy0Arg(null, 183682867548694L)
            if (r.isSupported) return r.result as JSONArray
        }
        val a = JSONArray()
        a.put("128")
        a.put("320")
        a.put("flac")
        a.put("high")
        return a
    }

    /**
     * Returns true only when the type is one of six gated qualities and that quality's feature
     * check returns false. For example, QUALITY_DOLBY's type with isDolbyFeatureOn() false gives
     * true. Any other type, such as QUALITY_SUPER or QUALITY_STANDARD, gives false.
     */
    @JvmStatic
    fun isUnsupportedQuality(type: Int): Boolean {
        val sw = SwordSwitches.switches2
        if (sw != null) {
            val r = SwordProxy.proxy1Arg(type, null, 183725817222672L)
            if (r.isSupported) return r.result as Boolean
        }
        // Each line compares the type first, so a feature check runs only for its own type.
        if (type == AudioQuality.QUALITY_HIFI_HIGH.type && !QualitySwitchHelper.isQualityFeatureOn()) return true
        if (type == AudioQuality.QUALITY_DOLBY.type && !PlayerUtils.isDolbyFeatureOn()) return true
        if (type == AudioQuality.QUALITY_VIPER.type && !PlayerUtils.isViperFeatureOn()) return true
        if (type == AudioQuality.QUALITY_VIPER_MASTERTAPE.type && !PlayerUtils.isDolbyEnabledSetting()) return true
        if (type == AudioQuality.QUALITY_VIPER_CLEAR.type && !PlayerUtils.isConfigX3On()) return true
        if (type == AudioQuality.QUALITY_VIPER_HIFI.type && !PlayerUtils.isDolbyAvailable()) return true
        return false
    }

    /**
     * Applies the same six type-to-feature gates as isUnsupportedQuality and returns true when the
     * matching check is off.
     */
    @JvmStatic
    fun isUnavailableQuality(type: Int): Boolean {
        val sw = SwordSwitches.switches2
        if (sw != null) {
            val r = SwordProxy.proxy1Arg(type, null, 183721522254871L)
            if (r.isSupported) return r.result as Boolean
        }
        // Here the feature check comes before the type comparison, so isQualityFeatureOn() is
        // called for every type that reaches this line.
        if (!QualitySwitchHelper.isQualityFeatureOn() && type == AudioQuality.QUALITY_HIFI_HIGH.type) return true
        if (type == AudioQuality.QUALITY_DOLBY.type && !PlayerUtils.isDolbyFeatureOn()) return true
        if (type == AudioQuality.QUALITY_VIPER.type && !PlayerUtils.isViperFeatureOn()) return true
        if (type == AudioQuality.QUALITY_VIPER_MASTERTAPE.type && !PlayerUtils.isDolbyEnabledSetting()) return true
        if (type == AudioQuality.QUALITY_VIPER_CLEAR.type && !PlayerUtils.isConfigX3On()) return true
        if (type == AudioQuality.QUALITY_VIPER_HIFI.type && !PlayerUtils.isDolbyAvailable()) return true
        return false
    }

    /**
     * Passes quality.type on to isDolbyOrViperType, so when switches are on, up to two proxy calls
     * can be made.
     */
    @JvmStatic
    fun isDolbyOrViperQuality(quality: AudioQuality): Boolean {
        val sw = SwordSwitches.switches2
        if (sw != null) {
            val r = SwordProxy.proxy1Arg(quality, null, 183708637352980L)
            if (r.isSupported) return r.result as Boolean
        }
        return isDolbyOrViperType(quality.type)
    }

    /**
     * Returns true for the five Dolby and Viper constants. QUALITY_HIFI_HIGH, QUALITY_SUPER and
     * every other type give false.
     */
    @JvmStatic
    fun isDolbyOrViperType(type: Int): Boolean {
        val sw = SwordSwitches.switches2
        if (sw != null) {
            val r = SwordProxy.proxy1Arg(type, null, 183704342385683L)
            if (r.isSupported) return r.result as Boolean
        }
        if (type == AudioQuality.QUALITY_DOLBY.type) return true
        if (type == AudioQuality.QUALITY_VIPER.type) return true
        if (type == AudioQuality.QUALITY_VIPER_HIFI.type) return true
        if (type == AudioQuality.QUALITY_VIPER_MASTERTAPE.type) return true
        if (type == AudioQuality.QUALITY_VIPER_CLEAR.type) return true
        return false
    }

    /**
     * Unlike isDolbyOrViperType, this leaves out QUALITY_DOLBY and adds the AudioQuality
     * predicates for Viper sound, effect, master, immersive and custom types. The first match
     * returns true.
     */
    @JvmStatic
    fun isViperQuality(type: Int): Boolean {
        val sw = SwordSwitches.switches2
        if (sw != null) {
            val r = SwordProxy.proxy1Arg(type, null, 183717227287574L)
            if (r.isSupported) return r.result as Boolean
        }
        if (type == AudioQuality.QUALITY_VIPER.type) return true
        if (type == AudioQuality.QUALITY_VIPER_MASTERTAPE.type) return true
        if (type == AudioQuality.QUALITY_VIPER_CLEAR.type) return true
        if (AudioQuality.isViperSoundType(type)) return true
        if (AudioQuality.isViperEffectType(type)) return true
        if (AudioQuality.isViperMasterType(type)) return true
        if (AudioQuality.isViperImmersiveType(type)) return true
        if (AudioQuality.isViperCustomType(type)) return true
        if (type == AudioQuality.QUALITY_VIPER_HIFI.type) return true
        return false
    }

    /**
     * Returns true for the eight listed constants. QUALITY_HIGHEST and QUALITY_STANDARD are not in
     * the list and give false.
     */
    @JvmStatic
    fun isHighQualityLevel(level: Int): Boolean {
        val sw = SwordSwitches.switches2
        if (sw != null) {
            val r = SwordProxy.proxy1Arg(level, null, 183730112189969L)
            if (r.isSupported) return r.result as Boolean
        }
        if (level == AudioQuality.QUALITY_VIPER_MASTERTAPE.type) return true
        if (level == AudioQuality.QUALITY_VIPER_CLEAR.type) return true
        if (level == AudioQuality.QUALITY_VIPER_HIFI.type) return true
        if (level == AudioQuality.QUALITY_VIPER.type) return true
        if (level == AudioQuality.QUALITY_DOLBY.type) return true
        if (level == AudioQuality.QUALITY_HIFI_HIGH.type) return true
        if (level == AudioQuality.QUALITY_HIFI_SUPER.type) return true
        if (level == AudioQuality.QUALITY_SUPER.type) return true
        return false
    }

    /**
     * Uses the same list as isHighQualityLevel plus QUALITY_HIGHEST and QUALITY_STANDARD, ten
     * constants in all. Any other value gives false.
     */
    @JvmStatic
    fun isSupportedQuality(level: Int): Boolean {
        val sw = SwordSwitches.switches2
        if (sw != null) {
            val r = SwordProxy.proxy1Arg(level, null, 183734407157266L)
            if (r.isSupported) return r.result as Boolean
        }
        if (level == AudioQuality.QUALITY_VIPER_MASTERTAPE.type) return true
        if (level == AudioQuality.QUALITY_VIPER_CLEAR.type) return true
        if (level == AudioQuality.QUALITY_VIPER_HIFI.type) return true
        if (level == AudioQuality.QUALITY_VIPER.type) return true
        if (level == AudioQuality.QUALITY_DOLBY.type) return true
        if (level == AudioQuality.QUALITY_HIFI_HIGH.type) return true
        if (level == AudioQuality.QUALITY_HIFI_SUPER.type) return true
        if (level == AudioQuality.QUALITY_SUPER.type) return true
        if (level == AudioQuality.QUALITY_HIGHEST.type) return true
        if (level == AudioQuality.QUALITY_STANDARD.type) return true
        return false
    }

    /**
     * Keeps a positive level unchanged. Only when the level is zero or negative and quality is
     * non-empty is a Viper key mapped to a fixed level. For example, (0, "viper_tape") gives 101,
     * (320, "viper_tape") gives 320, and (-1, "flac") stays -1 because an unmatched key leaves the
     * level as passed.
     */
    @JvmStatic
    fun resolveQualityLevel(level: Int, quality: String?): Int {
        val sw = SwordSwitches.switches2
        if (sw != null) {
            val r = SwordProxy.proxy2Arg(level, quality, null, 183691457483792L)
            if (r.isSupported) return r.result as Int
        }
        var resolved = level
        if (resolved <= 0 && !quality.isNullOrEmpty()) {
            // The four keys are the Viper entries of getAllQualityTypes. "128", "320", "flac",
            // "high" and "dolby" have no case here.
            when (quality) {
                "viper_tape" -> resolved = 101
                "viper_clear" -> resolved = 102
                "viper_hifi" -> resolved = 103
                "viper_atmos" -> resolved = 100
            }
        }
        return resolved
    }
}
