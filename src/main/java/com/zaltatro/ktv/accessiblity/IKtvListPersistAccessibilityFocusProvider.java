/*
 * Single-method contract handing out an IKtvListPersistAccessibilityFocus to callers.
 */
package com.zaltatro.ktv.accessiblity;

public interface IKtvListPersistAccessibilityFocusProvider {

    IKtvListPersistAccessibilityFocus getAccessibilityFocus();

}
