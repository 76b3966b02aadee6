package com.zaltatro.android.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.device.ThemeJsonBuilder;
import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.skin.entity.ThemeItem;

import org.json.JSONObject;
import com.zaltatro.common.setting.CommonSettingPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Picking the default skin in the skin centre (Android 10 on) makes it follow the system dark
 * mode, and the theme the web pages are handed says so (adapt_system_night_mode read another
 * setting, which nothing writes, so it stayed "0").
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultSkinFollowsDarkTest {

    @Test
    public void theDefaultSkinPickedFollowsTheSystemDarkModeInTheWebTheme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        CommonSettingPrefs.getInstance().setDefaultSkinFollowDark(false); // kept by an earlier test in this JVM
        assertEquals("0", new JSONObject(ThemeJsonBuilder.buildThemeJson()).getString("adapt_system_night_mode"));

        Intent intent = new Intent(app, SkinBackgroundActivity.class).putExtra("_arg_from_id", 2);
        ActivityController<SkinBackgroundActivity> centre = Robolectric.buildActivity(SkinBackgroundActivity.class, intent).setup();
        // The local skins load off the main thread; then the local (default) skin's thumbnail is tapped.
        View local = null;
        for (int i = 0; i < 100 && local == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            local = find(centre.get().getWindow().getDecorView());
        }
        assertNotNull(local);
        local.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1", new JSONObject(ThemeJsonBuilder.buildThemeJson()).getString("adapt_system_night_mode"));
        centre.destroy();
    }

    private static View find(View view) {
        if (view.getId() == R.ViewIdResources.skin_bg && view.getTag() instanceof ThemeItem && ((ThemeItem) view.getTag()).isLocalType()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
