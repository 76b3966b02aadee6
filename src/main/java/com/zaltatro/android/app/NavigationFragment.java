/*
 * An empty fragment marked deprecated, adding nothing to DelegateFragment.
 */
package com.zaltatro.android.app;

import com.zaltatro.android.common.delegate.DelegateFragment;

@Deprecated
public class NavigationFragment extends DelegateFragment {
}
