/*
 * Swipe delegate for a fragment host whose pager pages are plain Views rather than fragments. A
 * selection moves the tab view, switches the pager and then tells the listener.
 */
package com.zaltatro.android.common.delegate;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class SimpleSwipeDelegate extends SwipeDelegateBase {

	public SimpleSwipeDelegate(DelegateFragment fragment, OnSwipeTabSelectedListener listener) {
		super(fragment, listener);
	}

	@Override
	public void onPageSelected2(int position, boolean byClick) {
		getTabView().setCurrentItem(position);
		// byClick is passed on to the pager's switchToPage along with the position.
		getViewPage().switchToPage(position, byClick);
		
		OnSwipeTabSelectedListener listener = getTabListener(); 
		// Unlike the fragment-based delegate, the listener is told straight away, with no
		// visibility gate.
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	protected PagerAdapter createPagerAdapter() {
        // A new view-list adapter is created each time this is called.
        return new ViewListAdapter();
	}
	
	/**view列表适配器*/
    private static final class ViewListAdapter extends PagerAdapter {

        private ArrayList<View> views = new ArrayList<View>();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are Views themselves, so destroying one removes it from the container.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            // Adds the stored View unconditionally; it must not already have a parent, or addView
            // throws.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

}
