/*
 * Two callbacks: onOptionClick receives the chosen OptionRow, and onNegativeClick takes no
 * arguments.
 */
package com.zaltatro.common.dialog8;

public interface OnDialogClickListener {

    void onOptionClick(OptionRow option);

    void onNegativeClick();
}
