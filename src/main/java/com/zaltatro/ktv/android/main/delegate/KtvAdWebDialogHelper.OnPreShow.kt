/*
 * Declares an empty interface with no members; implementing it requires no methods.
 */
package com.zaltatro.ktv.android.main.delegate

interface OnPreShow {}
