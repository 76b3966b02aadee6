package com.zaltatro.android.swipe;

import com.zaltatro.page.core.KGFrameworkFragment;

/**
 * The selection side of a KGUISwipePage: it is told each page that settles as selected, and holds
 * the fragment whose side menu the last page gives way to (menuHost; while it is null the page
 * refuses a right swipe).
 */
public class KGUISwipePageCooker {
	final KGUISwipePage page;
	KGFrameworkFragment menuHost;

	KGUISwipePageCooker(KGUISwipePage page) {
		this.page = page;
	}

	/** The page's own listeners get the selection; nothing more is kept here. */
	void onPageSelected(int position) {
	}
}
