// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TangramExposureChecker: watches an ad view for the strict exposure rule; with no ad served it never reports one.
package com.qq.e.tg;

import android.view.View;

import java.lang.ref.WeakReference;

public class TangramExposureChecker {
    private WeakReference<? extends View> view;

    public void startCheck(WeakReference<? extends View> view) {
        this.view = view;
    }

    public void onExposureResume() {
    }

    public void onExposurePause() {
    }

    public void onExposureDestroy() {
        view = null;
    }
}
