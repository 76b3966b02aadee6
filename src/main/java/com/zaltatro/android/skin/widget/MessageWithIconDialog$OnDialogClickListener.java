/*
 * An empty listener interface that declares no callbacks for implementers.
 */
package com.zaltatro.android.skin.widget;

public interface MessageWithIconDialog$OnDialogClickListener {
}
