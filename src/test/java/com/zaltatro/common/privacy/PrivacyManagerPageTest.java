package com.zaltatro.common.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import resid.ViewIds;

/**
 * A policy page opened from the consent dialog asks (bridge call 1191, page 3) for the personalised
 * ads switch: it opens over the page, and turning the switch off asks first; the user's "close
 * anyway" turns personalised ads off.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyManagerPageTest {

    private ActivityController<AppStartPrivacyActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        ShadowDialog.reset();
        // The switches are process-wide settings: back to their default.
        PrivacySettings.getInstance().setPersonalizeEnabled(true);
    }

    private static void collectSwitches(View view, List<Switch> out) {
        if (view instanceof Switch) {
            out.add((Switch) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSwitches(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theAdsSwitchAsksBeforeTurningPersonalisedAdsOff() throws Exception {
        PrivacySettings.getInstance().setPersonalizeEnabled(true);
        controller = Robolectric.buildActivity(AppStartPrivacyActivity.class).setup();
        AppStartPrivacyActivity activity = controller.get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(ViewIds.privacyContent);
        ClickableSpan link = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[1];
        link.onClick(content);
        shadowOf(Looper.getMainLooper()).idle();

        PrivacyWebFragment page = (PrivacyWebFragment) activity.getFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        WebView web = page.getView().findViewById(ViewIds.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The engine reports the policy page started (no engine runs here).
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        Object bridge = shadowOf(web).getJavascriptInterface("external");
        Method superCall = bridge.getClass().getMethod("superCall", int.class, String.class);
        superCall.invoke(bridge, 1191, "{\"page\":3}");
        shadowOf(Looper.getMainLooper()).idle();

        PrivacyManagerFragment manager = (PrivacyManagerFragment) activity.getFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        List<Switch> switches = new ArrayList<>();
        collectSwitches(manager.getView(), switches);
        assertEquals(1, switches.size());
        Switch ads = switches.get(0);
        assertEquals("个性化广告", ads.getText().toString());
        assertTrue(ads.isChecked());

        ads.performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check instanceof PersonalizeCloseCheckDialog);
        assertTrue(ads.isChecked());
        assertTrue(PrivacySettings.getInstance().isPersonalizeEnabled());

        check.findViewById(ViewIds.negativeButton).performClick();
        assertFalse(ads.isChecked());
        assertFalse(PrivacySettings.getInstance().isPersonalizeEnabled());
        assertFalse(check.isShowing());
    }
}
