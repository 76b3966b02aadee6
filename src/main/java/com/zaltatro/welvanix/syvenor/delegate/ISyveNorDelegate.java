/*
 * Lifecycle delegate that is also told when the edit state changes, as an int.
 */
package com.zaltatro.welvanix.syvenor.delegate;

public interface ISyveNorDelegate extends ILifeCycleDelegate {

    void onEditStateChanged(int state);
}
