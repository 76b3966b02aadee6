/*
 * Holds one mutable severity level for a bad frame; it starts at BAD_LEVEL_NONE until a detector
 * assigns a level.
 */
package com.lordaren.ixvato.fluency.framework

/**
 * 用于描述错帧的信息，level（Int类型）是一个标识，用于进行多级错帧定义
 * 例如：Level越大代表着错帧程度越明显，并且在内部进行错帧数据采集或汇总采集时
 * 此值将作为一个参数进行传递
 *
 */
class BadFrameInfo {

    companion object {

        /** 不定义错帧等级 */
        const val BAD_LEVEL_NONE = -1

        /**
         * Levels 0 to 3 are plain ordered integers, and toString prints only the current level.
         */
        const val BAD_LEVEL_0 = 0

        const val BAD_LEVEL_1 = 1

        const val BAD_LEVEL_2 = 2

        const val BAD_LEVEL_3 = 3

    }

    /** 错帧等级标识，默认为 [BAD_LEVEL_NONE] */
    var level: Int = BAD_LEVEL_NONE


    override fun toString(): String {
        return "BadFrameInfo { level:$level }"
    }


}
