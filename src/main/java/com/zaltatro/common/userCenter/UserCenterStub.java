/*
 * Declares an empty public class with no fields or methods.
 */
package com.zaltatro.common.userCenter;

public class UserCenterStub {
}
