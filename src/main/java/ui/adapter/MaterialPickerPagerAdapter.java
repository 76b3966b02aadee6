/*
 * Pager adapter that creates one KGMaterialPickerFragment per entry in names, titled with that
 * entry. It records the fragment the pager reports as primary so callers can reach the visible
 * page through getCurrentFragment. Subclasses can supply a different fragment through
 * createFragment.
 */
package ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zaltatro.welvanix.materialselection.materialuibase.KGMaterialPickerFragment;

import app.logging.Logger2;

import java.util.ArrayList;

public class MaterialPickerPagerAdapter extends MaterialFragmentPagerAdapter {

    private ArrayList<String> names;
    /**
     * Stays null until the pager first calls setPrimaryItem.
     */
    protected KGMaterialPickerFragment currentFragment;

    public MaterialPickerPagerAdapter(FragmentManager fm, ArrayList<String> names) {
        super(fm);
        this.names = names;
    }

    @Override
    public Fragment getItem(int position) {
        KGMaterialPickerFragment pickerFragment = createFragment();
        Logger2.debug("KGMaterialPickFragmentPagerAdapter", "_getItem: position=" + position + " name=" + names.get(position));
        pickerFragment.setTitleText(names.get(position));
        return pickerFragment;
    }

    public KGMaterialPickerFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Override point for subclasses; getItem sets the title on whatever fragment this returns.
     */
    protected KGMaterialPickerFragment createFragment() {
        return new KGMaterialPickerFragment();
    }

    @Override
    public int getCount() {
        // The page count follows the names list, so names must be non-null and position always
        // indexes into it.
        return names.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast holds because getItem only returns KGMaterialPickerFragment instances.
        currentFragment = (KGMaterialPickerFragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
