/*
 * Contract for a banner holder: bind a fragment, set its view and position, and show, refresh or
 * hide it.
 */
package com.zaltatro.ktv.android.common;

import android.view.View;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;

public interface IKtvBannerViewDelegate {
    void bindFragment(KtvBaseFragment ktvBaseFragment);

    void setBannerPosition(int i);

    void setBannerView(View view);

    void showBanner();

    void refreshBanner();

    void hideBanner();
}
