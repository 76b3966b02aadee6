/*
 * Carries a pass/fail flag and a message from a check or extraction step, with value equality over
 * both fields.
 */
package app.eq.zipinstall

import kotlin.jvm.JvmField

class VerifyResult(private val success: Boolean, val msg: String = "") {
    val isSuccess: Boolean
        get() = success

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is VerifyResult) return false
        return success == other.success &&
                msg == other.msg
    }

    override fun hashCode(): Int {
        return success.hashCode() * 31 + msg.hashCode()
    }

    override fun toString(): String {
        return "VerifyResult(success=$success, msg=$msg)"
    }

    companion object {
        /**
         * JvmField exposes SUCCESS to Java as a static field, and its empty message makes it equal
         * to any new VerifyResult(true).
         */
        @JvmField
        val SUCCESS: VerifyResult = VerifyResult(true)
    }
}
