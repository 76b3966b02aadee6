/*
 * Links a third-party sign-in to the current account and walks the user through conflicts,
 * reporting each outcome to a ThirdBindingViewInterface. doCheckWelviTia first asks whether the
 * third-party identity is already bound. If it is, a tips dialog lets the user force-bind, migrate
 * or open a web page to cancel the old account. If not, bindThirdAccount may run a verification
 * step through checkVerifyType before requestBind sends the bind. Network calls run on the io
 * scheduler and report on the main thread, while checkSubscription and bindSubscription hold
 * in-flight work so that a new request cancels the older one. EventBus events close the loop (a
 * LogFileUtil event with source bind_openplat triggers forceBind, and verification events set or
 * read awaitingResult), so callers must call destroy to cancel work, close dialogs and unregister.
 */
package app.auth;

import app.stats.EasyTraceReporter;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import app.context2.AppState;
import app.dialog3.MessageDialog;
import app.account3.ErrorMessageUtil;
import app.plugin2.RouterManager;
import app.realtime.ConfigManager2;
import app.userinfo.UserInfoHolder;
import app.userinfo.VerifyEndEvent;
import app.userinfo.LogFileUtil;
import account.CheckBindResult;
import account.ItemInfo;
import account.EqResourceInfo;
import login.presenter.FeatureGate;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.useraccount.app.WelviTiaVerifyActivity;
import com.zaltatro.common.useraccount.app.welvitia.ThirdBindingViewInterface;
import com.zaltatro.common.useraccount.entity.WelviTiaVerifyTypeResponse;
import com.zaltatro.common.useraccount.protocol.AccountInfoProtocol;
import com.zaltatro.common.useraccount.protocol.BindAccountProtocol;
import com.zaltatro.common.useraccount.protocol.CheckWelviTiaProtocolV3;
import com.zaltatro.common.useraccount.protocol.GetWelviTiaVerifyTypeProtocol;
import com.zaltatro.common.userinfo.MobileIsRegisteredTipsDialog;
import com.zaltatro.common.userinfo.RegisteredUserTipsDialog;
import com.zaltatro.common.userinfo.AccountIsRegisteredTipsFirstDialog;
import com.zaltatro.common.utils.EBCallable;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements EBCallable so that call(Object) can receive events; EventBus finds the
 * onEventMainThread methods once the constructor registers the instance.
 */
public class WelviTiaPresenter implements EBCallable {
    /**
     * Receives progress, result and error callbacks, and supplies the Activity used for dialogs,
     * routing and runOnUiThread.
     */
    private ThirdBindingViewInterface view;
    // Only read here; while set, dialogs and toasts are suppressed.
    private boolean isStopped = false;
    /**
     * Holds the latest already-bound check. It is unsubscribed before a new check starts and in
     * destroy, so only the newest check's result reaches the UI.
     */
    private Subscription checkSubscription;
    /**
     * Shared by requestBind and forceBind, so starting either one cancels an unfinished request
     * from the other, and only the latest bind result is handled.
     */
    private Subscription bindSubscription;

    /**
     * Kept in a field so that destroy can dismiss it if it is still showing.
     */
    private AccountIsRegisteredTipsFirstDialog registeredDialog;
    /**
     * Only assigned on the non-gated path where booleanToConsume is true; kept so that destroy can
     * close it.
     */
    private RegisteredUserTipsDialog unbindDialog;

    /**
     * Holds the detailed bind-failure dialog; an earlier one is dismissed before a replacement is
     * built, so at most one is tracked.
     */
    private MessageDialog errorDialog;

    // Set while the bind verification page is open.
    private boolean awaitingResult = false;

    /**
     * Registers with the default EventBus only if not already registered, because registering the
     * same subscriber twice makes greenrobot EventBus throw; destroy undoes this.
     */
    public WelviTiaPresenter(ThirdBindingViewInterface thirdBindingViewInterface) {
        this.view = thirdBindingViewInterface;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * With parseUrl true, verification is skipped and requestBind fetches account info instead of
     * binding. Otherwise checkVerifyType decides whether a verification page must come first. Both
     * paths start with forceBind and migrate false, and isWxAuth passes through unchanged.
     */
    public void bindThirdAccount(boolean parseUrl, String code, String accessToken, String nickName, int partnerid, boolean isWxAuth) {
        // When the proxy switches are set and the proxy reports the call as supported, the proxy's
        // handling replaces the whole body; most methods and callbacks below open with the same
        // guard.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy6Arg(parseUrl, code, accessToken, nickName, partnerid, isWxAuth, this, 30447023614984L).isSupported) {
            return;
        }
        if (parseUrl) {
            requestBind(parseUrl, code, accessToken, nickName, partnerid, false, false, isWxAuth);
        } else {
            checkVerifyType(code, accessToken, nickName, partnerid, false, false, isWxAuth);
        }
    }

    /**
     * Asks the server which verification the bind needs. Every failure, empty answer or
     * non-positive verifyType falls back to a plain requestBind, so the lookup can delay binding
     * but never block it.
     */
    private void checkVerifyType(String code, String accessToken, String nickName, int partnerid, Boolean forceBind, Boolean migrate, boolean isWxAuth) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy7Arg(code, accessToken, nickName, partnerid, forceBind, migrate, isWxAuth, this, 30455613549578L).isSupported) {
            return;
        }
        // A config value of 0 turns verification off; the default of 1 applies when the key is
        // missing, so verification runs unless it is switched off explicitly.
        if (ConfigManager2.getInstance().getInt(CommonConfigKeys.accountWelviTiaVerify, 1) == 0) {
            requestBind(false, code, accessToken, nickName, partnerid, false, false, isWxAuth);
            return;
        }
        GetWelviTiaVerifyTypeProtocol.getWelviTiaVerifyType2()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 29996052041743L).isSupported) {
                        return;
                    }
                    view.showProgressDialog();
                }
            })
            .subscribe(new Action1<WelviTiaVerifyTypeResponse>() {
                @Override // rx.functions.Action1
                public void call(WelviTiaVerifyTypeResponse response) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(response, this, 30176440671241L).isSupported) {
                        return;
                    }
                    view.dismissProgressDialog();
                    // Any status other than 1 is treated as "no verification needed", not as an
                    // error.
                    if (response.status != 1) {
                        requestBind(false, code, accessToken, nickName, partnerid, false, false, isWxAuth);
                        return;
                    }
                    WelviTiaVerifyTypeResponse.Data data = response.data;
                    if (data == null) {
                        requestBind(false, code, accessToken, nickName, partnerid, false, false, isWxAuth);
                        return;
                    }
                    if (data.verifyData == null) {
                        requestBind(false, code, accessToken, nickName, partnerid, false, false, isWxAuth);
                        return;
                    }
                    // A positive verifyType means verification is required. The bind arguments are
                    // packed into an EqResourceInfo (title=code, version=partnerid,
                    // localPath=accessToken, url=nickName, enabled=isWxAuth) so they travel with
                    // the verify activity and come back in UserInfoHolder events.
                    if (response.data.verifyType > 0) {
                        EqResourceInfo eqResourceInfo = new EqResourceInfo();
                        eqResourceInfo.setTitle(code);
                        eqResourceInfo.setVersion(partnerid);
                        eqResourceInfo.setLocalPath(accessToken);
                        eqResourceInfo.setUrl(nickName);
                        eqResourceInfo.setEnabled(isWxAuth);
                        eqResourceInfo.setCover("");
                        // Must be set before the activity starts, because
                        // onEventMainThread(UserInfoHolder) ignores results while this flag is
                        // false.
                        awaitingResult = true;
                        WelviTiaVerifyActivity.Companion companion = WelviTiaVerifyActivity.Companion;
                        Activity attachActivity = view.getAttachActivity();
                        companion.start(attachActivity, response.data.verifyData.loginMobile, eqResourceInfo);
                        return;
                    }
                    requestBind(false, code, accessToken, nickName, partnerid, false, false, isWxAuth);
                }
            }, new Action1<Throwable>() {
                @Override // rx.functions.Action1
                public void call(Throwable throwable) {
                    // A failed lookup is logged, then binding goes ahead unverified, the same as
                    // an empty answer.
                    DebugLog.logThrowableError(throwable);
                    view.dismissProgressDialog();
                    requestBind(false, code, accessToken, nickName, partnerid, false, false, isWxAuth);
                }
            });
    }

    /**
     * Always runs the check with booleanToConsume and fromLogin both false, whatever ordinaryFalse
     * holds.
     */
    public void checkWelviTia(String code, String partnerid, String accessToken, String nickname, boolean ordinaryFalse) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(code, partnerid, accessToken, nickname, ordinaryFalse, this, 30416958843401L).isSupported) {
            return;
        }
        doCheckWelviTia(code, partnerid, accessToken, nickname, false, false);
    }

    /**
     * Builds a three-stage chain. A main-thread stage shows progress unless stopped, an io stage
     * calls CheckWelviTiaProtocolV3, and a main-thread subscriber either shows an already-bound
     * dialog or continues into bindThirdAccount.
     */
    public void doCheckWelviTia(final String code, final String partnerid, final String accessToken, final String nickname, final boolean booleanToConsume, final boolean fromLogin) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy6Arg(code, partnerid, accessToken, nickname, booleanToConsume, fromLogin, this, 30425548777995L).isSupported) {
            return;
        }
        // Cancelling first means a slow earlier check cannot show a dialog after a newer one has
        // started.
        if (this.checkSubscription != null) {
            this.checkSubscription.unsubscribe();
        }
        // just(null) emits exactly one item, so each stage runs once; the null value only carries
        // the chain across scheduler hops.
        this.checkSubscription = rx.Observable.just(null).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<Object, Object>() {
            @Override // rx.functions.Func1
            public Object call(Object param) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(param, this, 29983167139852L);
                    if (proxyResult.isSupported) {
                        return proxyResult.result;
                    }
                }
                if (!isStopped) {
                    view.showProgressDialog();
                    return null;
                }
                return null;
            }
        }).observeOn(Schedulers.io()).map(new Func1<Object, CheckBindResult>() {
            @Override // rx.functions.Func1
            public CheckBindResult call(Object param) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(param, this, 30056181584909L);
                    if (proxyResult.isSupported) {
                        return (CheckBindResult) proxyResult.result;
                    }
                }
                return new CheckWelviTiaProtocolV3().checkWelviTia(code, partnerid, accessToken, fromLogin);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CheckBindResult>() {
            @Override // rx.functions.Action1
            public void call(final CheckBindResult result) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(result, this, 29991757074446L).isSupported) {
                    return;
                }
                if (!isStopped) {
                    view.showProgressDialog();
                }
                // A null result is handled like an unbound one and falls through to
                // bindThirdAccount at the bottom.
                if (result != null && result.isBound()) {
                    // Equivalent to "gate off or booleanToConsume false". With the gate on and
                    // booleanToConsume true, a bound result skips every dialog and binds directly,
                    // the same as an unbound one.
                    if (!FeatureGate.INSTANCE.isEnabled() || (FeatureGate.INSTANCE.isEnabled() && !booleanToConsume)) {
                        // When stopped, a bound result ends here with neither a dialog nor a bind.
                        if (!isStopped) {
                            MobileIsRegisteredTipsDialog.UserInfo2 userInfo = new MobileIsRegisteredTipsDialog.UserInfo2();
                            userInfo.avatarUrl = result.pic;
                            userInfo.nickname = result.nickname;
                            userInfo.userName = result.userId;
                            userInfo.favCount = String.valueOf(result.songCount);
                            userInfo.listenCount = String.valueOf(result.duration);
                            userInfo.vipType = result.vipType;
                            // Only userType 1 counts as enabled; this picks which dialog is used
                            // when the gate is on.
                            userInfo.enabled = result.userType == 1;
                            userInfo.remark = result.userId;
                            // Gate on: userType 1 gets the first-tips dialog with isFirst false,
                            // and any other type gets the mobile tips dialog with isFirst true.
                            // Both return before the trace report below.
                            if (FeatureGate.INSTANCE.isEnabled()) {
                                if (userInfo.enabled) {
                                    registeredDialog = new AccountIsRegisteredTipsFirstDialog(view.getAttachActivity(), userInfo, toLoginType(partnerid));
                                    registeredDialog.mDialogInfoBean = new DialogInfoBean("D-1081").setPriority(1);
                                    registeredDialog.setAccountDetailListener(WelviTiaPresenter.this.createAccountDetailListener(code, partnerid, accessToken, nickname, booleanToConsume, fromLogin, result, false));
                                    registeredDialog.askShow();
                                } else {
                                    MobileIsRegisteredTipsDialog registeredTipsDialog = new MobileIsRegisteredTipsDialog(view.getAttachActivity(), userInfo, toLoginType(partnerid));
                                    registeredTipsDialog.mDialogInfoBean = new DialogInfoBean("D-853").setPriority(1);
                                    registeredTipsDialog.setAccountDetailListener(WelviTiaPresenter.this.createAccountDetailListener(code, partnerid, accessToken, nickname, booleanToConsume, fromLogin, result, true));
                                    registeredTipsDialog.show();
                                }
                                return;
                            } else if (booleanToConsume) {
                                unbindDialog = new RegisteredUserTipsDialog(view.getAttachActivity(), userInfo, toLoginType(partnerid));
                                unbindDialog.mDialogInfoBean = new DialogInfoBean("D-1080").setPriority(1);
                                unbindDialog.show();
                                view.dismissProgressDialog();
                            } else {
                                registeredDialog = new AccountIsRegisteredTipsFirstDialog(view.getAttachActivity(), userInfo, toLoginType(partnerid));
                                registeredDialog.mDialogInfoBean = new DialogInfoBean("D-1081").setPriority(1);
                                registeredDialog.setAccountDetailListener(WelviTiaPresenter.this.createAccountDetailListener(code, partnerid, accessToken, nickname, booleanToConsume, fromLogin, result, false));
                                registeredDialog.askShow();
                            }
                            // toLoginType returns 3 only when partnerid is neither "1" nor "3", so
                            // only those partners are traced after a gate-off dialog.
                            if (toLoginType(partnerid) == 3) {
                                EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.Et));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                }
                // fromLogin is passed as isWxAuth. A non-numeric partnerid makes Integer.valueOf
                // throw here on the main thread.
                bindThirdAccount(false, code, accessToken, nickname, Integer.valueOf(partnerid).intValue(), fromLogin);
            }
        });
    }

    /**
     * Maps the partner id string to the login type the dialogs take. "1" gives 4, "3" gives 5, and
     * anything else, including null, gives 3; equals on the constant string makes null safe here.
     */
    private int toLoginType(String partnerid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(partnerid, this, 30468498451469L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        boolean equals = String.valueOf(1).equals(partnerid);
        int i = 3;
        if (equals) {
            i = 4;
        } else if (String.valueOf(3).equals(partnerid)) {
            i = 5;
        }
        return i;
    }

    /**
     * Public entry that passes both flags through, unlike checkWelviTia, which forces them to
     * false.
     */
    public void checkWelviTiaWithFlags(String code, String partnerid, String accessToken, String nickname, boolean booleanToConsume, boolean fromLogin) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy6Arg(code, partnerid, accessToken, nickname, booleanToConsume, fromLogin, this, 30421253810698L).isSupported) {
            return;
        }
        doCheckWelviTia(code, partnerid, accessToken, nickname, booleanToConsume, fromLogin);
    }

    /**
     * Sends the bind, or with parseUrl true fetches account info, on the io scheduler and turns
     * the single result into view callbacks, toasts or an error dialog on the main thread.
     */
    public void requestBind(final boolean parseUrl, final String code, final String accessToken, final String nickName, final int partnerid, final Boolean forceBind, final Boolean migrate, final boolean isWxAuth) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxyALotArgs(new Object[]{Boolean.valueOf(parseUrl), code, accessToken, nickName, Integer.valueOf(partnerid), forceBind, migrate, Boolean.valueOf(isWxAuth)}, this, 30451318582281L).isSupported) {
            return;
        }
        // requestBind and forceBind share this field, so whichever runs later wins.
        Subscription subscription = this.bindSubscription;
        if (subscription != null && !subscription.isUnsubscribed()) {
            this.bindSubscription.unsubscribe();
        }
        // Posted through runOnUiThread because callers may be on any thread; the progress dialog
        // is dismissed again in onNext.
        this.view.getAttachActivity().runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                view.showProgressDialog();
            }
        });
        this.bindSubscription = rx.Observable.create(new Observable.OnSubscribe<ItemInfo>() {
            @Override // rx.functions.Action1
            public void call(Subscriber<? super ItemInfo> subscriber) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(subscriber, this, 29987462107149L).isSupported) {
                    return;
                }
                // forceBind and migrate are unboxed only on the bind path, so they must be
                // non-null when parseUrl is false. The emitter always sends exactly one item,
                // which may be null, and then completes.
                ItemInfo itemInfo = parseUrl ? new AccountInfoProtocol().fetchAccountInfo(partnerid) : new BindAccountProtocol().bind(partnerid, code, accessToken, nickName, forceBind.booleanValue(), migrate.booleanValue(), isWxAuth);
                subscriber.onNext(itemInfo);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ItemInfo>() {
            @Override // rx.Observer
            public void onCompleted() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 29837138249738L).isSupported) {
                    return;
                }
            }

            @Override // rx.Observer
            public void onError(Throwable e) {
            }

            @Override // rx.Observer
            public void onNext(ItemInfo itemInfo) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(itemInfo, this, 29841433217035L).isSupported) {
                    return;
                }
                view.dismissProgressDialog();
                // A status of 1 is the only success value checked here.
                if (itemInfo != null && itemInfo.getStatus() == 1) {
                    // On the fetch-info path, success is reported through view.showError with the
                    // partner id and nickname, not through onBindResult.
                    if (parseUrl) {
                        view.showError(partnerid, nickName);
                        return;
                    } else {
                        view.onBindResult(true, false, partnerid, nickName);
                        return;
                    }
                }
                // Only the bind path reports failure to the view; fetch-info failures go straight
                // to the toasts and dialogs below.
                if (!parseUrl) {
                    view.onBindResult(false, false, 0, null);
                }
                // Partner ids 93, 3 and 92 each get a display label. Any other id leaves it empty,
                // so the messages below then read without a partner name.
                String message = "";
                if (partnerid == 93) {
                    message = "QQ";
                } else if (partnerid == 3) {
                    message = "微博";
                } else if (partnerid == 92) {
                    message = "微信";
                }
                // A null result means the protocol call gave nothing back; it gets the generic
                // network toast unless stopped.
                if (itemInfo == null) {
                    if (!isStopped) {
                        ToastUtil.showToast(AppState.getContext(), "网络错误,请稍后重试");
                        return;
                    }
                    return;
                }
                // Code 30710 with a non-empty description gets special handling. A description
                // with the checked prefix gets only a toast; otherwise a dialog shows the
                // description. Without a description, the code goes on to showBindError.
                if (itemInfo.getCount() == 30710 && !TextUtils.isEmpty(itemInfo.getDescription())) {
                    if (itemInfo.getDescription().startsWith("kgopen")) {
                        if (!isStopped) {
                            ToastUtil.showToast(AppState.getContext(), "绑定失败，该" + message + "号已绑定乐听账号");
                            return;
                        }
                        return;
                    }
                    // Dismisses any earlier error dialog before the field is overwritten, so an
                    // older dialog cannot be left showing without a reference.
                    if (errorDialog != null && errorDialog.isShowing()) {
                        errorDialog.dismiss();
                    }
                    if (!isStopped) {
                        errorDialog = new MessageDialog(view.getAttachActivity());
                        errorDialog.mDialogInfoBean = new DialogInfoBean("D-1082").setPriority(1);
                        errorDialog.setTitle("绑定失败");
                        String bingInfo = "绑定失败，该" + message + "号已绑定如下乐听账号：" + itemInfo.getDescription();
                        SpannableStringBuilder builder = new SpannableStringBuilder(bingInfo);
                        builder.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT)), 18, bingInfo.length(), 33);
                        errorDialog.getMessageView().setText(builder);
                        errorDialog.setButtonMode(1);
                        errorDialog.getMessageView().setGravity(1);
                        errorDialog.setPositiveHint("我知道了");
                        errorDialog.show();
                        return;
                    }
                    return;
                }
                // Every other failure goes to showBindError, which picks a toast or the
                // account-cancel dialog from the result code.
                if (!isStopped) {
                    showBindError(itemInfo, message, partnerid, code, accessToken, nickName, isWxAuth);
                }
            }
        });
    }

    /**
     * Package-private; replaced each time showBindError shows the cancel dialog. The click
     * callbacks read it to send statistics, so they act on the most recently built dialog.
     */
    MessageDialog cancelDialog;

    /**
     * Turns a failed ItemInfo into user feedback. Code 34264 opens a two-button dialog that can
     * route to the account-cancel web page, and every other code becomes a single toast.
     */
    private void showBindError(final ItemInfo itemInfo, String thirdPartyName, final int partnerId, final String code, final String accessToken, final String nickName1, final boolean isWxAuth) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy7Arg(itemInfo, thirdPartyName, Integer.valueOf(partnerId), code, accessToken, nickName1, Boolean.valueOf(isWxAuth), this, 30464203484172L).isSupported) {
            return;
        }
        String msg = "网络错误,请稍后重试";
        // Null input gets the network message, the same text msg starts with.
        if (itemInfo == null) {
            ToastUtil.showToast(AppState.getContext(), msg);
            return;
        }
        if (itemInfo.getCount() == 34264) {
            String bingInfo = "解绑后该账号将不能登录，所以当前账号无法绑定该" + thirdPartyName + "，请注销“" + itemInfo.getKey() + "”后，再次绑定" + thirdPartyName;
            SpannableStringBuilder builder = new SpannableStringBuilder(bingInfo);
            // Highlights only the key inside the message by searching for its first occurrence in
            // the built string.
            int start = bingInfo.indexOf(itemInfo.getKey());
            builder.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT)), start, start + itemInfo.getKey().length(), 34);
            // Not cancelable, so the user has to pick one of the two buttons.
            cancelDialog = new MessageDialog.Builder(view.getAttachActivity())
                .setCancelable(false)
                .setMessage(builder)
                .setNegativeHint("取消")
                .setPositiveHint("注销原账号")
                .setButtonMode(2)
                .setOnDialogClickListener(new OnPopDialogClickListener() {
                    @Override
                    public void onOptionClick(OptionRow option) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(option, this, 29828548315144L).isSupported) {
                            return;
                        }
                    }

                    @Override
                    public void onPositiveClick() {
                        // The cancel page gets the conflicting uid from getAuthor, plus the token
                        // and partner id it needs to finish the bind afterwards.
                        StringBuilder url = new StringBuilder("https://m.account.example/webapp/account/static/cancel_account_v2.html?");
                        url.append("uid=" + itemInfo.getAuthor());
                        url.append("&fr=bind_openplat");
                        url.append("&access_token=" + accessToken);
                        url.append("&partnerid=" + partnerId);
                        // For the WeChat-auth flow, openid is sent as "-" and the auth code goes
                        // as third_code together with the app id; otherwise the code itself is the
                        // openid.
                        if (isWxAuth) {
                            url.append("&openid=" + "-");
                            url.append("&third_appid=" + "YOUR_WECHAT_APP_ID");
                            url.append("&third_code=" + code);
                        } else {
                            url.append("&openid=" + code);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", url.toString());
                        bundle.putString("web_title", "账号注销");
                        bundle.putBoolean("felxo_fragment_has_playing_bar", false);
                        RouterManager.getInstance().startActivityByRoute(view.getAttachActivity(), "kugou@common@KGFlexoWebActivity", bundle);

                        // Records the pending bind in the static fields so it outlives this dialog
                        // and presenter.
                        lastOpenId = code;
                        lastAccessToken = accessToken;
                        lastPartnerId = partnerId;
                        lastNickName = nickName1;

                        EasyTraceReporter.reportSimple(EasyTraceKeys.XC);
                        // 1 marks a positive click and 2 a negative one, matching onNegativeClick
                        // below.
                        cancelDialog.sendStatistic(1);
                    }

                    @Override
                    public void onNegativeClick() {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 29832843282441L).isSupported) {
                            return;
                        }
                        EasyTraceReporter.reportSimple(EasyTraceKeys.YC);
                        cancelDialog.sendStatistic(2);
                    }
                })
                .build();
            cancelDialog.mDialogInfoBean = new DialogInfoBean("D-1082").setPriority(1);
            cancelDialog.show();
            // Traces the dialog being shown, separate from the click traces.
            EasyTraceReporter.reportSimple(EasyTraceKeys.ZC);
            return;
        }
        // Fixed messages cover codes 30761 to 30764 and 30710. Other codes use ErrorMessageUtil
        // only when it returns non-empty text. For example, an unknown code with an empty util
        // message still shows the network message that msg started with.
        if (itemInfo.getCount() == 30761) {
            msg = "已绑定当前乐听账号";
        } else if (itemInfo.getCount() == 30762) {
            msg = "当前账号已经绑定过" + thirdPartyName;
        } else if (itemInfo.getCount() == 30763) {
            msg = "解绑账号和之前绑定账号不一致";
        } else if (itemInfo.getCount() == 30764) {
            msg = "注册账号，不能解绑";
        } else if (itemInfo.getCount() == 30710) {
            msg = "绑定失败，该" + thirdPartyName + "号已绑定乐听账号";
        } else if (!TextUtils.isEmpty(ErrorMessageUtil.getMessage(itemInfo.getCount(), itemInfo.getName()))) {
            msg = ErrorMessageUtil.getMessage(itemInfo.getCount(), itemInfo.getName());
        }
        ToastUtil.showToast(AppState.getContext(), msg);
    }

    /**
     * Static, so these are shared by all presenter instances and survive destroy. They are written
     * when the user opens a cancel or transfer web page.
     */
    public static int lastPartnerId = 0;

    public static String lastOpenId;
    public static String lastAccessToken;

    public static String lastNickName;
    public static Boolean lastTransfer = null;
    public static String lastDetail;

    /**
     * Re-sends the bind with explicit force and migrate flags; used by the tips dialogs and the
     * web page event. thirdPartyLoginFlag takes the place that isWxAuth has in requestBind.
     */
    public void forceBind(final int partnerid, final String code, final String accessToken, final String nickName, final boolean forceBind, final boolean isMigrate,
            final boolean thirdPartyLoginFlag, final boolean fromOrdinaryFalse) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxyALotArgs(new Object[]{Integer.valueOf(partnerid), code, accessToken, nickName, Boolean.valueOf(forceBind), Boolean.valueOf(isMigrate), Boolean.valueOf(thirdPartyLoginFlag), Boolean.valueOf(fromOrdinaryFalse)}, this, 30459908516875L).isSupported) {
            return;
        }
        // Cancels an in-flight requestBind or forceBind so that only this result is delivered.
        Subscription subscription = this.bindSubscription;
        if (subscription != null && !subscription.isUnsubscribed()) {
            this.bindSubscription.unsubscribe();
        }
        this.view.getAttachActivity().runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                view.showProgressDialog();
            }
        });
        this.bindSubscription = rx.Observable.create(new Observable.OnSubscribe<ItemInfo>() {
            @Override // rx.functions.Action1
            public void call(Subscriber<? super ItemInfo> result) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(result, this, 30060476552206L).isSupported) {
                    return;
                }
                // Unlike requestBind, this always binds and never fetches account info.
                ItemInfo itemInfo = new BindAccountProtocol().bind(partnerid, code, accessToken, nickName, forceBind, isMigrate, thirdPartyLoginFlag);
                result.onNext(itemInfo);
                result.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ItemInfo>() {
            @Override // rx.Observer
            public void onCompleted() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30000347009544L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("zzm-log", "doForceBind onCompleted");
                }
            }

            @Override // rx.Observer
            public void onError(Throwable e) {
                // An error emitted by the chain reports failure with the forced flag set to true.
                view.onBindResult(false, true, 0, null);
            }

            @Override // rx.Observer
            public void onNext(ItemInfo itemInfo) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(itemInfo, this, 30004641976841L).isSupported) {
                    return;
                }
                view.dismissProgressDialog();
                String message = "";
                if (partnerid == 93) {
                    message = "QQ";
                } else if (partnerid == 3) {
                    message = "微博";
                } else if (partnerid == 92) {
                    message = "微信";
                }
                // On success, the toast names the partner twice through the same label, which is
                // empty for ids other than 93, 3 and 92.
                if (itemInfo != null && itemInfo.getStatus() == 1) {
                    view.onBindResult(true, true, partnerid, nickName);
                    ToastUtil.showSuccessToast(AppState.getContext(), String.format("%s已绑定至新账号，可以通过%s登录", message, message));
                    return;
                }
                // Failure is reported before the detailed error, so the view learns the outcome
                // even when stopped suppresses the message.
                view.onBindResult(false, true, 0, null);
                if (!isStopped) {
                    showBindError(itemInfo, message, partnerid, code, accessToken, nickName, thirdPartyLoginFlag);
                }
            }
        });
    }

    /**
     * Builds the listener for the already-bound dialogs. isFirst records which dialog it was made
     * for and reaches forceBind as its last argument.
     */
    public MobileIsRegisteredTipsDialog.AccountDetailListener createAccountDetailListener(final String code, final String partnerid, final String accessToken, final String nickName, final boolean b, final boolean wxLogin, final CheckBindResult result, final boolean isFirst) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxyALotArgs(new Object[]{code, partnerid, accessToken, nickName, Boolean.valueOf(b), Boolean.valueOf(wxLogin), result, Boolean.valueOf(isFirst)}, this, 30434138712589L);
            if (proxyResult.isSupported) {
                return (MobileIsRegisteredTipsDialog.AccountDetailListener) proxyResult.result;
            }
        }
        return new MobileIsRegisteredTipsDialog.AccountDetailListener() {
            @Override
            public void onAccountAction(int purpose, boolean b0, boolean b1) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(purpose, b0, b1, this, 30043296683018L).isSupported) {
                    return;
                }
                // Only purposes 3, 4 and 5 bind; any other purpose is ignored. b0 becomes
                // forceBind, b1 becomes migrate, and wxLogin becomes the third-party login flag.
                if (3 == purpose || 4 == purpose || 5 == purpose) {
                    forceBind(Integer.valueOf(partnerid).intValue(), code, accessToken, nickName, b0, b1, wxLogin, isFirst);
                }
            }

            @Override
            public void onDismissed() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30051886617612L).isSupported) {
                    return;
                }
                // Closing the dialog only removes the progress indicator; no bind is attempted.
                view.dismissProgressDialog();
            }

            @Override
            public void onAccountSelected(MobileIsRegisteredTipsDialog.UserInfo2 accountInfo2, boolean detail, boolean transfer) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(accountInfo2, detail, transfer, this, 30047591650315L).isSupported) {
                    return;
                }
                // detail true opens the account-cancel page for the selected account, and detail
                // false opens the song-list transfer page. Both go through the same router route
                // and set the same bind statics afterwards.
                if (detail) {
                    String url = "https://m.account.example/webapp/account/static/cancel_account_v2.html?";
                    // With the gate on, a different cancel page is used and extra parameters are
                    // appended below.
                    if (FeatureGate.INSTANCE.isEnabled()) {
                        url = "https://h5.account.example/account/v-9d8e052d/index.html?";
                    }
                    StringBuilder string = new StringBuilder(url);
                    string.append("uid=" + accountInfo2.remark);
                    string.append("&fr=bind_openplat");
                    string.append("&access_token=" + accessToken);
                    // The transfer choice is sent as 1 or 0 and also stored in lastTransfer.
                    string.append("&transfer=" + (transfer ? "1" : "0"));
                    string.append("&partnerid=" + partnerid);
                    if (wxLogin) {
                        if (FeatureGate.INSTANCE.isEnabled()) {
                            // With the gate on, the real code goes as openid plus isWxAuth=1, the
                            // same keys call() reads back to choose the third-party login flag.
                            string.append("&openid=" + code);
                            string.append("&isWxAuth=" + "1");
                        } else {
                            string.append("&openid=" + "-");
                        }
                        string.append("&third_appid=" + "YOUR_WECHAT_APP_ID");
                        string.append("&third_code=" + code);
                    } else {
                        string.append("&openid=" + code);
                    }
                    if (FeatureGate.INSTANCE.isEnabled()) {
                        string.append("&nickName=" + nickName);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", string.toString());
                    bundle.putString("web_title", "账号注销");
                    bundle.putBoolean("felxo_fragment_has_playing_bar", false);
                    RouterManager.getInstance().startActivityByRoute(view.getAttachActivity(), "kugou@common@KGFlexoWebActivity", bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", "https://activity.account.example/songlist/v-099b3f46/index.html");
                    bundle.putString("web_title", "转移歌单");
                    bundle.putBoolean("felxo_fragment_has_playing_bar", false);
                    RouterManager.getInstance().startActivityByRoute(view.getAttachActivity(), "kugou@common@KGFlexoWebActivity", bundle);
                }
                lastOpenId = code;
                lastAccessToken = accessToken;
                // A non-numeric partnerid throws here, after the page has already been opened.
                lastPartnerId = Integer.valueOf(partnerid);
                lastNickName = nickName;

                lastTransfer = transfer;
                lastDetail = result.userId;

                EasyTraceReporter.reportSimple(EasyTraceKeys.XC);
            }
        };
    }

    // Called back from the web page after the old account was cancelled; retries the bind by force.
    @Override
    public void call(Object event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 30429843745292L).isSupported) {
            return;
        }
        if (event != null && (event instanceof LogFileUtil)) {
            LogFileUtil action = (LogFileUtil) event;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("log.test.hc827", "827 onEvent source:" + action.source + ", \n>> event instance: " + action.hashCode() + ", \n>> current place: " + hashCode());
            }
            // Only events whose source matches the fr=bind_openplat value put into the cancel URLs
            // are handled; other sources are ignored.
            if (TextUtils.equals(action.source, "bind_openplat")) {
                Map<String, String> queryMap = parseQuery(action.params);
                // Always forces the bind without migration. The WeChat flag is set only when
                // isWxAuth is exactly "1", and missing keys come back from the map as null.
                forceBind(CmtUtils.parseInt(queryMap.get("partnerid")), queryMap.get("openid"), queryMap.get("access_token"), queryMap.get("nickName"), true, false, TextUtils.equals(queryMap.get("isWxAuth"), "1"), false);
            }
        }
    }

    /**
     * Parses a query string into a map. For example, "x?a=1&b&c=d%3De" gives {a=1, c=d=e}: "b" has
     * no '=' and is dropped, and each key and value is URL-decoded as UTF-8.
     */
    public static Map<String, String> parseQuery(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, null, 30481383353864L);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }
        }
        Map<String, String> hashMap = new HashMap<>();
        try {
            // Without a '?', indexOf returns -1, so the substring starts at 0 and the whole string
            // is treated as the query.
            int q_start = str.indexOf('?');
            String[] split = str.substring(q_start + 1).split("&");
            for (String kv : split) {
                // Splits at the first '=', so later '=' characters stay in the value. A repeated
                // key keeps its last value because put overwrites.
                int idx = kv.indexOf('=');
                if (idx != -1) {
                    // A null str fails earlier in indexOf, and a malformed percent escape makes
                    // URLDecoder throw IllegalArgumentException; neither is caught by the handlers
                    // below.
                    hashMap.put(URLDecoder.decode(kv.substring(0, idx), "UTF-8"), URLDecoder.decode(kv.substring(idx + 1), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (StringIndexOutOfBoundsException e2) {
            System.out.println("URL格式错误或不包含参数");
        }
        return hashMap;
    }

    /**
     * Called on the main thread by EventBus. The result counts only while verification is pending,
     * and reads back the partner id and nickname packed into version and url by checkVerifyType.
     * It does not clear the flag; VerifyEndEvent does that.
     */
    public void onEventMainThread(UserInfoHolder event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 30472793418766L).isSupported) {
            return;
        }
        if (!awaitingResult) {
            return;
        }
        EqResourceInfo info = event.getInfo();
        view.onBindResult(true, false, info.getVersion(), info.getUrl());
    }

    public void onEventMainThread(VerifyEndEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 30477088386063L).isSupported) {
            return;
        }
        // Ends the pending-verification window, so later UserInfoHolder events no longer report a
        // bind result.
        awaitingResult = false;
    }

    /**
     * Cancels both in-flight chains, closes progress and the three dialogs held in fields, then
     * unregisters. Until it is called, EventBus keeps a reference to this presenter and can still
     * deliver events to it.
     */
    public void destroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30442728647183L).isSupported) {
            return;
        }
        if (this.checkSubscription != null) {
            this.checkSubscription.unsubscribe();
        }
        if (this.bindSubscription != null) {
            this.bindSubscription.unsubscribe();
        }
        if (this.view != null) {
            this.view.dismissProgressDialog();
        }
        if (this.registeredDialog != null && this.registeredDialog.isShowing()) {
            this.registeredDialog.dismiss();
        }
        if (this.unbindDialog != null && this.unbindDialog.isShowing()) {
            this.unbindDialog.dismiss();
        }
        if (this.errorDialog != null && this.errorDialog.isShowing()) {
            this.errorDialog.dismiss();
        }
        // Unregistering stops EventBus from delivering to this instance and from holding a
        // reference to it and its view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
