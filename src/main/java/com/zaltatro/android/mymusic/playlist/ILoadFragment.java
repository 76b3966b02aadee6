/*
 * Declares one callback that takes a fragment, an item index and a boolean flag.
 */
package com.zaltatro.android.mymusic.playlist;

import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;

public interface ILoadFragment {
    void loadFragment(KtvSwipeBaseFragment fragment, int currentItem, boolean isLoadSelf);
}
