/*
 * Shows a withdrawal guide page. It inflates its layout, sets the title, colors part of two
 * instruction lines, and wires a next button that opens WeChat when its package is installed or
 * shows a toast otherwise. initDelegate, checkWeChatInstalled, hasPlayingBar and onCreateView each
 * first ask SwordProxy when SwordSwitches.switches2 is set. Whenever the proxy reports
 * isSupported, its result replaces the method's own body.
 */
package com.zaltatro.android.useraccount;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@PageInfoAnnotation(id = 561407322)
public class WalletWithdrawGuideFragment extends DelegateFragment {
    // Accessor used by the click listener below.
    static boolean isWeChatInstalled(WalletWithdrawGuideFragment walletWithdrawGuideFragment) {
        return walletWithdrawGuideFragment.checkWeChatInstalled();
    }

    private void initDelegate() {
        // When the proxy intercepts this call, no title delegate is set up at all; otherwise both
        // setup calls run before getTitleDelegate is used.
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 105639015650323L).isSupported) {
            enableTitleDelegate();
            initDelegates();
            getTitleDelegate().setTitle("如何提现");
            getTitleDelegate().setMenuVisible(false);
        }
    }

    private boolean checkWeChatInstalled() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 105634720683026L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        // Falls back to a package lookup for com.tencent.mm, the WeChat app id.
        return SystemUtils.isPackageInstalled(getContext(), "com.tencent.mm");
    }

    @Override
    public boolean hasPlayingBar() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 105643310617620L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        // Without a proxy result, the page never shows the playing bar.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 105630425715729L);
            if (proxy3Arg.isSupported) {
                return (View) proxy3Arg.result;
            }
        }
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.kg_fragment_withdraw_guide_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Title setup runs before the views are looked up, and it may do nothing if the proxy
        // intercepts it.
        initDelegate();
        TextView textView = (TextView) findViewById(R.ViewIdResources.tvHint1);
        TextView textView2 = (TextView) findViewById(R.ViewIdResources.tvHint2);
        SpannableString spannableString = new SpannableString("1、搜索并关注“TuneboxVIP”微信公众号");
        // Colors characters 8 up to 15 (end exclusive); 33 is SPAN_EXCLUSIVE_INCLUSIVE. The
        // offsets are hard-coded, so changing the text means recomputing them.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1e88d4")), 8, 15, 33);
        textView.setText(spannableString);
        SpannableString spannableString2 = new SpannableString("2、进入公众号点击底部的“我要提现”按钮");
        // Colors indexes 13 to 16, the button label between the quote marks but not the marks
        // themselves, with the same flag as above.
        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1e88d4")), 13, 17, 33);
        textView2.setText(spannableString2);
        findViewById(R.ViewIdResources.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p) {
                // The check runs on every click, so installing WeChat while the page is open takes
                // effect. It goes through the accessor, so the proxy hook in checkWeChatInstalled
                // still applies.
                if (WalletWithdrawGuideFragment.isWeChatInstalled(WalletWithdrawGuideFragment.this)) {
                    SystemUtils.launchWeChat(WalletWithdrawGuideFragment.this.getContext());
                } else {
                    // The toast says WeChat is not installed.
                    WalletWithdrawGuideFragment.this.showToast("尚未安装微信");
                }
            }
        });
    }
}
