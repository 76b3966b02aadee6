package com.zaltatro.ktv.android.common.ext;

import androidx.annotation.NonNull;

/** an entry identified by a key. */
public interface Key {
    /** the key identifying this entry. */
    @NonNull
    public String getKey();
}
