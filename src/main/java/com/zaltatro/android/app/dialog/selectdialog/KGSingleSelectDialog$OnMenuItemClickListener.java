/*
 * Declares an empty interface with no callback methods to implement.
 */
package com.zaltatro.android.app.dialog.selectdialog;

public interface KGSingleSelectDialog$OnMenuItemClickListener {

}
