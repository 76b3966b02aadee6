package com.zaltatro.common.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import resid.ViewIds;

/**
 * A link in the consent dialog's text opens its page over the consent screen (the dialog goes),
 * and closing the page brings the consent dialog back.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyLinkPageTest {

    private ActivityController<AppStartPrivacyActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        ShadowDialog.reset();
    }

    @Test
    public void aLinkOpensItsPageAndClosingItShowsTheConsentAgain() {
        controller = Robolectric.buildActivity(AppStartPrivacyActivity.class).setup();
        Activity activity = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(ViewIds.privacyContent);
        ClickableSpan link = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0];

        link.onClick(content);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        PrivacyWebFragment page = (PrivacyWebFragment) activity.getFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        assertEquals("用户服务协议", ((TextView) page.getView().findViewById(ViewIds.titleText)).getText().toString());

        page.getView().findViewById(ViewIds.closeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
    }
}
