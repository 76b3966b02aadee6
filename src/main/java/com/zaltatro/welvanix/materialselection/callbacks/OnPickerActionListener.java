package com.zaltatro.welvanix.materialselection.callbacks;

/**
 * Told by the material picker of its actions (PickerOptions.notifyAction: a code such as 3 item
 * selected / 2 item unselected, and the action's data, may be null).
 */
public interface OnPickerActionListener {
    void onAction(int action, Object actionData);
}
