package com.zaltatro.ktv.android.common.widget;

/**
 * A KTV list that loads more rows at its end: the page switches loading more on or off and tells
 * the list when the last page has been loaded.
 */
public interface IKtvLoadMore {

    void setLoadMoreEnable(boolean enable);

    /**
     * finish true: no more rows to load.
     */
    void loadFinish(boolean finish);
}
