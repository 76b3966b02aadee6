/*
 * Builds a screen that shows the app's contact details (a web address, three email addresses and a
 * phone number) and copies any of them to the clipboard when tapped. onCreate inflates the layout,
 * then init sets up the title bar, then bindContactInfo reads each value from ConfigManager2,
 * falls back to a bundled string resource when the config value is empty, and writes it into its
 * TextView. The view fields are filled in bindContactInfo and later read by copyClickListener, so
 * the listener only works after onCreate has run.
 */
package com.zaltatro.android.app.about;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

public class ContractUsFragment extends KGSwipeBackActivity {

    private Resources resources;

    private TextView urlText;
    private TextView email1Text;
    private TextView email2Text;
    private TextView phoneText;
    private TextView email3Text;

    private View reportSpaceView;

    private void init() {
        // When SwordSwitches.switches1 is non-null and the proxy reports this call as supported,
        // the method returns without running its own body; the same guard opens bindContactInfo
        // and onCreate.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 93046172886543L).isSupported) {
            return;
        }
        enableTitleDelegate();
        // The title delegate is turned off before initDelegates runs, and the title text is set
        // only afterwards.
        getTitleDelegate().setEnabled(false);
        initDelegates();
        getTitleDelegate().setTitle("联系我们");
    }

    private void bindContactInfo() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 93041877919246L).isSupported) {
            return;
        }
        resources = getResources();

        // Each value follows the same rule: a null or empty config value is replaced by the
        // matching resource string, so every TextView always gets some text.
        String url = ConfigManager2.getInstance().getConfig(CommonConfigKeys.aboutContactOfficialCylevelUrl);
        if (TextUtils.isEmpty(url)) {
            url = resources.getString(com.zaltatro.common.R.string.about_url);
        }

        String email1 = ConfigManager2.getInstance().getConfig(CommonConfigKeys.aboutContactBusinessCylevelMailbox);
        if (TextUtils.isEmpty(email1)) {
            email1 = resources.getString(com.zaltatro.common.R.string.about_email1);
        }

        String email2 = ConfigManager2.getInstance().getConfig(CommonConfigKeys.aboutContactCsCylevelEmail);
        if (TextUtils.isEmpty(email2)) {
            email2 = resources.getString(com.zaltatro.common.R.string.about_email2);
        }
        String email3 = ConfigManager2.getInstance().getConfig(CommonConfigKeys.aboutContactReportCylevelEmail);
        if (TextUtils.isEmpty(email3)) {
            email3 = resources.getString(com.zaltatro.common.R.string.about_email3);
        }

        urlText = findViewById(R.ViewIdResources.about_url_content);
        urlText.setText(url);
        email1Text = findViewById(R.ViewIdResources.about_email1_content);
        email1Text.setText(email1);
        email2Text = findViewById(R.ViewIdResources.about_email2_content);
        email2Text.setText(email2);
        email3Text = findViewById(R.ViewIdResources.about_email3_content);
        email3Text.setText(email3);

        phoneText = findViewById(R.ViewIdResources.about_phone_content);
        // The telephone key is read twice, once for the empty check and again for the value, so it
        // is not kept in a local like the other values.
        String phone = TextUtils.isEmpty(ConfigManager2.getInstance().getConfig(CommonConfigKeys.aboutContactUsTelephone)) ?
                resources.getString(com.zaltatro.common.R.string.about_telephone)
                : ConfigManager2.getInstance().getConfig(CommonConfigKeys.aboutContactUsTelephone);
        phoneText.setText(phone);

        reportSpaceView = findViewById(R.ViewIdResources.report_text_space);
        // Measuring with 0 for both specs lets the view take its unconstrained size, giving it a
        // measured width before the posted check below reads it.
        reportSpaceView.measure(0, 0);

        final String email3Value = email3;
        // Posting defers the width check to a later pass of the UI thread's message queue, after
        // the layout has been measured.
        reportSpaceView.post(new Runnable() {
            @Override
            public void run() {
                if (email3Text.getPaint().measureText(email3Value) > reportSpaceView.getMeasuredWidth()) {   // 邮箱太长截断
                    if (email3Value.contains("@")) {
                        // The text is split just before the first '@': if '@' sits at index 5,
                        // characters 0 to 4 form the first line and '@' begins the second. Values
                        // with no '@' keep their single line.
                        String str = email3Value.substring(0, email3Value.indexOf("@")) + "\n" + email3Value.substring(email3Value.indexOf("@"));
                        email3Text.setText(str);
                    }
                }
            }
        });

        urlText.setOnClickListener(copyClickListener);
        email1Text.setOnClickListener(copyClickListener);
        email2Text.setOnClickListener(copyClickListener);
        phoneText.setOnClickListener(copyClickListener);
        email3Text.setOnClickListener(copyClickListener);
    }

    /**
     * Built when the activity object is constructed, but it reads the TextView fields, which stay
     * null until bindContactInfo assigns them.
     */
    private View.OnClickListener copyClickListener = new View.OnClickListener() {
        @TargetApi(11)
        @Override
        public void onClick(View v) {
            int id = v.getId();
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The tapped view's id chooses which TextView's current text is copied, so the split
            // email3 text is copied with its line break; ids other than these five do nothing.
            if (id == R.ViewIdResources.about_email1_content) {
                clipboard.setText(email1Text.getText().toString());
                ToastUtil.showToast(mContext, "已复制到粘贴板");
            } else if (id == R.ViewIdResources.about_email2_content) {
                clipboard.setText(email2Text.getText().toString());
                ToastUtil.showToast(mContext, "已复制到粘贴板");
            } else if (id == R.ViewIdResources.about_url_content) {
                clipboard.setText(urlText.getText().toString());
                ToastUtil.showToast(mContext, "已复制到粘贴板");
            } else if (id == R.ViewIdResources.about_phone_content) {
                clipboard.setText(phoneText.getText().toString());
                ToastUtil.showToast(mContext, "已复制到粘贴板");
            } else if (id == R.ViewIdResources.about_email3_content) {
                clipboard.setText(email3Text.getText().toString());
                ToastUtil.showToast(mContext, "已复制到粘贴板");
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 93037582951949L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before bindContactInfo, because its findViewById calls would
        // otherwise return null and the setText calls would throw.
        setContentView(R.layout.contract_us_fragment);

        init();
        bindContactInfo();
    }
}
