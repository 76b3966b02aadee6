/*
 * Declares a provider whose single getter may return null, so callers must check the
 * KtvAutoRefreshDelegate before using it.
 */
package com.zaltatro.ktv.android.oblerex.delegate;

import androidx.annotation.Nullable;

import app.ktv.centerfuncs.KtvAutoRefreshDelegate;

public interface IKtvCenterDelegateProvider {
    @Nullable
    KtvAutoRefreshDelegate getKtvCenterDelegate();
}
