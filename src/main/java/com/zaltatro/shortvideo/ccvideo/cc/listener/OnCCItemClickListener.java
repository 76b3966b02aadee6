package com.zaltatro.shortvideo.ccvideo.cc.listener;

import android.view.View;

import com.zaltatro.shortvideo.ccvideo.cc.bean.ICCOpusItem;

/** Clicks on a cc opus list: an item, its reward and menu buttons, the empty view and the load-more error row. */
public interface OnCCItemClickListener {

    void onItemClick(View view, int position);

    void onAwardClick(View view, ICCOpusItem data);

    void onMenuClick(View view, ICCOpusItem data);

    void onEmptyClick(View view, boolean isEmpty);

    void onLoadMoreErrorClick(View view);
}
