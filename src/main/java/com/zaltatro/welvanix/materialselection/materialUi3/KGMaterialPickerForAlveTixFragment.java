package com.zaltatro.welvanix.materialselection.materialUi3;

import com.zaltatro.welvanix.materialselection.materialuibase.KGMaterialPickerFragment;

/**
 * The picker grid page of the MV-upload material picker (alvetix.picker.AlveTixPagerAdapter builds
 * each of its pages as one): the base picker fragment's cells and selection rules.
 */
public class KGMaterialPickerForAlveTixFragment extends KGMaterialPickerFragment {
}
