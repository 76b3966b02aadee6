/*
 * Enumerates the request triggers; each entry sets its PlayerScope where it is declared, so a
 * trigger's scope is fixed for all requests.
 */
package com.zaltatro.android.app.nplayer.protocol

import com.zaltatro.android.app.player.utils.PlayerScope

/**
 * 铃豹请求的触发动作（LingBaoProtocol 按它取 action/page/song_type）。
 * scope: SONG 动作只对发起时的歌曲有效；GLOBAL 动作（连续切歌、搜索、创作页空闲）不随歌曲变化。
 */
enum class LingBaoAction(val scope: PlayerScope) {
    SONG_STAY(PlayerScope.SONG),
    COMMENT_GUIDE(PlayerScope.SONG),
    FAVORITE(PlayerScope.SONG),
    RAPID_SKIP(PlayerScope.GLOBAL),
    SEARCH(PlayerScope.GLOBAL),
    CREATION_IDLE(PlayerScope.GLOBAL)
}
