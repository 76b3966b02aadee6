/*
 * Variant of XFrameLoadingLayout that, after the parent constructor has built and wired the
 * header, switches the large animated background to view size 1, view type 2 and a small image.
 */
package com.zaltatro.common.widget.listview.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;

import com.zaltatro.common.R;

/**
 * 标准header，兼容新皮肤
 *
 */
@SuppressLint("ViewConstructor")
public class XFrameLoadingSmallLayout extends XFrameLoadingLayout {

    public XFrameLoadingSmallLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        // This must come after super, because loadingBgLayout is assigned in the parent
        // constructor.
        loadingBgLayout.setViewSize(1);//小图
        loadingBgLayout.setViewType(2);
        loadingBgLayout.setImageSrc(getResources().getDrawable(R.drawable.x_refresh_loading_pic_small_31));
    }
}
