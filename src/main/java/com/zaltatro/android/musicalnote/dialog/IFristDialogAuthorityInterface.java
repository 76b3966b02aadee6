/*
 * Declares one no-argument callback, onConfirm, for implementers to receive a confirmation.
 */
package com.zaltatro.android.musicalnote.dialog;

/**
 * @Title: IFristDialogAuthorityInterface
 * @Package com.zaltatro.android.musicalnote.dialog
 */
public interface IFristDialogAuthorityInterface {
    void onConfirm();
}
