/*
 * Declares a final utility class with no members or constants.
 */
package com.zaltatro.common.datacollect.util;

public final class UtilConstants {
}
