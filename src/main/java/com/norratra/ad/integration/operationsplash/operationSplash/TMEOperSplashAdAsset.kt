package com.norratra.ad.integration.operationsplash.operationSplash

import com.norratra.ad.tmead.core.madmodel.UiInfo
import com.norratra.ad.annotation.Keep2

/**
 * 运营开屏广告返回数据引用接口
 */
@Keep2
interface TMEOperSplashAdAsset {

    /** 数据过期时间(秒) */
    val expiresTime: Long

    /** 优先级 */
    val priority: Int

    /** 广告有效展示时长(秒) */
    val showMaxTime: Int

    /** 开屏类型 */
    val splashType: String

    /** 生日开屏数据 */
    val birthDayInfo: TMEOperSplashAdBirthDayAsset?

    /** 业务sdk透传数据 */
    val businessSDKExt: String

    /** 开屏编辑策略预览类型 */
    val previewSplashAdType: Int

    /** 素材类型:
     * 100101 代表开屏生日歌曲视频
     * 100102 代表开屏生日歌曲图片
     * 100103 代表交叉营销开屏视频
     */
    val materialId: Int?

    /** 商务属性 */
    val splashSource: Long

    /** 交叉营销素材新增标签 */
    val tagText: String

    /** 透传的创编数据 */
    val customParam: String

    /** 一次请求开屏同一物料中包含多开屏的多个物料UI信息  */
    val subAdUiInfo: UiInfo?

    /** 关联的songId */
    val songId: String

    // 控制开屏物料特征的开关集合（自定义开屏只取第一位的开关关联：创编是否开关）
    val featureSplashDisable: Int

    /**
     * 广告ECPM，单位（分），如果承接的广告媒介返回了ECPM，则为媒介返回的真实ECPM*100，如果不涉及媒介竞价为0
     */
    val encryptEcpm: Long
}
