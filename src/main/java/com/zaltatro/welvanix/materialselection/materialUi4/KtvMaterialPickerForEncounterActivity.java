package com.zaltatro.welvanix.materialselection.materialUi4;

import com.zaltatro.welvanix.materialselection.materialuibase.KGMaterialPickerActivity;

/**
 * Material picker screen of the KTV record's encounter video (RecordModelManager opens it for
 * 1 to 9 images): the base picker screen.
 */
public class KtvMaterialPickerForEncounterActivity extends KGMaterialPickerActivity {
    /** Default (and largest) number of materials picked on this screen. */
    public static final int DEFAULT_VALUE = 9;
}
