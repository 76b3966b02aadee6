/*
 * Declares an empty final class that cannot be subclassed and has no members.
 */
package com.zaltatro.common.userCenter;

public final class UserCenterConstants {}
