/*
 * Gives callers one entry point per kind of APM event, each keyed by an ApmDataEnum value. No
 * method keeps state, so calls need no particular order and reportBegin needs no matching
 * reportEnd.
 */
package app.telemetry

import com.zaltatro.common.apm.ApmDataEnum

/** APM report hooks; every call is a no-op. */
object ApmReporter {

    fun reportString(apm: ApmDataEnum, value: String) {
    }

    fun reportFlags(apm: ApmDataEnum, fromCache: Boolean, isFirst: Boolean) {
    }

    fun reportResult(apm: ApmDataEnum, isSuccess: Boolean, forceEnd: Boolean) {
    }

    fun reportBegin(apm: ApmDataEnum) {
    }

    fun reportEnd(apm: ApmDataEnum) {
    }

    fun reportFail(apm: ApmDataEnum) {
    }

    fun reportSuccess(apm: ApmDataEnum) {
    }

    fun reportCancel(apm: ApmDataEnum) {
    }
}
