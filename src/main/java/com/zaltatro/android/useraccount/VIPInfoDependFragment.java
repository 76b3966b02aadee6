/*
 * A VIP web page that can end with a distinct recharge broadcast and that closes its host activity
 * directly. When setPendingRecharge(true) was called and the inherited intercept-dialog text is
 * non-empty, sendRechargeBroadcast reports no recharge and tells listeners to finish at once. In
 * every other case, the parent's broadcast is used.
 */
package com.zaltatro.android.useraccount;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.broadcast.BroadcastUtils;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.useraccount.vippage.VipFelxoWebFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.constant.KGIntent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@PageInfoAnnotation(id = 781875273)
public class VIPInfoDependFragment extends VipFelxoWebFragment {
    private boolean pendingRecharge;//标记退出时是否需要标记充值


    @Override
    public void sendRechargeBroadcast() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 106128641929237L).isSupported) {
            return;
        }
        // Both conditions are required. For example, pendingRecharge set to true with empty dialog
        // text falls through to super.sendRechargeBroadcast.
        if (pendingRecharge && !TextUtils.isEmpty(getInterceptDialogText())) {
            Intent broadcast = new KGIntent("action_has_recharge");
            broadcast.putExtra("hasrecharge", false);

            // 通知外部直接关闭页面
            broadcast.putExtra("immediate_finish", true);
            BroadcastUtils.sendBroadcast(broadcast);
        } else {
            super.sendRechargeBroadcast();
        }

    }

     @Override
    public Intent getStartIntent() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 106120051994643L);
            if (proxyResult.isSupported) {
                return (Intent)proxyResult.result;
            }
        }
        // Returns the inherited launchIntent field as it is rather than building a new intent.
        return launchIntent;
    }

    public void setPendingRecharge(boolean pendingRecharge) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(pendingRecharge, this, 106111462060049L).isSupported) {
            return;
        }
        this.pendingRecharge = pendingRecharge;
    }

     @Override
     public void finishPageBack() {
         if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 106124346961940L).isSupported) {
             return ;
         }
         // Skips finishing when no host activity is attached or when it is already finishing.
         Activity current = this.activity;
         if (current != null && !current.isFinishing()) {
             this.activity.finish();
         }

     }

     /**
      * Closes the host without its exit animation. The host must be an AbsBaseActivity, or the
      * cast throws ClassCastException.
      */
     @Override
     public void closeVipPage() {
         if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 106132936896534L).isSupported) {
             return ;
         }
         ((AbsBaseActivity) getActivity()).finishWithoutAnimation();
     }

}
