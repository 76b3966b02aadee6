/*
 * Makes a span of text clickable so that it opens a PrivacySettingItem's web page in an in-app web
 * fragment, and draws the link with no underline. The item and context are fixed at construction.
 * onClick checks the network, then passes the URL and a title to openWebPage, which packs them
 * into a Bundle for TopFragmentProvider.
 */
package com.zaltatro.android.setting.activity.privacy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.flexowebview.KGEvleNiaFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.NetworkUtils;

class PrivacyLinkSpan extends ClickableSpan {
    private Context context;
    private PrivacySettingItem item;

    PrivacyLinkSpan(PrivacySettingItem data, Context context) {
        this.context = context;
        this.item = data;
    }

    protected void openWebPage(String url, String title) {
        Bundle args = new Bundle();
        args.putString("web_url", url);
        args.putString("web_title", title);
        args.putBoolean("felxo_fragment_has_playing_bar", false);
        TopFragmentProvider.openFragment(KGEvleNiaFragment.class, args);
    }

    @Override
    public void onClick(View widget) {
        // With no network the click is dropped and the user gets no feedback.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        openWebPage(item.getUrl(),item.getIconUrl());
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super is not called, so ClickableSpan's default link color and underline are never
        // applied, and the text keeps the paint's current color.
        ds.setUnderlineText(false);
    }
}
