/*
 * Runs the same WeChat login as an account-binding step, forwarding the resulting card to a
 * WelviTiaPresenter built from the binding view. startAuth marks a bind as requested and starts
 * the WeChatLoginHelper. Only while bindRequested is true do onLoginSuccess, onFinish and
 * onBindSuccess act on the result; error and cancel callbacks just close the progress dialog. A
 * loading flag, raised together with the dialog by onRetry and cleared by onDismiss, decides
 * whether dismissIfShowing closes it. Every method except the constructor first runs a SwordProxy
 * guard that can end it early.
 */
package app.auth;

import com.zaltatro.common.useraccount.app.thirdautho.WeChatAuthInterface;
import com.zaltatro.common.useraccount.app.welvitia.ThirdAuthViewInterface;
import com.zaltatro.common.useraccount.app.welvitia.ThirdBindingViewInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.ShareCard;

import app.wxlogin.WeixinLoginManager;

import app.login2.WeChatLoginHelper;

public class WeChatBindPresenter implements WeChatAuthInterface {

    protected ThirdAuthViewInterface view;
    protected WeChatLoginHelper flow;
    protected WelviTiaPresenter presenter;


    /**
     * Set by each onLoginSuccess, even to null; onFinish reuses it for a second check.
     */
    protected ShareCard authResult;
    /**
     * True between onRetry and onDismiss; dismissIfShowing closes the dialog only while it is set.
     */
    protected boolean loading;
    /**
     * Set by startAuth and cleared nowhere in this class, so after one startAuth every later
     * callback keeps forwarding results.
     */
    protected boolean bindRequested = false;

    /**
     * Sent as text: String.valueOf(92) gives "92" for both check calls.
     */
    protected int requestCode = 92;

    public WeChatBindPresenter(ThirdAuthViewInterface view, ThirdBindingViewInterface tbvi) {
        this.view = view;
        presenter = new WelviTiaPresenter(tbvi);
        flow = new WeChatLoginHelper(this);
    }

    @Override
    public void onBindSuccess(ShareCard userInfo) {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(userInfo,this,29927332563983L).isSupported)
            return;
        if (bindRequested) {
            flow.refreshUserInfo();
        }
    }

    @Override
    public void onCancel3() {
       if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this,29914447662092L).isSupported)
           return;
        view.dismissProgressDialog();
    }

    @Override
    public void onStart2() {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this,29901562760201L).isSupported)
            return;
    }


    @Override
    public void onLoginSuccess(ShareCard shareCard) {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(shareCard,this,29931627531784L).isSupported)
            return;
        authResult = shareCard;
        // Passes the url, "92", the name and the share url, followed by false and true; onFinish
        // sends the same first four values to checkWelviTia with a single false.
        if (bindRequested && null != shareCard) {
            presenter.doCheckWelviTia(shareCard.getUrl(),
                    String.valueOf(requestCode), authResult.getName(),
                    authResult.getShareUrl(), false, true);
        }
    }

    public void
    startAuth() {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this,29884382890509L).isSupported)
            return;
        // Set before the flow starts so that onLoginSuccess and onFinish see it when the helper
        // reports back.
        bindRequested = true;
        flow.startWxLogin();
    }

    public void
    dismissIfShowing() {
       if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this,29892972825103L).isSupported)
           return;
        if (loading) {
            view.dismissProgressDialog();
        }
    }

    public void
    release() {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this,29897267792904L).isSupported)
            return;
        // Destroys only the WelviTiaPresenter; unlike WeChatAuthPresenter.release, this leaves the
        // login helper alone.
        if (presenter != null) presenter.destroy();
    }

    @Override
    public void onAuthError(WeixinLoginManager.AuthToken authToken) {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(authToken,this,29923037596686L).isSupported)
            return;
        view.dismissProgressDialog();
    }

    @Override
    public void onErrorCode(int errorCode) {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(errorCode,this,29910152694795L).isSupported)
            return;
        view.dismissProgressDialog();
    }

    @Override
    public void onFinish() {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this,29935922499081L).isSupported)
            return;
        // Needs both a requested bind and a stored card, so a null card from onLoginSuccess skips
        // this check.
        if (bindRequested && authResult != null) {
            presenter.checkWelviTia(authResult.getUrl(),
                    String.valueOf(requestCode),
                    authResult.getName(),
                    authResult.getShareUrl(), false);
        }
    }

    @Override
    public void onRetry() {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this,29905857727498L).isSupported)
            return;
        loading = true;
        view.showProgressDialog();
    }

    @Override
    public void onDismiss() {
        if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this,29918742629389L).isSupported)
            return;
        loading = false;
    }
}
