/*
 * Declares the integer codes for incremental paid privileges as a source-only IntDef annotation,
 * so lint can check that an Int parameter or field marked with it holds one of the listed values.
 * The values are not in declaration order and leave gaps: SKIN_MODE_TIME_ID is 4 while
 * SKIN_MODE_MOOD_ID is 5, and 12 to 15, 21 and 22 are unused. Any new code must be added both to
 * the companion object and to the IntDef list, or lint will reject it.
 */
package com.zaltatro.framework.valrenix.dolby.entity

import androidx.annotation.IntDef

/**
 * 增量权益类型，全部放到这里
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    //杜比质量权益控制,
    FeePrivilegeLimiteType.DOLBY_QUALITY_LIMITED,
    //HIRES
    FeePrivilegeLimiteType.HIRES_QUALITY_LIMITED,
    //VIPER音效权益
    FeePrivilegeLimiteType.VIPER_QUALITY_LIMITED,
    //主题皮肤
    FeePrivilegeLimiteType.SKIN_MODE_MOOD_ID,
    FeePrivilegeLimiteType.SKIN_MODE_TIME_ID,
    //赛博朋克
    FeePrivilegeLimiteType.SKIN_MODE_CYBERPUNK_ID,
    //机械都市
    FeePrivilegeLimiteType.SKIN_MODE_MACHINE_ID,
    //峰境大带宽音源
    FeePrivilegeLimiteType.VIPER_MASTERTAPE_QUALITY_LIMITED,
    //峰境_画笔
    FeePrivilegeLimiteType.COLLECT_EFFECT_LOVE,
    FeePrivilegeLimiteType.COLLECT_EFFECT_FIRE,
    FeePrivilegeLimiteType.COLLECT_EFFECT_SUKURA,
    //uhd清晰度权益
    FeePrivilegeLimiteType.VIPER_CLEAR_QUALITY_LIMITED,
    //ssvip艺人演唱会伴唱
    FeePrivilegeLimiteType.SVIP_SING_ACCOMPANY_LIMITED,
    //峰境_3D音效
    FeePrivilegeLimiteType.VIP_3D_EFFECT_LIMITED,
    //峰境_自动下载智能查询
    FeePrivilegeLimiteType.AUTO_DOWNLOAD_INTELLIGENCE,
    FeePrivilegeLimiteType.VIPER_SPEAKER_EFFECT_LIMITED,
    //VIPER全网播放（发烧品质）
    FeePrivilegeLimiteType.VIPER_HIFI_QUALITY_LIMITED,
)
/**
 * The annotation has no members of its own; it only carries the constants in its companion object.
 */
annotation class FeePrivilegeLimiteType {
    companion object {
        const val DOLBY_QUALITY_LIMITED = 1

        const val HIRES_QUALITY_LIMITED = 2

        const val VIPER_QUALITY_LIMITED = 3

        const val SKIN_MODE_MOOD_ID = 5

        const val SKIN_MODE_TIME_ID = 4

        const val SKIN_MODE_CYBERPUNK_ID = 6

        const val SKIN_MODE_MACHINE_ID = 7

        const val VIPER_MASTERTAPE_QUALITY_LIMITED = 8

        const val COLLECT_EFFECT_LOVE = 9

        const val COLLECT_EFFECT_FIRE = 10

        const val COLLECT_EFFECT_SUKURA = 11

        /**
         * Codes jump from 11 to 16 here, so numbering cannot be assumed contiguous when iterating
         * or sizing arrays.
         */
        const val VIPER_CLEAR_QUALITY_LIMITED = 16

        const val VIPER_SPEAKER_EFFECT_LIMITED = 20

        const val VIPER_HIFI_QUALITY_LIMITED = 23

        /**
         * Declared after 20 and 23 although its value is 17, so declaration order says nothing
         * about value order.
         */
        const val SVIP_SING_ACCOMPANY_LIMITED = 17

        // 3D音效
        const val VIP_3D_EFFECT_LIMITED = 18

        const val AUTO_DOWNLOAD_INTELLIGENCE = 19
    }
}
