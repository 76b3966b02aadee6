package com.zaltatro.common.widget.listview.extra;

import android.view.View;

/** Lets a pull-to-refresh wrapper set the empty view of its refreshable view past its own override. */
public interface EmptyViewMethodAccessor {
    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);
}
