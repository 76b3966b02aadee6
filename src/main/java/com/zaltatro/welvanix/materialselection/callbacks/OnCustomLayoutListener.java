package com.zaltatro.welvanix.materialselection.callbacks;

/**
 * A caller's own layout shown in the material picker: the picker hands it the Refresh handle of
 * its screen.
 */
public interface OnCustomLayoutListener {
    void setRefresh(Refresh refresh);
}
