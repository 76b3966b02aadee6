/*
 * A pager adapter that serves pages from a fixed list of views, detaching a view from any previous
 * parent before adding it to the pager. The page count comes from the ListPagerAdapter superclass,
 * not from items3, so both must stay in step. Returning POSITION_NONE makes every data change
 * recreate all pages.
 */
package ugc.ui;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import widget.adapter.ListPagerAdapter;

public class ViewListPagerAdapter<K extends View,T> extends ListPagerAdapter<T> {

    private ArrayList<K> items3;

    @Override
    public View instantiateItem(ViewGroup collection, int position) {
        View view=null;
        if (items3 == null) {
            return view;
        }
        try {
            // A view may have only one parent, and adding it while still attached elsewhere
            // throws.
            if (items3.get(position).getParent() != null) {
                ((ViewGroup) items3.get(position).getParent()).removeView(items3.get(position));
            }
            collection.addView(items3.get(position));
            view = items3.get(position);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public ViewListPagerAdapter(ArrayList<K> items) {
        super();
        this.items3=items;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
