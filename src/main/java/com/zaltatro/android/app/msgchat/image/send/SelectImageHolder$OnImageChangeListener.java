/*
 * Declares an empty interface that has no methods to implement.
 */
package com.zaltatro.android.app.msgchat.image.send;

public interface SelectImageHolder$OnImageChangeListener {}
