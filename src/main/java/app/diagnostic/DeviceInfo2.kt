/*
 * Supplies device and app fields for crash reports through static companion members, most of which
 * compute a value on first use and cache it in a private field. The caches use a blank string or
 * zero to mean "not yet computed", so a result that is itself blank or zero is recomputed on the
 * next read. hexDeviceId is derived from hashSeed, and getVersionCode needs a Context to query the
 * package manager.
 */
package app.diagnostic

import android.content.Context
import android.os.Build

class DeviceInfo2 {
    companion object {
        private var hexDeviceIdCache = ""

        private var hashSeedCache = 0

        private var buildInfoCache = ""

        private var appVersionCode = 0

        @JvmStatic
        val sdkVersion: String
            get() = Build.VERSION.RELEASE ?: "kg-sdk"

        @JvmStatic
        val model: String
            get() = Build.MODEL ?: "kg-model"

        @JvmStatic
        val buildInfo: String
            get() {
                // The value is rebuilt on each read until a non-blank result has been cached.
                if (buildInfoCache.isBlank()) {
                    // If any step throws, getOrNull gives null, the cache stays blank and an empty
                    // string is returned; each entry ends with CRLF, and a null field is appended
                    // as "null".
                    StringBuilder().runCatching {
                        append("Build.ID=").append(Build.ID).append("\r\n")
                        append("Build.DISPLAY=").append(Build.DISPLAY).append("\r\n")
                        append("Build.BOARD=").append(Build.BOARD).append("\r\n")
                        append("Build.BRAND=").append(Build.BRAND).append("\r\n")
                        append("Build.CPU_ABI=").append(Build.CPU_ABI).append("\r\n")
                        append("Build.DEVICE=").append(Build.DEVICE).append("\r\n")
                        append("Build.FINGERPRINT=").append(Build.FINGERPRINT).append("\r\n")
                        append("Build.HOST=").append(Build.HOST).append("\r\n")
                        append("Build.MANUFACTURER=").append(Build.MANUFACTURER).append("\r\n")
                        append("Build.MODEL=").append(Build.MODEL).append("\r\n")
                        append("Build.PRODUCT=").append(Build.PRODUCT).append("\r\n")
                        append("Build.TAGS=").append(Build.TAGS).append("\r\n")
                        append("Build.TIME=").append(Build.TIME).append("\r\n")
                        append("Build.TYPE=").append(Build.TYPE).append("\r\n")
                        append("Build.USER=").append(Build.USER).append("\r\n")
                    }.getOrNull()?.let {
                        buildInfoCache = it.toString()
                    }
                }
                return buildInfoCache
            }

        @JvmStatic
        val hashSeed: Int
            get() {
                // Zero marks the seed as unset; once it is set, later reads return the cached
                // constant.
                if (hashSeedCache == 0) {
                    hashSeedCache = 0xB714B27
                }
                return hashSeedCache
            }

        @JvmStatic
        val hexDeviceId: String
            get() {
                if (hexDeviceIdCache.isBlank()) {
                    // takeIf skips a zero seed, which leaves the cache blank.
                    hashSeed.takeIf { it != 0 }?.let { seed ->
                        val strHex = "0000000" + Integer.toHexString(seed)
                        // Left-pads the hex digits with seven zeros and keeps the last seven; for
                        // example, seed 0x1A gives "00000001a" and then "000001a", while a seed
                        // longer than seven hex digits keeps only its low seven.
                        hexDeviceIdCache = strHex.substring(strHex.length - 7, strHex.length)
                    }
                }
                return hexDeviceIdCache
            }


        @JvmStatic
        fun getVersionCode(app: Context): Int {
            // A non-positive value means unknown; a failed lookup leaves 0, so the lookup is tried
            // again on the next call.
            if (appVersionCode <= 0) {
                runCatching {
                    app.packageManager.run {
                        appVersionCode = getPackageInfo(app.packageName, 0).versionCode
                    }
                }
            }
            return appVersionCode
        }
    }
}
