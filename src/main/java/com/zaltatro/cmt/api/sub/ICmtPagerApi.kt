package com.zaltatro.cmt.api.sub

import android.os.Bundle

/**
 * Only customBundle may be null; the login and event callbacks are always required.
 */
interface ICmtPagerApi {

    /**
     * 打开评论分页
     * @param songName 歌名
     * @param customBundle 自定义内容
     * @param loginAction 登录action
     * @param eventAction 分页事件收集
     */
    fun openCmtPager(
        code: String,
        mixId: String,
        childrenId: String,
        hash: String,
        songName: String,
        userID: Long,
        customBundle: Bundle?,
        loginAction: ILoginAction,
        eventAction: IEventAction
    )
}
