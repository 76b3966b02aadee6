/*
 * Shows an identity name and ID number, taken from the fragment arguments and partly masked, on a
 * page with a fixed title, and opens a wallet withdraw guide when the auth button is tapped.
 * onViewCreated sets up the title, binds the two text views, then fills them, so binding must come
 * first. A name or number that is too short shows a toast and finishes the page. Most methods
 * first check a proxy switch and return the proxy's result when it reports support.
 */
package com.zaltatro.android.useraccount;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@PageInfoAnnotation(id = 140331613)
public class LivingAuthFragment extends DelegateFragment {

    private TextView idNameView;
    private TextView idNoView;

    /**
     * Replaces only the second character with an asterisk, e.g. "ABC" becomes "A*C"; null or empty
     * gives "" and a single character is returned unchanged.
     */
    private String maskName(String name) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(name, this, 105660490487312L);
            if (proxyResult.isSupported)
                return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(name))
            return "";
        if (name.length() < 2)
            return name;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            if (i == 1)
                sb.append("*");
            else
                sb.append(name.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Keeps indices 0 to 6 and 16 onward, masking 7 to 15: an 18-character number keeps its first
     * 7 and last 2 characters, a 15-character one keeps only the first 7; under 15 characters it
     * is returned unchanged.
     */
    private String maskIdNo(String idNo) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(idNo, this, 105656195519511L);
            if (proxyResult.isSupported)
                return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(idNo))
            return "";
        if (idNo.length() < 15)
            return idNo;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < idNo.length(); i++) {
            if (i > 6 && i < 16)
                sb.append("*");
            else
                sb.append(idNo.charAt(i));
        }
        return sb.toString();
    }

    private void showIdInfo() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105651900552214L).isSupported)
            return;
        BaseBundle args = getArguments();
        // Missing keys default to "", which then fails the length checks below.
        String idName = args.getString("extra_key_id_name", "");
        String idNo = args.getString("extra_key_id_no", "");
        // After finish() the method still goes on to fill both views with the masked values.
        if (idName.length() < 2) {
            showToast("姓名不符合规范");
            finish();
        }
        if (idNo.length() < 15) {
            showToast("身份证号不符合规范");
            finish();
        }
        idNameView.setText(maskName(idName));
        idNoView.setText(maskIdNo(idNo));
    }

    private void setupTitle() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105664785454609L).isSupported)
            return;
        // The title delegate is enabled and delegates initialised before getTitleDelegate is used.
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle("活体认证");
        getTitleDelegate().setMenuVisible(false);
    }

    private void bindViews() {
        // Needs the inflated layout, which is why this runs from onViewCreated.
        idNameView = (TextView) findViewById(R.ViewIdResources.tvIdName);
        idNoView = (TextView) findViewById(R.ViewIdResources.tvIdNo);
    }

    @Override
    public boolean hasPlayingBar() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 105669080421906L);
            if (proxyResult.isSupported)
                return (Boolean) proxyResult.result;
        }
        // This page shows no playing bar.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 105647605584917L);
            if (proxyResult.isSupported)
                return (View) proxyResult.result;
        }
        // Not attached to the container here; the fragment's view is attached by the framework.
        return inflater.inflate(R.layout.kg_fragment_living_auth_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitle();
        bindViews();
        showIdInfo();
        findViewById(R.ViewIdResources.btnAuth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second argument is passed as null.
                NavigationUtils.openWalletWithdrawGuide(LivingAuthFragment.this, null);
            }
        });
    }
}
