/*
 * Dialog contract that gives callers only show, dismiss and isShowing.
 */
package com.zaltatro.ktv.android.dynamic.widget;

public interface DynamicOpusMoreMenuDialogInterface {

	public void dismiss();
	
	public boolean isShowing();
	
	public void show();
	
}
