/*
 * Supplies an ad's root view and a list of its child views.
 */
package com.norratra.ad.reward2;

import android.view.View;

import java.util.List;

public interface AdViewProvider {
    List<View> getChildViews();

    View getView();
}
