package com.norratra.cylevel.search.api

import androidx.fragment.app.Fragment
import com.lordaren.newbee.annotation.HiveApiFace

/**
 * 搜索组件对外服务接口
 */
@HiveApiFace
interface ISearchFeature {
    /**
     * 创建搜索内容 Fragment
     */
    fun createSearchFragment(): Fragment?

    /**
     * 创建带来源信息的搜索 Fragment
     */
    fun createSearchFragment(fromPage: String, source: String): Fragment?

    /**
     * 打开搜索页面
     */
    fun openSearchPage()

    /**
     * 带来源信息打开搜索页面
     */
    fun openSearchPage(fromPage: String, source: String)

    /**
     * 获取业务委托实例
     */
    fun getBizDelegate(): ISearchBizDelegate?

    /**
     * 注入业务委托
     */
    fun injectBizDelegate(delegate: ISearchBizDelegate?)
}
