package com.zaltatro.page.sub;

import com.zaltatro.page.core.KGFrameworkFragment;

/** A pager adapter whose pages are framework fragments: the page at a position, and how many. */
public interface IGetItem {

    KGFrameworkFragment getItem(int position);

    int getCount();
}
