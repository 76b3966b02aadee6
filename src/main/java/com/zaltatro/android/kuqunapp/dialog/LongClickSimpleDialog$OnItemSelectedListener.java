/*
 * Empty interface with no methods, so implementers need supply nothing.
 */
package com.zaltatro.android.kuqunapp.dialog;

public interface LongClickSimpleDialog$OnItemSelectedListener {
}
