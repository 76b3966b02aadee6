/*
 * Enumerates four fixed compliance levels that callers compare against by identity.
 */
package app.monitor4

enum class ComplianceLevel {
    NORMAL_NORMAL_NORMAL,
    BAN_NORMAL_NORMAL,
    BAN_BAN_NORMAL,
    COMPLIANCE_TEST
}
