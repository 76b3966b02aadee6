package com.zaltatro.welvanix.materialselection.materialUi2;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.materialselection.materialUi.VeldaRioImagesSelectAdapter;
import com.zaltatro.welvanix.materialselection.materialuibase.KGMaterialPickerFragment;

import java.util.ArrayList;

import app.materialpicker.PhotoSelectAdapter;
import materialpicker.PickerOptions;

/**
 * The picker grid page of PickerPagerAdapter: the base picker fragment with the photo cells of
 * PhotoSelectAdapter (its own cell layout, a full-preview button, a cover tap that selects).
 */
public class KGMaterialPickerFragment2 extends KGMaterialPickerFragment {

    @Override
    protected VeldaRioImagesSelectAdapter createAdapter() {
        return new PhotoSelectAdapter(getActivity(), new ArrayList<MaterialItem>(), PickerOptions.getInstance().isSingleSelection(), this, this);
    }
}
