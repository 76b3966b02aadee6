/*
 * Pairs an integer index with a YoungModeInputPwdDialog click listener, both fixed at construction
 * and exposed through no methods.
 */
package com.zaltatro.common.youngmode;

public class YoungModeDialogHolder {
    private int index;
    private YoungModeInputPwdDialog.OnDialogClickListener listener;

    public YoungModeDialogHolder(int index, YoungModeInputPwdDialog.OnDialogClickListener l) {
        this.index = index;
        this.listener = l;
    }

}
