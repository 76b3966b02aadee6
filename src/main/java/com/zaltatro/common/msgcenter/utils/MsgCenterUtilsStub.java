/*
 * Declares an empty final class with no members.
 */
package com.zaltatro.common.msgcenter.utils;

public final class MsgCenterUtilsStub {
}
