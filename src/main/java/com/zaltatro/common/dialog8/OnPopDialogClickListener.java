package com.zaltatro.common.dialog8;

/**
 * Clicks of a pop dialog: its positive and negative buttons, and a row of its option list.
 */
public interface OnPopDialogClickListener {
    void onNegativeClick();

    void onPositiveClick();

    void onOptionClick(OptionRow optionRow);
}
