/*
 * Declares an empty interface with no members, usable only as a type.
 */
package com.zaltatro.android.app.tabting

interface OnBottomTabClickListener
