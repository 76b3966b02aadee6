/*
 * Declares a callback interface that has no methods for implementers to provide.
 */
package com.zaltatro.android.download.guide;

public interface MineLocalEntranceGuideDialog$OnDialogCallback {
    }
