/*
 * Declares an empty final class that has no fields or methods.
 */
package com.zaltatro.framework.valrenix.feeconfig;

public final class FeeConfigConstants {
}
