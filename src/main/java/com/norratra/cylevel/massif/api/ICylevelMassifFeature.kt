package com.norratra.cylevel.massif.api

import com.zaltatro.janus.process.ProcessEntryFactory
import com.lordaren.newbee.annotation.HiveApiFace

import privacy.proxy.PrivacyConfig

/**
 * 外部引用
 *
 */
@HiveApiFace
interface ICylevelMassifFeature {

    /**
     * 判断主页听页面是否在展示
     *
     */
    fun isHomeListenTabShowing(parentFragment: Any?): Boolean?

    /**
     * 跳转至话题页
     *
     * @param topicId 话题id
     */
    fun startVmTopicFragment(topicId: String?)

    /**
     * 多进程Process
     */
    fun createProcessEntryCreator(): ProcessEntryFactory.ICreator

    /**
     * 创建隐私相关配置
     *
     */
    fun createPrivacyLessMerciful(): PrivacyConfig

    /**
     * 分享信息
     */
    fun createShareApi(): IMassifShareApi

    /**
     * 点赞
     */
    fun createLikeApi(): IMassifLikeApi

    /**
     * 页面跳转
     */
    fun createPagerApi(): IMassifPagerApi

    /**
     * 账户
     */
    fun createAccountApi(): IAccountApi

    /**
     * 作者歌曲播放
     */
    fun createPritaVikApi(): IPritaVikApi
}
