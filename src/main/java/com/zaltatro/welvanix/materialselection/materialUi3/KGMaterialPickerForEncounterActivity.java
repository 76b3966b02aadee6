package com.zaltatro.welvanix.materialselection.materialUi3;

import com.zaltatro.welvanix.materialselection.materialuibase.KGMaterialPickerActivity;

/**
 * Material picker screen of the player's encounter video (PlayerEncounterSVHelper opens it for
 * 1 to 9 images): the base picker screen, images only.
 */
public class KGMaterialPickerForEncounterActivity extends KGMaterialPickerActivity {
    /** Selection mode of this screen, as PickerOptions counts them: 1 images only. */
    public static int selectMode = 1;
}
