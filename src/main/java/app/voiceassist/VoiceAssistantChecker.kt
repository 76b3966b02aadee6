/*
 * Tells whether a package name is the voice assistant for this device's brand. The lowercased
 * Build.BRAND is matched by substring to a key, and that key's package array is indexed, so one
 * package per brand matches. Honor devices also accept the Huawei assistant.
 */
@file:JvmName("VoiceAssistantChecker")

package app.voiceassist

import android.os.Build
import java.util.Locale

private val assistantPackages = mapOf<String, Array<String>>(
    "honor" to arrayOf("com.hihonor.magicvoice"),
    "huawei" to arrayOf("com.huawei.vassistant"),
    "xiaomi" to arrayOf("com.miui.voiceassist"),
    "vivo" to arrayOf("vivo%20%E6%89%8B%E6%9C%BA%E8%AF%AD%E9%9F%B3%E5%8A%A9%E6%89%8B"),
    "oppo" to arrayOf("com.coloros.speechassist", "com.heytap.speechassist")
)

fun isAssistantPackage(packageName: String?): Boolean {
    if (packageName == null || packageName.isBlank()) return false

    val brand = (Build.BRAND ?: "").lowercase(Locale.getDefault())

    // Checked in order. A brand that matches none of these finds no array at the lookup below, so
    // the function returns false.
    val brandKey = when {
        brand.contains("xiaomi") -> "xiaomi"
        brand.contains("huawei") -> "huawei"
        brand.contains("oppo") -> "oppo"
        brand.contains("honor") -> "honor"
        brand.contains("vivo") -> "vivo"
        else -> ""
    }

    // 华为荣耀特殊处理：既可使用荣耀语音助手，也可使用华为语音助手
    if (brandKey == "honor" && "com.huawei.vassistant" == packageName) {
        return true
    }

    // OPPO 特殊处理：安卓10及以上使用com.heytap.speechassist，以下使用com.coloros.speechassist
    val index = if (brandKey == "oppo" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) 1 else 0
    val packages = assistantPackages[brandKey] ?: return false

    return packages.getOrNull(index) == packageName
}
