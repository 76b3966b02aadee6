package com.norratra.cylevel.video.player

import app.cylevel.video.VideoPageBiContext

/**
 * 各 [PageScene] 默认的 from / source 映射：首页 Tab 为 recommend / 听歌，其它场景全空。
 */
internal fun PageScene.defaultBiContext(): VideoPageBiContext =
    if (this == PageScene.HOME_TAB) {
        // These defaults are used only when biPageSn is DEFAULT, as resolveBiContext shows.
        VideoPageBiContext(ffrom = "recommend", source = "听歌")
    } else {
        VideoPageBiContext()
    }
