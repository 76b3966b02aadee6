/*
 * Web fragment for the VIP page that builds its start intent from its own arguments and finishes
 * itself when the page asks to go back or close. onViewCreated reads key_double_bottom_view_page
 * before calling super, so doubleBottomView is already set if loadProcessedUrl runs during that
 * call. When the flag is true, both the URL load and the view's fade-in wait 500 ms. Finishing
 * through onFinishProxy also sends the recharge broadcast, and the finishCalled flag limits that
 * broadcast to one send per instance.
 */
package com.zaltatro.android.useraccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaltatro.android.useraccount.vippage.VipFelxoWebFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@PageInfoAnnotation(id = 128747719)
@AnimationAccelerate(viewType = 21)
public class VIPInfoIndependFragment extends VipFelxoWebFragment {
    public static final int ZERO = 0;
    /** 充值后返回结果的flag */
    private boolean needReturnResultFlag = false;
    /**
     * Set from the start intent in onViewCreated and false until then.
     */
    private boolean doubleBottomView = false;
    /**
     * Package-visible guard. Once it is true, sendRechargeBroadcast does nothing more.
     */
    boolean finishCalled = false;

    @Override
    public void sendRechargeBroadcast() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105703440160786L).isSupported) {
            return;
        }
        // The first call sets the flag and forwards to super. A later call, for example from
        // onFinishProxy after an earlier direct call, is ignored.
        if (!finishCalled) {
            finishCalled = true;
            super.sendRechargeBroadcast();
        }
    }

    @Override
    public Intent getStartIntent() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 105681965323797L);
            if (result.isSupported) {
                return (Intent) result.result;
            }
        }
        Intent intent = new Intent();
        // Builds a fresh Intent from the arguments on every call, so each of the two lookups in
        // onViewCreated creates its own copy.
        intent.putExtras(getArguments());
        return intent;
    }

    @Override
    public void finish() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105707735128083L).isSupported) {
            return;
        }
        super.finish();
    }

    /**
     * 是否支持底部播放条
     */
    @Override
    public boolean hasPlayingBar() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 105694850226192L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Always reports no bottom playing bar unless the proxy supplies a value.
        return false;
    }

    @Override
    public void loadProcessedUrl() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105673375389203L).isSupported) {
            return;
        }
        if (doubleBottomView) {
            //延迟显示
            ThreadUtils2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The qualified super call runs the parent's loading rather than this
                    // override, so the 500 ms delay is not applied a second time.
                    VIPInfoIndependFragment.super.loadProcessedUrl();
                }
            }, 500L);
        } else {
            super.loadProcessedUrl();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(savedInstanceState, this, 105690555258391L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFinishProxy() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105699145193489L).isSupported) {
            return;
        }
        super.onFinishProxy();
        sendRechargeBroadcast();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Must be read before super.onViewCreated so that a load triggered inside that call
        // already sees the flag.
        doubleBottomView = getStartIntent().getBooleanExtra("key_double_bottom_view_page", false);
        super.onViewCreated(view, savedInstanceState);

        // 是否应该返回结果
        needReturnResultFlag = getStartIntent().getBooleanExtra("need_return_result", false);

        if (view != null && doubleBottomView) {
            // Hides the view at once and makes it fully visible after 500 ms, the same delay as
            // the deferred URL load.
            view.setAlpha(0.0F);
            //延迟显示
            ThreadUtils2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setAlpha(1.0F);
                }
            }, 500L);
        }
    }

    @Override
    public void finishPageBack() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105686260291094L).isSupported) {
            return;
        }
        // Page back and closeVipPage both just call finish.
        finish();
    }

    @Override
    public void closeVipPage() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105712030095380L).isSupported) {
            return;
        }
        finish();
    }

}
