package ui.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Fragment pager adapter of the material screens: a page's fragment comes from getItem, which by
 * default asks getFragment. Subclasses give either one: FilterPagerAdapter hands out fragments it
 * holds through getFragment, MaterialPickerPagerAdapter creates them in getItem. getFragment by
 * default answers the fragment the pager has made for that position (null if none yet).
 */
public abstract class MaterialFragmentPagerAdapter extends FragmentPagerAdapter {

    private final SparseArray<Fragment> pages = new SparseArray<>();

    public MaterialFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public Fragment getFragment(int position) {
        return pages.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        if (page instanceof Fragment) {
            pages.put(position, (Fragment) page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }
}
