package com.zaltatro.common.youngmode;

/**
 * Pairs an index with a password-dialog click listener. Both are fixed at construction.
 */
public class YoungModeDialogHolder {
    private int index;
    private YoungModeInputPwdDialog.OnDialogClickListener listener;

    public YoungModeDialogHolder(int index, YoungModeInputPwdDialog.OnDialogClickListener l) {
        this.index = index;
        this.listener = l;
    }

    /** The dialog type the check asks for (1 daily limit, 2 night, 3 outside the picked period). */
    public int getIndex() {
        return index;
    }
}
