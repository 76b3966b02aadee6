/*
 * Wraps another PagerAdapter so a pager can scroll through its pages in a loop. getCount reports a
 * large page count, and toRealPosition folds each position back with a modulo before
 * instantiateItem and destroyItem reach the wrapped adapter. Update, state and view-matching calls
 * pass straight through.
 */
package app.pager2;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class LoopPagerAdapter extends PagerAdapter {
    private PagerAdapter adapter;
    private View primaryItem;
    private int realCount;

    public int getRealCount() {
        return this.adapter.getCount();
    }

    // Maps a looping position back to the wrapped adapter; 2 or 3 items are doubled
    private int toRealPosition(int position) {
        // Example: with 3 pages the modulus is 6, so position 7 maps to 1 and position 10 maps to
        // 4; with 5 pages, position 7 maps to 2.
        int realCount2 = getRealCount();
        if (realCount2 < 4 && realCount2 > 1) {
            realCount2 = getRealCount() * 2;
        }
        // Zero pages would mean a modulo by zero, so position 0 is returned instead.
        if (realCount2 <= 0) {
            return 0;
        }
        return position % realCount2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        this.adapter.destroyItem(container, toRealPosition(position), object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        this.adapter.finishUpdate(container);
    }

    @Override
    public int getCount() {
        // With zero or one page there is nothing to loop, so the exact count is used; otherwise a
        // positive realCount field wins over the fixed large count.
        if (getRealCount() <= 1) {
            return getRealCount();
        }
        int i = this.realCount;
        if (i > 0) {
            return i;
        }
        return 120960;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return this.adapter.instantiateItem(container, toRealPosition(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return this.adapter.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        this.adapter.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        return this.adapter.saveState();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The primary item is only recorded here and is not passed on to the wrapped adapter.
        this.primaryItem = (View) object;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        this.adapter.startUpdate(container);
    }
}
