/*
 * Empty marker interface with no methods; KGXRCornerTextView implements it.
 */
package com.zaltatro.ktv.android.common.swipeTab;

public interface IKtvSwipeNoSkin {}
