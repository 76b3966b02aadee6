/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaltatro.framework.setting.operator;

public final class OperatorStubJ {
}
