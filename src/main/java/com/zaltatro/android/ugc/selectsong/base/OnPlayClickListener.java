/*
 * Declares an empty listener interface for play clicks; it has no members.
 */
package com.zaltatro.android.ugc.selectsong.base;

public interface OnPlayClickListener {
}
