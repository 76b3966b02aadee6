/*
 * Supplies the material picker's pager with KGMaterialPickerForAlveTixFragment pages through the
 * createFragment hook of MaterialPickerPagerAdapter, and keeps currentFragment pointing at the
 * page the pager marks as primary, so code holding the adapter can reach the visible picker page.
 */
package alvetix.picker;

import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.fragment.app.FragmentManager;

import com.zaltatro.welvanix.materialselection.materialUi3.KGMaterialPickerForAlveTixFragment;
import com.zaltatro.welvanix.materialselection.materialuibase.KGMaterialPickerFragment;

import java.util.ArrayList;

import ui.adapter.MaterialPickerPagerAdapter;

/**
 * MV 上传素材选择器的页面适配器
 */
public class AlveTixPagerAdapter extends MaterialPickerPagerAdapter {

    public AlveTixPagerAdapter(FragmentManager fm, ArrayList<String> paths) {
        super(fm, paths);
    }

    /**
     * Factory hook for pages; returning one concrete fragment type is what lets setPrimaryItem
     * cast without checking.
     */
    @Override
    protected KGMaterialPickerFragment createFragment() {
        return new KGMaterialPickerForAlveTixFragment();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, @IntRange(from = Integer.MIN_VALUE) int position, Object object) {
        // The cast holds because createFragment only creates KGMaterialPickerForAlveTixFragment.
        // A page of any other type would throw ClassCastException here.
        currentFragment = (KGMaterialPickerForAlveTixFragment) object;
        // currentFragment is assigned before delegating, so it already refers to the new page
        // while the superclass runs its own primary-item handling.
        super.setPrimaryItem(container, position, object);
    }
}
