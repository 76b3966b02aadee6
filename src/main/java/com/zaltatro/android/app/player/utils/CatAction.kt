/*
 * Enum mapping each cat action to its own numbered PAG animation file.
 */
package com.zaltatro.android.app.player.utils

/**
 * 猫Action枚举，6快速切歌/5喜欢
 */
enum class CatAction(private val code: Int) {
    RAPID_SKIP(6),
    FAVORITE(5);

    val pagFileName: String get() = "cat_action_$code.pag"
}
