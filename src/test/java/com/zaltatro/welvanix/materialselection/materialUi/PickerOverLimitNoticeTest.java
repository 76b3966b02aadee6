package com.zaltatro.welvanix.materialselection.materialUi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.sveditimpl.R;
import com.zaltatro.welvanix.api.materialselection.KGMaterialPicker;
import com.zaltatro.welvanix.materialselection.callbacks.OverLimitCallback;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.materialselection.materialuibase.KGMaterialPickerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

/** Ticking one more material than the picker allows tells the caller's over-limit callback. */
@RunWith(RobolectricTestRunner.class)
public class PickerOverLimitNoticeTest {

    private ActivityController<KGMaterialPickerActivity> controller;

    @After
    public void close() {
        if (controller != null) controller.destroy();
        MaterialPickerHolder.getInstance().clear();
        PickerOptions.getInstance().reset();
        PickerState.reset();
    }

    @Test
    public void aTickPastTheMaximumIsToldAndNotTaken() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        PickerState.reset();
        final List<Integer> notices = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KGMaterialPicker.from(host).choose(MediaType2.imageTypes())
                .setMaxSelectCount(1)
                .setOverLimitCallback(new OverLimitCallback() {
                    @Override
                    public void onOverLimit(Context context, int maxCount) {
                        notices.add(maxCount);
                    }
                })
                .setTargetClass(KGMaterialPickerActivity.class)
                .start(null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(KGMaterialPickerActivity.class, intent).setup();
        KGMaterialPickerActivity page = controller.get();

        MaterialItem a = new MaterialItem("/sdcard/a.jpg", "image/jpeg", 10, 4, 4, 0);
        MaterialItem b = new MaterialItem("/sdcard/b.jpg", "image/jpeg", 10, 4, 4, 0);
        page.mMaterialViewModel.getMaterialsLiveData().setValue(new ArrayList<>(Arrays.asList(a, b)));
        GridView grid = (GridView) page.findViewById(R.id.sv_pick_medias_gridView);

        tick(grid, 0);
        assertEquals(0, notices.size());
        tick(grid, 1);
        assertEquals(1, notices.size());
        assertEquals(Arrays.asList(a), page.mMaterialViewModel.getSelectedLiveData().getValue());
    }

    private static void tick(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        cell.findViewById(R.id.image_item_select_container).performClick();
    }
}
