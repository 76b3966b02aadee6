/*
 * Runs third-party authorization for a web page and reports the outcome by loading
 * KgWebMobileCall.getOpenplatInfoStatus through webCallback. The page's commands arrive as the
 * IEvleNiaForSSABindUtil callbacks, each starting one provider flow (WeChat, QQ Music, QQ, Kugou)
 * or setting authType. This object is handed to every helper as its listener, so their start,
 * success, cancel and failure callbacks all come back here. Success sends status 1 with a data
 * object and failure or cancel sends status 0 alone; every ending except onAuthFail also dismisses
 * the progress dialog that onAuthStart showed.
 */
package app.belderen;

import android.app.Activity;
import android.content.Intent;

import com.zaltatro.common.useraccount.IEvleNiaForSSABindUtil;
import com.zaltatro.common.useraccount.app.QQMusicAuthPresenter;
import com.zaltatro.common.useraccount.app.thirdautho.KugouAuthDelegate;
import com.zaltatro.common.useraccount.app.thirdautho.KugouAuthInterface;
import com.zaltatro.common.useraccount.app.welvitia.ThirdAuthViewInterface;
import com.zaltatro.common.userinfo.welvitia.ThirdAuthResultListener;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.ThirdAuthController;
import app.auth.WeChatAuthPresenter;
import app.welvitia.ProgressDialogHelper;

public class SsaBindHandler implements IEvleNiaForSSABindUtil, ThirdAuthViewInterface, ThirdAuthResultListener, KugouAuthInterface {
    private Activity activity;
    private ProgressDialogHelper progressDialog; //进度条
    private IKugouBaseWebCallback webCallback;
    private int authType;//为 1 时回传头像、昵称和 unionid

    /**
     * Helpers are created on first use; the QQ, QQ Music and Kugou ones are then reused, while the
     * WeChat one is rebuilt on each start.
     */
    private ThirdAuthController qqAuthHelper; //qq登录
    private WeChatAuthPresenter thirdAuthHelper;     //微信登录 第三方登录
    private QQMusicAuthPresenter accountAuthHelper; //QQ Music登录
    private KugouAuthDelegate kugouAuthHelper; //酷狗音乐登录

    public SsaBindHandler(Activity activity, IKugouBaseWebCallback webCallback) {
        this.activity = activity;
        this.webCallback = webCallback;
        // Built here once, so show and dismiss never see a null dialog.
        progressDialog = new ProgressDialogHelper(activity);
    }

    /**
     * Shared ending for Kugou failure and for cancellation: status 0 to the page, then the
     * progress view closes.
     */
    private void handleAuthFail() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34681861431818L).isSupported) {
            return;
        }
        sendAuthFail();
        dismissProgressDialog();
    }

    @Override
    public void release() {//释放
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34638911758344L).isSupported) {
            return;
        }
        // Releases whichever of the QQ, WeChat and Kugou helpers exist.
        if (qqAuthHelper != null) {
            qqAuthHelper.release();
        }
        if (thirdAuthHelper != null) {
            thirdAuthHelper.release();
        }
        if (kugouAuthHelper != null) {
            kugouAuthHelper.release();
        }
    }

    public void onKugouAuthFail(String code) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(code, this, 34673271497224L).isSupported) {
            return;
        }
        // The failure code is not passed on; the page gets only status 0.
        handleAuthFail();
    }

    public void onKugouAuthSuccess(String result) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(result, this, 34677566464521L).isSupported) {
            return;
        }
        // Builds {status:1, data:{partner:96, openid:"-", access_token:"-", third_code,
        // third_appid}}, the same shape as the partner 2 branch of onAuthResult. If webCallback is
        // null nothing is sent, but the progress dialog is still dismissed.
        if (webCallback != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", 1);
                JSONObject data = new JSONObject();
                data.put("partner", 96);
                data.put("openid", "-");
                data.put("access_token", "-");
                data.put("third_code", result);
                data.put("third_appid", "YOUR_KUGOU_APP_ID");
                jsonObject.put("data", data);
            } catch (JSONException e) {
                // A JSONException is only reported; the partly built object is still sent below.
                DebugLog.reportException(e);
            }
            DebugLog.logDebugPair("onKugouAuthSuccess", "status=1");
            // String concatenation calls toString on the JSONObject, so the script receives it as
            // an object literal.
            webCallback.loadUrl("javascript:KgWebMobileCall.getOpenplatInfoStatus(" + jsonObject + ")");
        }
        dismissProgressDialog();
    }

    public void startWeChatAuth() {//微信登录
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34626026855949L).isSupported) {
            return;
        }
        // The field is overwritten on each call, so release reaches only the newest presenter.
        thirdAuthHelper = new WeChatAuthPresenter(this, this);//实例化
        thirdAuthHelper.startAuth(); //开启登录
    }

    @Override
    public void dismissProgressDialog() {//关闭进度条
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34647501692938L).isSupported) {
            return;
        }
        progressDialog.dismiss();
    }

    public void onAuthCancel() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34668976529423L).isSupported) {
            return;
        }
        handleAuthFail();
    }

    public void startQQMusicAuth() {//qq music登录
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34630321823246L).isSupported) {
            return;
        }
        if (accountAuthHelper == null) {
            accountAuthHelper = new QQMusicAuthPresenter(this, this);
        }
        accountAuthHelper.startAuth();//开启登录
    }

    public void startQQAuth() {//qq登录
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34621731888652L).isSupported) {
            return;
        }
        if (qqAuthHelper == null) {
            qqAuthHelper = new ThirdAuthController(this, this);//qq登录的控制器
        }
        qqAuthHelper.start();//开启登录
    }

    /**
     * Helpers ask for the host Activity through this; without a proxy override it is the
     * constructor's Activity.
     */
    @Override
    public Activity getAttachActivity() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 34651796660235L);
            if (result.isSupported) {
                return (Activity) result.result;
            }
        }
        return activity;
    }

    @Override
    public void onAuthResult(int partner, String openid, String accessToken, String headpath, String nickname, String unionid) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy6Arg(partner, openid, accessToken, headpath, nickname, unionid, this, 34656091627532L).isSupported) {
            return;
        }
        // For partner 2 the code arrives in the openid parameter; for any other partner openid and
        // accessToken are sent as is, plus headpath, nickname and unionid only when authType is 1.
        // Example: partner 1 with authType 0 gives data {partner:1, openid, access_token}.
        if (webCallback != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", 1);
                JSONObject data = new JSONObject();
                // 微信code码特殊处理
                if (partner == 2) {
                    data.put("openid", "-");
                    data.put("access_token", "-");
                    data.put("partner", partner);
                    data.put("third_code", openid); // openid对应的字段为微信的code码
                    data.put("third_appid", "YOUR_WECHAT_APP_ID");
                } else {
                    data.put("partner", partner);
                    data.put("openid", openid);
                    data.put("access_token", accessToken);
                    if (authType == 1) {//仅类型1时回传
                        data.put("headpath", headpath);
                        data.put("nickname", nickname);
                        data.put("unionid", unionid);
                    }
                }
                jsonObject.put("data", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLog.logDebugPair("onAuthResult", "partner=" + partner);
            webCallback.loadUrl("javascript:KgWebMobileCall.getOpenplatInfoStatus(" + jsonObject.toString() + ")");
        }
        dismissProgressDialog();
    }

    public void startKugouAuth() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34634616790543L).isSupported) {
            return;
        }
        if (kugouAuthHelper == null) {
            kugouAuthHelper = new KugouAuthDelegate(activity, this);
        }
        // The helper is reused, so a second Kugou request goes to the same delegate.
        kugouAuthHelper.startKugouAuth(1);//开启登录
    }

    /**
     * authType is read when a result arrives, so it must be set before then; it starts at 0, which
     * leaves the extra profile fields out.
     */
    public void setAuthType(int authType) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(authType, this, 34690451366412L).isSupported) {
            return;
        }
        this.authType = authType;
    }

    public void onAuthStart() {//展示进度界面
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34664681562126L).isSupported) {
            return;
        }
        showProgressDialog();
    }

    public void sendAuthFail() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34660386594829L).isSupported) {
            return;
        }
        // Sends only {status:0}, with no partner or reason, so the page cannot tell which provider
        // ended or whether the user cancelled.
        if (webCallback != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLog.logDebugPair("onAuthFail", jsonObject.toString());
            webCallback.loadUrl("javascript:KgWebMobileCall.getOpenplatInfoStatus(" + jsonObject.toString() + ")");
        }
    }

    // The SSA interface names the page's partners by slot: the web logic sends returnUserInfo as
    // onSsaBindError, then partner 1 (QQ) as onSsaBindFinish, 2 (WeChat) as onSsaBindCancel and 95
    // as onSsaBindSuccess; the slots follow the start methods' order (WeChat, QQ Music, QQ, Kugou,
    // auth type), which puts QQ Music at 95 and Kugou (reported as partner 96) at onSsaBindRetry.
    @Override
    public void onSsaBindStart() {
    }

    @Override
    public void onSsaBindCancel() {
        startWeChatAuth();
    }

    @Override
    public void onSsaBindSuccess() {
        startQQMusicAuth();
    }

    @Override
    public void onSsaBindFinish() {
        startQQAuth();
    }

    @Override
    public void onSsaBindRetry() {
        startKugouAuth();
    }

    @Override
    public void onSsaBindError(int errorType) {
        // The int passed here is stored as authType, not handled as an error.
        setAuthType(errorType);
    }

    // The auth helpers' callbacks: the presenters dismiss the progress view themselves before
    // onAuthFail, and sendAuthFail logs under "onAuthFail"; the Kugou delegate's four steps.
    @Override
    public void onAuthFail() {
        // Only notifies the page; the progress dialog is not dismissed on this path.
        sendAuthFail();
    }

    @Override
    public void onAuthStarted() {
        onAuthStart();
    }

    @Override
    public void onAuthCodeReceived(String code) {
        // The received code becomes third_code in the page reply.
        onKugouAuthSuccess(code);
    }

    @Override
    public void onAuthCancelled() {
        onAuthCancel();
    }

    @Override
    public void onAuthFailed(String msg) {
        onKugouAuthFail(msg);
    }

    /**
     * qq登录的返回处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the QQ controller receives activity results from here.
        if (qqAuthHelper != null) {
            qqAuthHelper.onActivityResult(requestCode, resultCode, data); //调用qq登录类的onActivityResult方法
        }
    }

    @Override
    public void showProgressDialog() {//展示进度条界面
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34643206725641L).isSupported)
            return;
        // Paired with dismissProgressDialog, which every ending except onAuthFail calls.
        progressDialog.show();
    }
}
