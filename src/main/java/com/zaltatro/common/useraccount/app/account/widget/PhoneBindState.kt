/*
 * Models the two display states of the phone-binding row. It is either unbound, carrying only the
 * header action text, or bound, carrying a phone number that is already masked. Each variant
 * hand-writes value equality, hashing and printing over its single field.
 */
package com.zaltatro.common.useraccount.app.account.widget

/**
 * Sealed so that a when over the binding state can cover both cases exhaustively.
 */
sealed class PhoneBindState {
    /**
     * 未绑定手机号：只带头部操作文案。
     */
    class UnboundHeader(
        val headerActionText: String = "去绑定"
    ) : PhoneBindState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is UnboundHeader) {
                return false
            }

            if (this.headerActionText != other.headerActionText) {
                return false
            }

            return true
        }

        /**
         * The hash is just the one field's hash, which matches equals comparing only that field.
         */
        override fun hashCode(): Int {
            return this.headerActionText.hashCode()
        }

        override fun toString(): String {
            return "Unbound(headerActionText=" + this.headerActionText + ")"
        }
    }

    /**
     * No masking happens here; maskedPhone is stored, compared and printed as passed in, so
     * callers must supply the masked form.
     */
    class BoundPhone(
        val maskedPhone: String,
    ) : PhoneBindState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is BoundPhone) {
                return false
            }

            if (this.maskedPhone != other.maskedPhone) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            return this.maskedPhone.hashCode()
        }

        override fun toString(): String {
            return "Bound(maskedPhone=" + this.maskedPhone + ")"
        }
    }
}
