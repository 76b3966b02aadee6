package com.zaltatro.common.widget.listview;

/** A list that loads more pages at its end (as IKtvLoadMore in ktv). */
public interface ICommLoadMore {

    void setLoadMoreEnable(boolean enable);
}
