/*
 * Declares a final class with no members.
 */
package com.zaltatro.framework.setting.operator;

public final class OperatorConstants {
}
