/*
 * Declares an empty listener interface; implementers need define no methods.
 */
package com.zaltatro.android.app.msgchat.delegate;

public interface OnDelegateCommClickListener {

}
