/*
 * Contract for pages that report an integer identifier and a path string, and receive key events
 * through KeyEvent.Callback.
 */
package com.zaltatro.common.base.uistructure;

import android.view.KeyEvent;

public interface IKugouPage extends KeyEvent.Callback {
	int getPageID();
	String getPagePath();
}
