/*
 * Data holder for one streamed entry; every field has a default, so it can be built with no
 * arguments.
 */
package com.norratra.ad.core.model

import com.norratra.ad.annotation.Keep2

@Keep2
class StreamingContent(
    val id: String = "",
    val sequence: Int = 0,
    val songMinSpaceNum: Int = 0,

    val album: Album = Album(),

    val songCanCommercialize: Int? = null,

    val songDuration: Int? = null,
    val artists: List<Artist> = emptyList()

    )
