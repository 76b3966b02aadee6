package com.zaltatro.android.setting.activity.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.TopFragmentProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import popup2.FrequencyRecordStorage;

/**
 * The privacy settings page's find-friends row (open match): turning it on in its sheet is kept, so
 * the page opened again shows it on. The sheet stored the choice under one key and the row read
 * another, so the row always came back off.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsPrivacySwitchTest {

    @Test
    public void theFindFriendsChoiceIsShownWhenThePageOpensAgain() throws InterruptedException {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // Fresh dialog rules, so showing the sheet does not ask the rules server for them.
        new FrequencyRecordStorage().writeRecords("{\"time\":" + System.currentTimeMillis() + "}");
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        String title = RuntimeEnvironment.getApplication().getString(R.string.open_match_title);

        OtherPrivacySettingFragment first = openPage(controller);
        View row = rowOf(first, title);
        assertEquals("已关闭", valueOf(row));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the row's tap debounce
        row.performClick();
        Dialog sheet = null;
        ListView options = null;
        for (int i = 0; i < 50 && options == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20); // the dialog rules are checked on a worker
            sheet = ShadowDialog.getLatestDialog();
            options = sheet != null && sheet.isShowing() ? findList(sheet.getWindow().getDecorView()) : null;
        }
        assertNotNull(options);
        layOut(options, 2000);
        assertEquals("开启", ((TextView) options.getChildAt(0).findViewById(com.zaltatro.common.R.id.selectable_dialog_text)).getText().toString());
        options.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        first.finish(); // back out of the page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        OtherPrivacySettingFragment second = openPage(controller);
        assertNotSame(first, second);
        assertEquals("已开启", valueOf(rowOf(second, title)));
        controller.destroy();
    }

    private static OtherPrivacySettingFragment openPage(ActivityController<MediaActivity> controller) {
        TopFragmentProvider.openFragment(OtherPrivacySettingFragment.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        OtherPrivacySettingFragment page = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof OtherPrivacySettingFragment && f.getView() != null) {
                page = (OtherPrivacySettingFragment) f;
            }
        }
        return page;
    }

    private static View rowOf(OtherPrivacySettingFragment page, String title) {
        RecyclerView list = page.getView().findViewById(R.ViewIdResources.privacy_setting_recyclerview);
        layOut(list, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView key = list.getChildAt(i).findViewById(R.ViewIdResources.ps_item_view_type_settings_key);
            if (key != null && title.contentEquals(key.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    private static String valueOf(View row) {
        return ((TextView) row.findViewById(R.ViewIdResources.ps_item_view_type_settings_value)).getText().toString();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) return (ListView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
