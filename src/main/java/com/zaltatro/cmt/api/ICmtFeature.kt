/*
 * Exposes two factory methods: one returns a comment data API, the other a comment pager API.
 */
package com.zaltatro.cmt.api

import com.zaltatro.cmt.api.sub.ICmtDataApi
import com.zaltatro.cmt.api.sub.ICmtPagerApi
import com.lordaren.newbee.annotation.HiveApiFace

@HiveApiFace
interface ICmtFeature {

    /**
     * 创建评论数据api
     */
    fun createCmtDataApi(): ICmtDataApi

    /**
     * 创建评论分页api
     */
    fun createCmtPagerApi(): ICmtPagerApi
}
