/*
 * Declares an empty interface with no methods or constants.
 */
package com.zaltatro.android.mv.entity;

public interface MVConverter {
}
