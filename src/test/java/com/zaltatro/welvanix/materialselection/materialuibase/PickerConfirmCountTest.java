package com.zaltatro.welvanix.materialselection.materialuibase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.sveditimpl.R;
import com.zaltatro.welvanix.api.materialselection.KGMaterialPicker;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;

import java.util.ArrayList;
import java.util.Arrays;

import materialpicker.MediaType2;
import materialpicker.PickerOptions;
import materialpicker2.MaterialPickerHolder;
import pickerstate.PickerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The picker's confirm button counts the selection as the user ticks and unticks materials. */
@RunWith(RobolectricTestRunner.class)
public class PickerConfirmCountTest {

    private ActivityController<KGMaterialPickerActivity> controller;

    @After
    public void close() {
        if (controller != null) controller.destroy();
        MaterialPickerHolder.getInstance().clear();
        PickerOptions.getInstance().reset();
        PickerState.reset();
    }

    @Test
    public void confirmCountFollowsTheTicks() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        PickerState.reset();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KGMaterialPicker.from(host).choose(MediaType2.imageTypes())
                .setMaxSelectCount(9)
                .setConfirmText("OK")
                .setTargetClass(KGMaterialPickerActivity.class)
                .start(null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(KGMaterialPickerActivity.class, intent).setup();
        KGMaterialPickerActivity page = controller.get();
        TextView confirm = (TextView) page.findViewById(R.id.sv_pick_confirm);
        assertEquals("OK", confirm.getText().toString());

        MaterialItem a = new MaterialItem("/sdcard/a.jpg", "image/jpeg", 10, 4, 4, 0);
        MaterialItem b = new MaterialItem("/sdcard/b.jpg", "image/jpeg", 10, 4, 4, 0);
        page.mMaterialViewModel.getMaterialsLiveData().setValue(new ArrayList<>(Arrays.asList(a, b)));
        GridView grid = (GridView) page.findViewById(R.id.sv_pick_medias_gridView);

        tick(grid, 0);
        assertEquals("OK(1)", confirm.getText().toString());
        tick(grid, 1);
        assertEquals("OK(2)", confirm.getText().toString());
        tick(grid, 0); // untick a
        assertEquals("OK(1)", confirm.getText().toString());
    }

    private static void tick(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        cell.findViewById(R.id.image_item_select_container).performClick();
    }
}
