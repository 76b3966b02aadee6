/*
 * Models a nested qualification response: the top level wraps an error code, message and status
 * around a Data payload, which holds an optional task list, user status, an expiry holder, an area
 * id, and a mutable timestamp and blocking flag. Each level implements PtcBaseEntity, and the
 * hand-written toString methods replace only the generated text form.
 */
package com.zaltatro.framework.valrenix.freelistenall.entity

import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import java.util.ArrayList

data class ObleVelAllQualificationResult(
    val data: Data,
    val errcode: Int = 0,
    val errmsg: String,
    val status: Int = 0
) : PtcBaseEntity {

    /**
     * errmsg is wrapped in single quotes, while the numbers and the nested data appear bare.
     */
    override fun toString(): String {
        return "ObleVelAllQualificationResult(`data`=$data, errcode=$errcode, errmsg='$errmsg', status=$status)"
    }

    data class Data(
        val tasks: ArrayList<Tasks>?,
        val user_status: Int = 0,
        val duration_info: Info = Info(0),
        val area_id: String = "",
        /**
         * 时间戳
         */
        var timestamp: Long = 0,
        var is_global_blocking: Boolean = false,
    ) : PtcBaseEntity {

        // is_global_blocking is intentionally left out of the text form
        override fun toString(): String {
            // tasks prints as null when absent; equals, hashCode and copy still include
            // is_global_blocking.
            return "Data(tasks=$tasks, user_status=$user_status, duration_info=$duration_info, area_id='$area_id', timestamp=$timestamp)"
        }

        data class Tasks(
            val id: String = "",
            val type: Int = 0,
            var duration: Long = 0,
            var freq: Freq,
            /**
             * 次数 => count
             */
            var count: Int = 0,
            var conf_id: Int = 0,
        ) : PtcBaseEntity {

            // conf_id is intentionally left out of the text form
            override fun toString(): String {
                return "Tasks(id='$id', type=$type, duration=$duration, freq=$freq, count=$count)"
            }

            /**
             * Keeps its own Int duration and count, separate from the Long duration and count on
             * the enclosing Tasks.
             */
            data class Freq(
                val duration: Int = 0,
                val count: Int = 0
            ) : PtcBaseEntity
        }

        /**
         * When duration_info is omitted it defaults to Info(0), so expired_at starts at 0.
         */
        data class Info(
            var expired_at: Long = 0
        ) : PtcBaseEntity
    }
}
