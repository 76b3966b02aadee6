/*
 * Drives a WeChat login through a WeChatLoginHelper built with this presenter as its callback
 * target, and turns the helper's callbacks into either a success report or onAuthFail on the
 * optional ThirdAuthResultListener. startAuth begins the flow, and the helper then calls back into
 * the overridden methods, most of which close the view's progress dialog. Most methods open with a
 * guard: when SwordSwitches.switches1 is non-null and the SwordProxy call reports isSupported, the
 * method returns before running its own body.
 */
package app.auth;

import com.zaltatro.common.useraccount.app.thirdautho.WeChatAuthInterface;
import com.zaltatro.common.useraccount.app.welvitia.ThirdAuthViewInterface;
import com.zaltatro.common.userinfo.welvitia.ThirdAuthResultListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.ShareCard;

import app.wxlogin.WeixinLoginManager;

import app.login2.WeChatLoginHelper;

public class
WeChatAuthPresenter implements WeChatAuthInterface {


    protected ThirdAuthViewInterface view;
    protected WeChatLoginHelper flow;


    /**
     * Holds the last card passed to onLoginSuccess, stored even when that card is null.
     */
    protected ShareCard authResult;
    /**
     * Raised by onRetry and lowered by onDismiss.
     */
    protected boolean authorizing;

    protected int requestCode = 92;

    /**
     * May be null; every use checks it first, so a presenter without a listener still runs the
     * rest of each callback.
     */
    private ThirdAuthResultListener listener;

    public
    WeChatAuthPresenter(ThirdAuthViewInterface view, final ThirdAuthResultListener listener) {
        this.view = view;
        this.listener = listener;
        // The helper reports back to this object through the WeChatAuthInterface methods below.
        flow = new WeChatLoginHelper(this);
    }

    @Override
    public void onBindSuccess(ShareCard userInfo) {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(userInfo,this,30365419234829L).isSupported){
            return;
        }
        // Asks the helper for fresh user info before closing the dialog; the bound card itself is
        // not stored here.
        flow.refreshUserInfo();
        view.dismissProgressDialog();
    }

    @Override
    public void onCancel3() {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this,30352534332938L).isSupported){
            return;
        }
        view.dismissProgressDialog();
        // A cancelled login reaches the listener as a failure, the same as an error.
        if (listener != null) {
            listener.onAuthFail();
        }
    }

    @Override
    public void onStart2() {
    }

    /**
     * Unlike the other failure paths, this one leaves the progress dialog open.
     */
    public void onAbort() {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this,30339649430543L).isSupported)
            return;
        if (listener != null) {
            listener.onAuthFail();
        }
    }

    @Override
    public void onLoginSuccess(ShareCard shareCard) {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(shareCard,this,30369714202126L).isSupported)
            return;
        authResult = shareCard;
        // A null card is still stored and still closes the dialog, but nothing is sent to the
        // listener.
        if (listener != null && null != shareCard) {
            listener.onAuthResult(2, shareCard.getUrl(),
                    shareCard.getName(), shareCard.getImageUrl(),
                    shareCard.getShareUrl(), shareCard.getTag());
        }
        view.dismissProgressDialog();
    }

    public void
    startAuth() {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this,30326764528652L).isSupported)
            return;
        // Only starts the flow; results arrive later through the callbacks.
        flow.startWxLogin();
    }

    /** Lets the WeChat login helper drop its result listener when the page goes (as WeChatBindPresenter.release). */
    public void release() {
        flow.release();
    }

    public void
    checkPending() {
      if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this,30335354463246L).isSupported)
          return;
    }

    @Override
    public void onAuthError(WeixinLoginManager.AuthToken authToken) {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(authToken,this,30361124267532L).isSupported)
            return;
        view.dismissProgressDialog();
        if (listener != null) {
            listener.onAuthFail();
        }
    }

    @Override
    public void onErrorCode(int errorCode) {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(errorCode,this,30348239365641L).isSupported)
            return;
        view.dismissProgressDialog();
        if (listener != null) {
            listener.onAuthFail();
        }
    }

    @Override
    public void onFinish() {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this,30374009169423L).isSupported)
            return;
        view.dismissProgressDialog();
        if (listener != null) {
            listener.onAuthFail();
        }
    }

    @Override
    public void onRetry() {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this,30343944398344L).isSupported)
            return;
        authorizing = true;
    }

    @Override
    public void onDismiss() {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this,30356829300235L).isSupported)
            return;
        authorizing = false;
    }
}
