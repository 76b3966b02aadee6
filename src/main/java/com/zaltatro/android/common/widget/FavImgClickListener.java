/*
 * Click listener that also receives favorite clicks with extra data and state.
 */
package com.zaltatro.android.common.widget;

import android.view.View;

public interface FavImgClickListener extends View.OnClickListener {
    void onFavClick(View view, Object extra, boolean hasFav);
}
