/*
 * A PagerAdapter that makes a wrapped adapter appear endless by reporting a large page count and
 * mapping each virtual position back onto the wrapped pages with a modulo. Page creation,
 * destruction, state saving and update bracketing are delegated to the wrapped adapter, with
 * positions mapped first. setPrimaryItem only records the current view. Because getRealCount reads
 * the wrapped adapter, wrappedAdapter must be set before the pager asks for counts.
 */
package com.zaltatro.common.widget;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class InfiniteLoopViewPagerAdapter extends PagerAdapter {

    private PagerAdapter wrappedAdapter;
    /**
     * When positive, this replaces the large default virtual page count.
     */
    private int fakeCount;
    /**
     * Holds the object last passed to setPrimaryItem, cast to View, so page objects must be Views.
     */
    private View primaryView;

    private int getRealPosition(int position) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(
                    Integer.valueOf(position), InfiniteLoopViewPagerAdapter.this, 555721524062772L);
            if (proxyResult.isSupported) {
                return ((Integer) (proxyResult.result)).intValue();
            }
        }
        int realCount = getRealCount();

        // With 2 or 3 real pages, the modulo uses twice the count. Example: with 3 pages, position
        // 7 maps to 7 % 6 = 1, but position 10 maps to 4, so the wrapped adapter must accept
        // indices up to twice its count minus one.
        if (realCount < 4 && realCount > 1) { // 如果元素少于4个，copy一份数据再计算
            realCount = getRealCount() * 2;
        }

        // An empty wrapped adapter maps every position to 0, avoiding a modulo by zero.
        if (realCount == 0) {
            return 0;
        }
        return position % realCount;
    }

    public int getRealCount() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(
                    InfiniteLoopViewPagerAdapter.this, 555708639160881L);
            if (proxyResult.isSupported) {
                return ((Integer) (proxyResult.result)).intValue();
            }
        }
        return wrappedAdapter.getCount();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy3Arg(container, Integer.valueOf(position), object, InfiniteLoopViewPagerAdapter.this, 555717229095475L).isSupported) {
                return;
            }
        }
        // destroyItem and instantiateItem both map through getRealPosition, so each virtual page
        // is created and destroyed under the same real index.
        position = getRealPosition(position);
        wrappedAdapter.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(container, InfiniteLoopViewPagerAdapter.this, 555725819030069L).isSupported) {
                return;
            }
        }
        wrappedAdapter.finishUpdate(container);
    }

    @Override
    public int getCount() {
        // With zero or one real page there is nothing to loop, so the true count is reported.
        if (getRealCount() <= 1) {
            return getRealCount();
        }
        // Otherwise a large virtual count lets the user keep swiping for many pages in a row;
        // fakeCount takes precedence when positive.
        return fakeCount > 0 ? fakeCount : 960 * 126;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        position = getRealPosition(position);
        return wrappedAdapter.instantiateItem(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(view, object, InfiniteLoopViewPagerAdapter.this, 555730113997366L);
            if (proxyResult.isSupported) {
                return ((Boolean) (proxyResult.result)).booleanValue();
            }
        }
        return wrappedAdapter.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy2Arg(state, loader, InfiniteLoopViewPagerAdapter.this, 555734408964663L).isSupported) {
                return;
            }
        }
        wrappedAdapter.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(
                    InfiniteLoopViewPagerAdapter.this, 555738703932464L);
            if (proxyResult.isSupported) {
                return ((Parcelable) (proxyResult.result));
            }
        }
        return wrappedAdapter.saveState();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy3Arg(container, Integer.valueOf(position), object, InfiniteLoopViewPagerAdapter.this, 555700049225783L).isSupported) {
                return;
            }
        }
        // Not forwarded to the wrapped adapter.
        primaryView = (View) object;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(container, InfiniteLoopViewPagerAdapter.this, 555742998899761L).isSupported) {
                return;
            }
        }
        wrappedAdapter.startUpdate(container);
    }

}
