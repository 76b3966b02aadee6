/*
 * Final class with no declared members, so it cannot be subclassed.
 */
package com.zaltatro.framework.valrenix.limited;

public final class LanleLixUtil {
}
