package com.zaltatro.welvanix.materialselection.materialUi3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.sveditimpl.R;
import com.zaltatro.welvanix.api.materialselection.KGMaterialPicker;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.materialselection.materialuibase.KGMaterialPickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import materialpicker.MediaType2;
import materialpicker.PickerOptions;
import materialpicker2.MaterialPickerHolder;
import pickerstate.PickerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The picker screens that their callers open with their own options: the MV cover's (the cover
 * edit page's "pick photo", one image) returns the picked image as the result's data Uri, which
 * the cover page hands to the crop page; the player encounter's (PlayerEncounterSVHelper, with the
 * materials picked before) starts with those materials picked, so confirming returns them.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialPickerCallersTest {

    private final MaterialItem a = new MaterialItem("/sdcard/a.jpg", "image/jpeg", 10, 4, 4, 0);
    private final MaterialItem b = new MaterialItem("/sdcard/b.jpg", "image/jpeg", 10, 4, 4, 0);
    private Activity host;

    @Before
    public void startApp() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        PickerState.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void close() {
        MaterialPickerHolder.getInstance().clear();
        PickerOptions.getInstance().reset();
        PickerState.reset();
    }

    private <T extends KGMaterialPickerActivity> ShadowActivity confirm(Class<T> page) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        activity.mMaterialViewModel.getMaterialsLiveData().setValue(new ArrayList<>(Arrays.asList(a, b)));
        if (page == KGMaterialMvCoverPickerActivity.class) {
            GridView grid = (GridView) activity.findViewById(R.id.sv_pick_medias_gridView);
            grid.getAdapter().getView(1, null, grid).findViewById(R.id.image_item_select_container).performClick();
        }
        activity.findViewById(R.id.sv_pick_confirm).performClick();
        return shadowOf(activity);
    }

    @Test
    public void theCoverPickReturnsTheImageAsTheResultUri() {
        KGMaterialPicker.from(host).choose(MediaType2.imageTypes()).setMaxSelectCount(1).setSpanCount(3)
                .showSingleMediaType().setTitle("照片").setTargetClass(KGMaterialMvCoverPickerActivity.class)
                .startForResult(1);
        ShadowActivity page = confirm(KGMaterialMvCoverPickerActivity.class);
        assertEquals(Activity.RESULT_OK, page.getResultCode());
        assertEquals(Uri.fromFile(new File("/sdcard/b.jpg")), page.getResultIntent().getData());
    }

    @Test
    public void theEncounterPickStartsWithTheMaterialsPickedBefore() throws Exception {
        KGMaterialPicker.from(host).choose(MediaType2.imageTypes()).setMaxSelectCount(9).setMinSelectCount(1)
                .setShowPreview(true).setTitle("图片").setBusinessType2("kg_player_encounter_video")
                .setSelectedMaterials(Arrays.asList(a, b))
                .setTargetActivity(KGMaterialPickerForEncounterActivity.class).startForResult(1);
        ShadowActivity page = confirm(KGMaterialPickerForEncounterActivity.class);
        assertEquals(Activity.RESULT_OK, page.getResultCode());
        ArrayList<MaterialItem> picked = page.getResultIntent()
                .getParcelableArrayListExtra(KGMaterialPickerActivity.SELECTED_MATERIAL);
        assertEquals(2, picked.size());
        assertEquals("/sdcard/b.jpg", picked.get(1).getPath());
    }
}
