package com.zaltatro.welvanix.materialselection.materialuibase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.sveditimpl.R;
import com.zaltatro.welvanix.api.materialselection.KGMaterialPicker;
import com.zaltatro.welvanix.materialselection.callbacks.OverLimitCallback;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import materialpicker.MediaType2;
import materialpicker.PickerBuilder;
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
import org.robolectric.android.controller.ActivityController;

/**
 * The material picker as its caller starts it (KGMaterialPicker): the confirm button counts the
 * selection as the user ticks and unticks materials, and ticking one more material than the picker
 * allows tells the caller's over-limit callback.
 */
@RunWith(RobolectricTestRunner.class)
public class KGMaterialPickerActivityTest {

    private final MaterialItem a = new MaterialItem("/sdcard/a.jpg", "image/jpeg", 10, 4, 4, 0);
    private final MaterialItem b = new MaterialItem("/sdcard/b.jpg", "image/jpeg", 10, 4, 4, 0);
    private Activity host;
    private ActivityController<KGMaterialPickerActivity> controller;

    @Before
    public void startApp() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        PickerState.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void close() {
        if (controller != null) controller.destroy();
        MaterialPickerHolder.getInstance().clear();
        PickerOptions.getInstance().reset();
        PickerState.reset();
    }

    private PickerBuilder images(int maxSelectCount) {
        return KGMaterialPicker.from(host).choose(MediaType2.imageTypes()).setMaxSelectCount(maxSelectCount);
    }

    /** Starts the picker with these options and opens the page it asks for. */
    private KGMaterialPickerActivity open(PickerBuilder options) {
        options.setTargetClass(KGMaterialPickerActivity.class).start(null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(KGMaterialPickerActivity.class, intent).setup();
        return controller.get();
    }

    /** The page lists the two images; returns its grid. */
    private GridView showImages(KGMaterialPickerActivity page) {
        page.mMaterialViewModel.getMaterialsLiveData().setValue(new ArrayList<>(Arrays.asList(a, b)));
        return (GridView) page.findViewById(R.id.sv_pick_medias_gridView);
    }

    private static void tick(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        cell.findViewById(R.id.image_item_select_container).performClick();
    }

    @Test
    public void confirmCountFollowsTheTicks() {
        KGMaterialPickerActivity page = open(images(9).setConfirmText("OK"));
        TextView confirm = (TextView) page.findViewById(R.id.sv_pick_confirm);
        assertEquals("OK", confirm.getText().toString());
        GridView grid = showImages(page);

        tick(grid, 0);
        assertEquals("OK(1)", confirm.getText().toString());
        tick(grid, 1);
        assertEquals("OK(2)", confirm.getText().toString());
        tick(grid, 0); // untick a
        assertEquals("OK(1)", confirm.getText().toString());
    }

    @Test
    public void aTickPastTheMaximumIsToldAndNotTaken() {
        final List<Integer> notices = new ArrayList<>();
        KGMaterialPickerActivity page = open(images(1).setOverLimitCallback(new OverLimitCallback() {
            @Override
            public void onOverLimit(Context context, int maxCount) {
                notices.add(maxCount);
            }
        }));
        GridView grid = showImages(page);

        tick(grid, 0);
        assertEquals(0, notices.size());
        tick(grid, 1);
        assertEquals(1, notices.size());
        assertEquals(Arrays.asList(a), page.mMaterialViewModel.getSelectedLiveData().getValue());
    }
}
