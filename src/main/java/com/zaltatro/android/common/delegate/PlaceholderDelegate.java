/*
 * Fragment delegate with no behaviour of its own; onSetup is an empty hook for subclasses.
 */
package com.zaltatro.android.common.delegate;

/**
 * 占位 Delegate
 */
public class PlaceholderDelegate extends BaseDelegate {
    public PlaceholderDelegate(DelegateFragment fragment) {
        super(fragment);
    }

    public void onSetup() {
    }
}
