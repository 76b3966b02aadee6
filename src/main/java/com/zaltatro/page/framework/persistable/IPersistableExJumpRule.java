package com.zaltatro.page.framework.persistable;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A rule of PersistableViewManager: the key under which a kept page of this class and these
 * arguments is found again, or null/empty when the rule does not apply.
 */
public interface IPersistableExJumpRule {
    String getJumpKey(Class<? extends Fragment> cls, Bundle args);
}
