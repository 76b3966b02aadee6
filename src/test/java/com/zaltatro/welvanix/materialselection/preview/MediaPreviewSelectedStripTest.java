package com.zaltatro.welvanix.materialselection.preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.sveditimpl.R;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import materialpicker2.MaterialPickerHolder;
import materialpicker2.MaterialPickerViewModel;
import app.veldario.MaterialSelectionHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The media preview's strip of selected materials: a tap on a thumbnail turns the pager to it. */
@RunWith(RobolectricTestRunner.class)
public class MediaPreviewSelectedStripTest {

    private ActivityController<KtvMediaPreviewActivity> controller;

    @After
    public void close() {
        if (controller != null) controller.destroy();
        MaterialPickerHolder.getInstance().clear();
        MaterialSelectionHolder.getInstance().clear();
    }

    @Test
    public void tappingASelectedVideoTurnsThePagerToIt() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        MaterialItem photo = new MaterialItem("/sdcard/a.jpg", "image/jpeg", 10, 4, 4, 0);
        MaterialItem video = new MaterialItem("/sdcard/b.mp4", "video/mp4", 10, 4, 4, 5000);
        MaterialPickerViewModel picker = new MaterialPickerViewModel();
        picker.loadGroups();
        picker.getSelectedLiveData().setValue(new ArrayList<>(Collections.singletonList(video)));
        // the picker hands its items and selection over to the preview as it does on a tap
        picker.shareSelectionState(new ArrayList<>(Arrays.asList(photo, video)), 0);
        MaterialPickerHolder.getInstance().setViewModel(picker);

        controller = Robolectric.buildActivity(KtvMediaPreviewActivity.class).setup();
        KtvMediaPreviewActivity page = controller.get();
        RecyclerView strip = (RecyclerView) page.findViewById(R.id.sv_preview_selected_list);
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 300);
        shadowOf(Looper.getMainLooper()).idle();
        View row = strip.getChildAt(0);

        assertEquals("00:05", ((TextView) row.findViewById(R.id.sv_video_time_tv)).getText().toString());
        row.findViewById(R.id.sv_image_video_select_iv).performClick();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.sv_preview_pager)).getCurrentItem());
    }
}
