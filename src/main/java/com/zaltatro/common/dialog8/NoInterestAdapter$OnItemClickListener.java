/*
 * Declares a marker interface with no methods, so implementers take on no callbacks.
 */
package com.zaltatro.common.dialog8;

public interface NoInterestAdapter$OnItemClickListener {
}
