/*
 * Declares an empty final class with no members.
 */
package com.zaltatro.common.privacy;

public final class PrivacyConstants {
}
