/*
 * Toggles the first entry of the mine tab setting through the screen and checks the stored config
 * after the screen closes. The stored state is read before the screen opens, then the first entry
 * row is clicked. The screen is taken through pause, stop and destroy, and the config read again
 * must hold the opposite state.
 */
package com.zaltatro.android.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.framework.setting.operator.DefineMineConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The "define mine" page lists the mine tab's entries; a tap switches one, and leaving the page saves the change. */
@RunWith(RobolectricTestRunner.class)
public class DefineMineFragmentTest {

    @Test
    public void aTappedEntryIsSwitchedAndSavedWhenThePageCloses() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        boolean before = DefineMineConfig.parseItems(DefineMineConfig.getConfigString()).get(0).enabled;
        ActivityController<DefineMineFragment> controller = Robolectric.buildActivity(DefineMineFragment.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        KGRecyclerView list = controller.get().findViewById(R.ViewIdResources.list);
        // Rows before getLeadingExtraCount are extra views, so this index is the first entry,
        // matched to item 0 of the parsed config.
        list.getChildAt(list.getLeadingExtraCount()).performClick();
        // The change is expected only after the screen closes, so the full closing lifecycle runs
        // before the config is read.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!before, DefineMineConfig.parseItems(DefineMineConfig.getConfigString()).get(0).enabled);
    }
}
