/*
 * Abstract ViewPager adapter that holds its own ArrayList copy of the supplied data; subclasses
 * build the pages. setData clears and refills that copy after a UI-thread check. getCount reflects
 * the copy's size.
 */
package widget.adapter;

import androidx.viewpager.widget.PagerAdapter;

import com.zaltatro.android.common.utils.MusicFileQualityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic PagerAdapter with given List data
 */
public abstract class ListPagerAdapter<T> extends PagerAdapter
{
    protected ArrayList<T> items = new ArrayList<T>();

    public ListPagerAdapter()
    {
    }

    public ListPagerAdapter(List<T> items)
    {
        // The list constructor goes through setData, so it also runs the thread check and copies
        // the elements.
        setData(items);

    }

    protected void dismissLoading()
    {
        MusicFileQualityUtils.checkUiThread();
    }

    public T getItem(int position)
    {
        // Positions outside 0 to size minus 1 return null instead of throwing.
        if (position >= 0 && position < items.size())
            return items.get(position);
        return null;
    }

    public void setData(List<T> items)
    {
        // MusicFileQualityUtils.checkUiThread is called before the list is modified.
        dismissLoading();
        this.items.clear();
        // A null list leaves the adapter empty. setData itself does not call notifyDataSetChanged.
        if (items != null)
        {
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount()
    {
        return items.size();
    }
}
