/*
 * Callback contract for touching and releasing letters.
 */
package com.zaltatro.common.widget;

public abstract interface OnTouchingLetterChangedListener {
	
	
	void onTouchingLetterChanged(String s);
	void onTouchingLetterReleased();
}
