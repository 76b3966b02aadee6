package com.zaltatro.common.filemanager.job

/**
 * Job 组件对外暴露的权限错误快照。
 *
 */
data class RuntimeJobAuthError(
    /** 发生权限判定的 Job 文件 id。 */
    val fileId: Long,
    /** Job 组件自己的错误码。 */
    val errorCode: Int,
    /** 原始业务错误码。 */
    val bizCode: Int,
    /** 可选的 Job id，默认 -1。 */
    val jobId: Long = -1L
)
