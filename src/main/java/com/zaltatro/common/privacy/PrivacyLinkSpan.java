/*
 * Styles a link inside a dialog's text as blue without an underline and, when tapped, opens a
 * PrivacyWebFragment for its URL and title in the activity's fragment container, then dismisses
 * the dialog.
 */
package com.zaltatro.common.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import resid.ViewIds;

class PrivacyLinkSpan extends ClickableSpan {
    private final Activity activity;
    private final String title;
    private String url;
    private Dialog dialog;

    public PrivacyLinkSpan(Activity activity, Dialog dialog, String title, String url) {
        this.activity = activity;
        this.title = title;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onClick(@NonNull View widget) {
        try {
            final PrivacyWebFragment privacyWebFragment = new PrivacyWebFragment();
            Bundle b = new Bundle();
            b.putString("PARAM_URL", url);
            b.putString("PARAM_TITLE", title);
            // FROM_DIALOG makes the fragment call showPrivacyFlow on the activity when its view is
            // destroyed.
            b.putBoolean("FROM_DIALOG", true);
            privacyWebFragment.setArguments(b);
            // Added to the back stack under web_fragment, so Back removes the page; an exception
            // before dismiss leaves the dialog open and is only printed.
            activity.getFragmentManager().beginTransaction().add(ViewIds.fragmentContainer, privacyWebFragment).addToBackStack("web_fragment").commit();
            dialog.dismiss();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(ds, this, 614180332046L).isSupported) {
            return;
        }
        // Overrides the default link look: no underline and a fixed blue color.
        ds.setUnderlineText(false);
        ds.setColor(Color.parseColor("#0090ff"));
    }
}
