/*
 * A pager adapter for the material picker tabs. It creates KGMaterialPickerFragment2 pages and
 * keeps track of the page currently shown.
 */
package app.materialpicker;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.zaltatro.welvanix.materialselection.materialUi2.KGMaterialPickerFragment2;
import com.zaltatro.welvanix.materialselection.materialuibase.KGMaterialPickerFragment;

import java.util.ArrayList;

import ui.adapter.MaterialPickerPagerAdapter;

public class PickerPagerAdapter extends MaterialPickerPagerAdapter {

    public PickerPagerAdapter(FragmentManager fm, ArrayList<String> tabTitles) {
        super(fm, tabTitles);
    }

    @Override
    protected KGMaterialPickerFragment createFragment() {
        return new KGMaterialPickerFragment2();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Each page object must be a KGMaterialPickerFragment2, as createFragment makes, or the
        // cast throws. The field is set before the base call runs.
        this.currentFragment = (KGMaterialPickerFragment2) object;
        super.setPrimaryItem(container, position, object);
    }
}
