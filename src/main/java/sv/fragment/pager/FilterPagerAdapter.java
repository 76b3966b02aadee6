/*
 * Pager adapter that pairs tab titles with fragments by index. The page count comes from the title
 * list, so fragments needs at least as many entries as pageTitles, or getFragment throws for the
 * later pages.
 */
package sv.fragment.pager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zaltatro.welvanix.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import ui.adapter.MaterialFragmentPagerAdapter;

/**
 * 承载pager fragment的adapter
 */
public class FilterPagerAdapter extends MaterialFragmentPagerAdapter {

    /**
     * The constructor always replaces this initial empty list with the caller's list.
     */
    private List<String> pageTitles = new ArrayList<>();
    private List<BaseFragment> fragments;

    public FilterPagerAdapter(FragmentManager fragmentManager, List<String> pageTitles,
                              List<BaseFragment> fragments) {
        super(fragmentManager);
        this.pageTitles = pageTitles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getFragment(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        // The count is based on the titles, not on the fragment list.
        return pageTitles.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int i) {
        return pageTitles.get(i);
    }

}
