package com.zaltatro.android.app.flexowebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.process3.ProcessType;
import com.zaltatro.common.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A web page's script sets the red dot on the title bar's menu (bridge command 758, as
 * UIOprBridgeHandler.setMenuRed takes it): the badge with its text goes into the title bar's menu
 * layout and carries the script's callback name.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageMenuRedDotTest {

    @Test
    public void aPageScriptPutsTheRedDotOnTheTitleMenu() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KGFlexoWebActivity.class)
                .putExtra("web_url", "https://example.com/");
        ActivityController<KGFlexoWebActivity> controller =
                Robolectric.buildActivity(KGFlexoWebActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        KGFelxoWebFragment page = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof KGFelxoWebFragment) page = (KGFelxoWebFragment) f;
        }

        page.getProxy().superCall(758, "{\"is_red\":1,\"red_text\":\"3\",\"callback\":\"onMenuRed\"}");
        shadowOf(Looper.getMainLooper()).idle();

        TextView badge = page.getTitleDelegate().getRedDotView();
        assertNotNull(badge);
        assertEquals("onMenuRed", badge.getTag());
        assertEquals("3", badge.getText().toString());
        View menuLayout = page.getView().findViewById(R.id.common_title_bar_menu_layout);
        assertEquals(menuLayout, badge.getParent());
        controller.destroy();
    }
}
