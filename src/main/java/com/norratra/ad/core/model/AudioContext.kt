/*
 * Describes the audio in play: its type and content source as plain ints meant to take the
 * constants in the nested objects, where 0 means unknown, plus a list of streaming items.
 */
package com.norratra.ad.core.model

import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.annotation.Keep2

@KeepSignature
@Keep2
class AudioContext(
    var type: Int = 0,
    var contentSource: Int = 0,
    var contentList: List<StreamingContent> = emptyList()
) {

    @Keep2
    object AudioType {
        const val UNKNOWN = 0
        const val LONG_AUDIO = 1
        const val MUSIC = 2
    }

    @Keep2
    object ContentSource {
        const val UNKNOWN = 0
        const val KUWO_TINGSHU = 1
        const val QQ_MUSIC = 2
        const val KUWO_MUSIC = 3
        const val KUGOO_MUSIC = 4

    }
}
