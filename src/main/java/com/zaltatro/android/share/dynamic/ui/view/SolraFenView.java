package com.zaltatro.android.share.dynamic.ui.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The views of the share screen that the presenters drive: card pager, label and template lists,
 * label template pager, background, "more" button and template mask.
 */
public interface SolraFenView {

    View getBgView();

    SolraFenTemplateRecyclerView getLabelRecyclerView();

    ViewPager getLabeltemplateView();

    View getMaskBgView();

    View getMoreView();

    SolraFenTemplateRecyclerView getTemplateRecyclerView();

    SolraFenViewPage getViewPager();
}
