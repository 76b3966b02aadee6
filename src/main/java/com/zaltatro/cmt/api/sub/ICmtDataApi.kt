/*
 * Declares one call that returns an Rx Observable of comment counts.
 */
package com.zaltatro.cmt.api.sub

import rx.Observable

interface ICmtDataApi {

    /**
     * 拉取评论数量
     */
    fun fetchCmtList(code: String, mixid: String, hash: String): Observable<ICmtNum>
}
