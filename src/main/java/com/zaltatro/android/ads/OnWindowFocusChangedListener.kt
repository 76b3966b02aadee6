/*
 * Declares an interface with no members, whose backticked name includes a literal dollar sign.
 */
package com.zaltatro.android.ads

interface `TmeMaskAdDialog$OnWindowFocusChangedListener`
