/*
 * A mutable holder for a media item's path, type, duration, size and dimensions, plus a time range
 * and MIME type set after construction.
 */
package com.zaltatro.android.app.miniapp.entity

import com.zaltatro.common.base.INoProguard

class VideoPictureEntity(
    var path: String? = "",
    var type: Int? = 0,
    var duration: Long? = 0L,
    var width: Int? = 0,
    var height: Int? = 0,
    var size: Long?
) : INoProguard {

    var validDuration: Long = 0L
    var startTime: Long? = 0L
    var endTime: Long? = 0L
    var mimeType: String? = ""

}
