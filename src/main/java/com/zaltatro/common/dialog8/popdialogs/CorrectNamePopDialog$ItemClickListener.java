/*
 * Declares an empty interface with no methods, so implementing it requires nothing.
 */
package com.zaltatro.common.dialog8.popdialogs;

public interface CorrectNamePopDialog$ItemClickListener {
}
