/*
 * An empty interface with no methods; implementing it adds no behavior.
 */
package com.zaltatro.android.app.dialog;

public interface FavLoginDialog$OnGuideDialogClickListener {
}
