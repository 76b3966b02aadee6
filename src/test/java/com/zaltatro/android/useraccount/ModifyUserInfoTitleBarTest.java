package com.zaltatro.android.useraccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.process3.ProcessType;

/** The edit-profile page shows its title in its title bar, and the bar's back button closes the page. */
@RunWith(RobolectricTestRunner.class)
public class ModifyUserInfoTitleBarTest {

    @Test
    public void thePageShowsItsTitleAndClosesOnBack() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ModifyUserInfoActivity.class)
                .putExtra(ModifyUserInfoActivity.EXTRA_SOURCE, ModifyUserInfoActivity.FROM_KAN);
        ActivityController<ModifyUserInfoActivity> controller = Robolectric.buildActivity(ModifyUserInfoActivity.class, start).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ModifyUserInfoActivity page = controller.get();
        TextView title = page.findViewById(R.ViewIdResources.common_title_bar_text);
        assertEquals("编辑资料", title == null ? null : title.getText().toString());

        page.findViewById(R.ViewIdResources.common_title_bar_btn_back).performClick();
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
    }
}
