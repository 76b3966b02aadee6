/*
 * Carries out bind requests from a web page for one Activity: binding a phone number, a WeChat
 * account, or another third-party account chosen by partner. Each outcome goes back to the page
 * through WebLoginStatusNotifier with the shared webCallback, flexListener and sourceId, using
 * method code 1 for phone, 2 for the third-party dialog and 3 for WeChat, and result 1 or 0. The
 * page's commands arrive as the IEvleNiaBindAccUtil callbacks, which forward to the bind methods.
 * onBindError only stores the partner, so it has to come before the first bindThirdAccount call to
 * take effect. release undoes whichever dialogs and observer were created.
 */
package app.belderen;

import android.app.Activity;
import android.content.Intent;

import com.zaltatro.common.useraccount.IEvleNiaBindAccUtil;
import com.zaltatro.common.useraccount.KGEvleNiaListener;
import com.zaltatro.common.useraccount.app.evlenia.IAccStatusObserver;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.common.userinfo.welvitia.DialogBindResultListener;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.login.thirdparty.WebLoginStatusNotifier;
import app.welvitia.WelviTiaDialogView;
import app.welvitia.WeChatBindView;
import app.telrimex.UserBindMobileChangeManager;

public class EvleNiaBindAcc implements IEvleNiaBindAccUtil {
    private Activity activity;
    /**
     * Set by bindWeChat; release logs out only the one stored last.
     */
    private WeChatBindView welviTiaDialog;
    /**
     * Built once by bindThirdAccount and reused; release destroys it and onActivityResult feeds
     * it.
     */
    private WelviTiaDialogView bindDialog;
    /**
     * Null until bindPhone runs.
     */
    private IAccStatusObserver accObserver; //状态监听
    private IKugouBaseWebCallback webCallback;
    private KGEvleNiaListener flexListener;
    private int sourceId;

    /**
     * Dialog mode, read only when bindThirdAccount first builds the dialog; 0 if setPartner was
     * never called.
     */
    private int partner;

    public EvleNiaBindAcc(Activity activity, IKugouBaseWebCallback webCallback, KGEvleNiaListener flexListener, int sourceId) {
        this.activity = activity;
        this.webCallback = webCallback;
        this.flexListener = flexListener;
        this.sourceId = sourceId;
    }

    @Override
    public void release() {
        // Each step below checks for the object it undoes, since any bind method may never have
        // run; if bindPhone never ran, removeObserver gets null and the notifier list stays
        // unchanged.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34759170844172L).isSupported)
            return;
        if (bindDialog != null) {
            bindDialog.destroy();
        }
        if (welviTiaDialog != null) {//登出
            welviTiaDialog.logout();
        }
        AccStatusNotifier.getInstance().removeObserver(accObserver);
    }

    /**
     * Every call builds a new WeChatBindView and overwrites the field, so a later release reaches
     * only the newest one.
     */
    public void bindWeChat() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34750580909578L).isSupported)
            return;
        welviTiaDialog = new WeChatBindView(activity);
        welviTiaDialog.login(new DialogBindResultListener() { //实例化
            @Override
            public void onBindResult(boolean isSuccess) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isSuccess, this, 34716221170698L).isSupported)
                    return;
                // Only success sets the bind-guide flag and shows a toast; the page is told in
                // both cases, with 1 for success and 0 for failure.
                if (isSuccess) {
                    UserBindMobileChangeManager.setBindMobileGuide(true);
                    ToastUtil.show(activity.getBaseContext(), "绑定成功");
                }
                //结果通知
                WebLoginStatusNotifier.notifyLoginStatus(//通知网页 登录结果
                        webCallback, //客户端功能调用结果回调
                        2, //通知的标识
                        3,     //绑定手段
                        isSuccess ? 1 : 0, //登录结果
                        flexListener, //反馈给 KGEvleNiaListener
                        sourceId
                );
            }
        });//登录
    }

    public void setPartner(int partner) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(partner, this, 34741990974984L).isSupported)
            return;
        this.partner = partner;
    }

    /**
     * Opens the phone bind screen, then registers an observer so the outcome arrives as a login
     * event from AccStatusNotifier. Each call creates and adds a new observer and overwrites
     * accObserver, so an earlier observer stays registered and release removes only the last.
     */
    public void bindPhone() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34754875876875L).isSupported)
            return;
        Intent it = new Intent(activity, SetOrBindPhoneActivity.class);
        it.putExtra("is_jump_once", true);
        it.putExtra("is_from", "is_from_h5_cmd_verify_page");
        activity.startActivity(it);
        accObserver = new IAccStatusObserver() {
            @Override
            public void onLogout(boolean accwx) {
                if (SwordSwitches.switches1 != null) {
                    boolean isSupported = SwordProxy.proxy1Arg(accwx, this, 34724811105292L).isSupported;
                }
            }

            @Override
            public void onLogin(boolean accwx) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(accwx, this, 34720516137995L).isSupported)
                    return;
                // accwx is the success flag here: true marks the phone as bound and is reported as
                // 1, false is reported as 0.
                if (accwx) { //登录成功
                    UserBindMobileChangeManager.setBindMobile(true);
                }
                WebLoginStatusNotifier.notifyLoginStatus(//通知网页 登录结果
                        webCallback, //客户端功能调用结果回调
                        2, //通知的标识
                        1,     //绑定手段
                        accwx ? 1 : 0, //登录结果
                        flexListener, //反馈给 KGEvleNiaListener
                        sourceId
                );
            }
        };
        AccStatusNotifier.getInstance().addObserver(accObserver);//状态监听
    }

    public void bindThirdAccount() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34746285942281L).isSupported)
            return;
        // The dialog and its mode are set once; a setPartner call after the first bindThirdAccount
        // does not reach the dialog. The listener, by contrast, is replaced on every call.
        if (bindDialog == null) {
            bindDialog = new WelviTiaDialogView(activity);
            bindDialog.setMode(partner);
        }
        bindDialog.setListener(new DialogBindResultListener() {
            @Override
            public void onBindResult(boolean isSuccess) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isSuccess, this, 34797825550349L).isSupported)
                    return;
                if (isSuccess) {
                    UserBindMobileChangeManager.setExchangeSwitch(true);
                    // The success flag set here is the exchange switch, unlike the bind-guide flag
                    // in bindWeChat.
                    ToastUtil.show(activity.getBaseContext(), "绑定成功");
                }
                //结果通知
                WebLoginStatusNotifier.notifyLoginStatus(//通知网页 登录结果
                        webCallback, //客户端功能调用结果回调
                        2, //通知的标识
                        2,     //绑定手段
                        isSuccess ? 1 : 0, //登录结果
                        flexListener, //反馈给 KGEvleNiaListener
                        sourceId
                );
            }
        });
    }

    // The bind interface names the page's commands by slot (the web logic sends type 1/2/3 as
    // onBindCancel/onBindFinish/onBindSuccess and the partner first as onBindError): the class
    // comment's method codes 1 bindPhone, 2 bindThirdAccount, 3 bindWeChat.
    @Override
    public void onBindStart() {
    }

    @Override
    public void onBindSuccess() {
        bindWeChat();
    }

    @Override
    public void onBindError(int errorType) {
        setPartner(errorType);
    }

    @Override
    public void onBindCancel() {
        bindPhone();
    }

    @Override
    public void onBindFinish() {
        bindThirdAccount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the third-account dialog receives activity results; the phone and WeChat flows get
        // none from here.
        if (bindDialog != null) {
            bindDialog.onActivityResult(requestCode, resultCode, data);
        }
    }
}
