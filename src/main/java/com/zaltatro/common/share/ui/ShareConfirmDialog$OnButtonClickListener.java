/*
 * Declares a listener interface that has no methods.
 */
package com.zaltatro.common.share.ui;

public interface ShareConfirmDialog$OnButtonClickListener {}
