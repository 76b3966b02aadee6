package com.zaltatro.android.setting.lyric.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.framework.setting.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/**
 * On the lyric settings page, with the overlay permission granted, tapping the desktop lyric switch
 * turns desktop lyrics on: the setting is stored and the lock row appears.
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopLyricSwitchTest {

    @Test
    public void tappingTheDesktopLyricSwitchWithOverlayPermissionTurnsItOn() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        DefaultPrefs.getInstance().setDesktopLyricOpen(false);
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<KGShareBaseActivity> controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        FragmentActivity activity = controller.get();
        LyricSettingFragment page = new LyricSettingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.findPreference("DESKTOP_LYRIC_IS_LOCK"));

        ListView list = page.getListView();
        ListAdapter adapter = list.getAdapter();
        Preference desktopLyric = page.findPreference("DESKTOP_LYRIC");
        View row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == desktopLyric) {
                row = adapter.getView(i, null, list);
            }
        }
        assertNotNull(row);
        row.findViewById(R.ViewIdResources.sub_checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(DefaultPrefs.getInstance().isDesktopLyricOpen());
        assertNotNull(page.findPreference("DESKTOP_LYRIC_IS_LOCK"));
        controller.destroy();
    }
}
