/*
 * Declares an empty final class with no members.
 */
package com.zaltatro.common.useraccount.app;

public final class UserAccountConstants {
}
