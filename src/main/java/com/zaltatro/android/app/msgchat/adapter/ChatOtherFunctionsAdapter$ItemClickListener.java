/*
 * Empty interface with no methods; implementers gain no behavior.
 */
package com.zaltatro.android.app.msgchat.adapter;

public interface ChatOtherFunctionsAdapter$ItemClickListener {
}
