/*
 * MV address payload: an optional MV with file id, url, lyric flag (0 without lyrics, 1 with) and
 * an md5 check value.
 */
package com.zaltatro.ktv.qm.download.bean

import com.zaltatro.common.base.INoProguard

class QMMVUrl : INoProguard {
    var mv // 视频
            : MV? = null

    class MV : INoProguard {
        var fileId: String? = null

        /**
         * 视频地址
         */
        var url: String? = null

        /**
         * 0不带歌词  1带歌词
         */
        var mvHasLyric = 0

        /**
         * md5 校验值
         */
        var md5: String? = null
    }
}
