package com.zaltatro.welvanix.materialselection.callbacks;

/**
 * Handle of a material picker screen given to a custom layout (OnCustomLayoutListener.setRefresh);
 * no caller in the tree calls a member of it yet.
 */
public interface Refresh {
}
