package com.lordaren.jalderel.common.knative.api

/**
 * Every method takes a nullable msg, so implementations must accept null messages.
 */
interface KNLogService {

    /**
     * info log
     */
    fun i(tag: String, msg: String?)

    /**
     * error log
     */
    fun e(tag: String, msg: String?)

    /**
     * error log
     */
    fun e(tag: String, msg: String?, e: Throwable)

    /**
     * debug log
     */
    fun d(tag: String, msg: String?)

    /**
     * warn log
     */
    fun w(tag: String, msg: String?)

}
