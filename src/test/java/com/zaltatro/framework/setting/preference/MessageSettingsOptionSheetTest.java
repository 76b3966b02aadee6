package com.zaltatro.framework.setting.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.setting.activity.SettingMsgFragment;
import com.zaltatro.common.network.LoopbackServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import popup2.FrequencyRecordStorage;

/**
 * The message settings page's choices (KGListPreference) open their option sheet: the sheet's list
 * layout is a bare ListView (it held child views: inflating it threw InflateException, so no
 * choice opened). The page opens again after a first visit: its artist-updates choice, stored on the
 * first visit, is read back while the page inflates, which needs the row's entries in its XML. The
 * page's settings query goes to a closed loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingsOptionSheetTest {

    @Before
    public void setUp() throws Exception {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // Fresh dialog rules, so showing the dialog does not ask the rules server for them.
        new FrequencyRecordStorage().writeRecords("{\"time\":" + System.currentTimeMillis() + "}");
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.mcenter.url.setting_qryall", LoopbackServer.closedUrl("/setting_qryall"))
                .put("listen.mcenter.url.setting_disturb", LoopbackServer.closedUrl("/setting_disturb")));
    }

    @After
    public void tearDown() {
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void theWhoCanMessageMeChoiceOpensItsSheet() throws InterruptedException {
        SettingMsgFragment page = Robolectric.buildActivity(SettingMsgFragment.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView options = openSheet(page, "WHISPER_KEY", 2);
        assertEquals("所有人", ((TextView) options.getChildAt(0).findViewById(R.ViewIdResources.item_title)).getText().toString());
    }

    @Test
    public void thePageOpensAgainAfterAFirstVisit() {
        Robolectric.buildActivity(SettingMsgFragment.class).setup().destroy();
        SettingMsgFragment again = Robolectric.buildActivity(SettingMsgFragment.class).setup().get();
        assertEquals("所有人", ((KGListPreference) again.findPreference("WHISPER_KEY")).getValue());
    }

    private static ListView openSheet(SettingMsgFragment page, String key, int minRows) throws InterruptedException {
        page.findPreference(key).performClick(page.getPreferenceScreen());
        Dialog sheet = null;
        ListView options = null;
        for (int i = 0; i < 100 && (options == null || options.getChildCount() < minRows); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
            sheet = ShadowDialog.getLatestDialog();
            options = sheet != null && sheet.isShowing() ? findList(sheet.getWindow().getDecorView()) : null;
        }
        assertTrue(sheet.isShowing());
        return options;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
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
