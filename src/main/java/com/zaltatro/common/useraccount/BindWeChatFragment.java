/*
 * Screen that offers to bind WeChat or QQ to the current account, or to skip. The mode byte from
 * newInstance decides in onCreate whether a WeChatBindPresenter is created. Clicks start a
 * WeChatLoginHelper or QqLoginHelper, created on first use with this fragment as their callback.
 * The auth callbacks hide the presenter while auth runs, show it again on cancel, error or retry,
 * or pass the obtained profile to bindWeChat or bindPhone. Binding outcomes reach onBindResult,
 * which reports statistics, shows a toast on success and finishes with RESULT_OK, while skip and
 * back finish with RESULT_CANCELED. Most methods first ask SwordProxy and return early when it
 * reports the call supported.
 */
package com.zaltatro.common.useraccount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.useraccount.app.CommonBaseAccountFragment;
import com.zaltatro.common.useraccount.app.thirdautho.QQAuthInterface;
import com.zaltatro.common.useraccount.app.thirdautho.WeChatAuthInterface;
import com.zaltatro.common.useraccount.app.welvitia.ThirdBindingViewInterface;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.FpShadowLayout;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.Song2;
import account.ShareCard;
import oauth.AuthError;
import app.skin2.SkinColorUtil;
import resids.ColorRes2;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import app.stats.EasyTraceReporter;
import nightmode.NightModeUtils;
import app.login2.QqLoginHelper;
import app.login2.WeChatLoginHelper;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.wxlogin.WeixinLoginManager.AuthToken;

@PageInfoAnnotation(id = 631306846)
public class BindWeChatFragment extends CommonBaseAccountFragment implements WeChatAuthInterface, ThirdBindingViewInterface, QQAuthInterface {
    /**
     * Created in onCreate for modes 0 and 2 only; mode 1 leaves it null.
     */
    protected BaseAccountPresenter bindPresenter;


    /**
     * The mode is stored under key_mode, the key onCreate reads back, so the two keys must stay
     * the same.
     */
    public static BindWeChatFragment newInstance(byte mode) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mode, null, 37851547343372L);
            if (proxyResult.isSupported) {
                return (BindWeChatFragment) proxyResult.result;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putByte("key_mode", mode);
        BindWeChatFragment frg = new BindWeChatFragment();
        frg.setArguments(bundle);
        return frg;
    }


    private void reportLoginEvent(EasyTraceEvent traceFunction) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(traceFunction, this, 37911676886538L).isSupported) {
            return;
        }
        // Turns the stored previous login type into a label. PLATFORM_SINA and ACCOUND_PWD each
        // get their own label, and any other value, null included, falls to the phone-login label.
        String method = DefaultPrefs.getInstance().getPreviousLoginType();
        if ("PLATFORM_SINA".equals(method)) {
            method = "新浪微博";
        } else if ("ACCOUND_PWD".equals(method)) {
            method = "普通账号";
        } else {
            method = "手机登录";
        }
        // The label travels as svar1 on a widget trace built for the given event.
        EasyTraceReporter.reportDefault(new WidgetTraceTask(traceFunction).setSvar1(method));
    }

    @Override
    public void onLoginSuccess(ShareCard infoEntity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(infoEntity, this, 37885907082252L).isSupported) {
            return;
        }
        Log.d("BindWeChatFragment", "onGetWeChatInfoSuc() called with: infoEntity = [" + infoEntity + "]");
        // Hands the WeChat ShareCard to the presenter's bindWeChat, with false as its second
        // argument.
        bindPresenter.bindWeChat(infoEntity, false);
    }

    @Override
    public void onLoginSuccess(Song2 infoEntity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(infoEntity, this, 37937446690824L).isSupported) {
            return;
        }
        Log.d("BindWeChatFragment", "onQQAuthComplete() called with: infoEntity = [" + infoEntity + "]");
        // The helper exists only after startQQAuth has run; before that the event is only logged.
        if (qqAuthHelper != null) {
            qqAuthHelper.fetchUserInfo();
        }
    }

    @Override
    public void onUserInfo(Song2 infoEntity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(infoEntity, this, 37941741658121L).isSupported) {
            return;
        }
        Log.d("BindWeChatFragment", "getQQUserInfoComplete() called with: infoEntity = [" + infoEntity + "]");
        // The QQ profile goes to bindPresenter.bindPhone, not to bindWeChat.
        bindPresenter.bindPhone(infoEntity, false);
    }

    @Override
    public void onFailure(AuthError error) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(error, this, 37946036625418L).isSupported) {
            return;
        }
        Log.d("BindWeChatFragment", "getQQUserInfoError() called");
        // Each error, cancel and retry callback calls onShow, undoing the onHide made when auth
        // starts.
        bindPresenter.onShow();
    }

    @Override
    public void onFinish() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 37890202049549L).isSupported) {
            return;
        }
        // Only logs; the presenter is neither shown nor hidden here.
        Log.d("BindWeChatFragment", "onGetWeChatInfoFailed() called");
    }

    @Override
    public void onDismiss() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 37855842310669L).isSupported) {
            return;
        }
        Log.d("BindWeChatFragment", "onWeChatUnInstall() called");
    }

    @Override
    public void onStart2() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 37860137277966L).isSupported) {
            return;
        }
        Log.d("BindWeChatFragment", "onWeChatStartAuth() called");
        // Hides the presenter while WeChat auth runs; the matching onShow comes from the cancel,
        // error and retry callbacks.
        bindPresenter.onHide();
    }

    @Override
    public void onRetry() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 37873022180361L).isSupported) {
            return;
        }
        Log.d("BindWeChatFragment", "onWeChatAuthSuc() called");
        bindPresenter.onShow();
    }

    @Override
    public void onErrorCode(int errorCode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(errorCode, this, 37864432245263L).isSupported) {
            return;
        }
        Log.d("BindWeChatFragment", "onWeChatAuthError() called with: errorCode = [" + errorCode + "]");
        bindPresenter.onShow();
    }

    @Override
    public void onCancel3() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 37868727213064L).isSupported) {
            return;
        }
        Log.d("BindWeChatFragment", "onWeChatAuthCancel() called");
        bindPresenter.onShow();
    }

    @Override
    public void onCancel2() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 37928856755726L).isSupported) {
            return;
        }
        Log.d("BindWeChatFragment", "onQQAuthCancel() called");
        bindPresenter.onShow();
    }

    @Override
    public void onStart3() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 37924561788429L).isSupported) {
            return;
        }
        Log.d("BindWeChatFragment", "onQQStartAuth() called");
        // Same as onStart2, but for the QQ start.
        bindPresenter.onHide();
    }

    @Override
    public void onAuthError(AuthToken entity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(entity, this, 37877317147658L).isSupported) {
            return;
        }
        // Only logs, so the presenter stays hidden if onHide was called earlier.
        Log.d("BindWeChatFragment", "onWeChatLoginError() called with: entity = [" + entity + "]");
    }

    @Override
    public void onBindSuccess(ShareCard infoEntity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(infoEntity, this, 37881612114955L).isSupported) {
            return;
        }
        Log.d("BindWeChatFragment", "onWeChatLoginSuc() called with: infoEntity = [" + infoEntity + "]");
        // wechatAuthHelper is created only by startWeChatAuth, so before a WeChat click nothing is
        // refreshed.
        if (wechatAuthHelper != null) {
            wechatAuthHelper.refreshUserInfo();
        }
    }

    @Override
    public void onError(String errorMsg) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(errorMsg, this, 37933151723023L).isSupported) {
            return;
        }
        Log.d("BindWeChatFragment", "onQQAuthError() called with: errorMsg = [" + errorMsg + "]");
        bindPresenter.onShow();
    }

    @Override
    public void showError(int errorType, String reason) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy2Arg(Integer.valueOf(errorType), reason, this, 37903086951944L);
        }
    }

    public void onBindResult(final boolean success, int type) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(Boolean.valueOf(success), Integer.valueOf(type), this, 37907381919241L).isSupported) {
            return;
        }
        // Type 92 counts as WeChat and every other value counts as QQ. For example,
        // onBindResult(true, 92) with quick login on reports Gs and then ht, and the toast names
        // WeChat.
        final boolean weChat = type == 92;
        // With quick login on, success reports separate WeChat or QQ events and failure reports
        // nothing. With it off, A6 is reported with a success or failure tag.
        if (success) {
            if (isQuickLoginEnabled()) {
                if (weChat) {
                    EasyTraceReporter.reportSimple(FunctionPart1.Gs);
                    reportLoginEvent(Function2Part1.ht);
                } else {
                    EasyTraceReporter.reportSimple(Function2Part1.Ly);
                    reportLoginEvent(Function2Part1.Ny);
                }
            } else {
                EasyTraceReporter.reportDefault(new ChannelTask(EasyTraceCodes.A6).setFt("成功"));
            }
        } else if (!isQuickLoginEnabled()) {
            EasyTraceReporter.reportDefault(new ChannelTask(EasyTraceCodes.A6).setFt("失败"));
        }
        // Posted to the main thread so that the toast, setResult and finish run there, whatever
        // thread reported the result.
        ThreadUtils2.runOnMainThread(new Runnable() {
            public void run() {
                if (success) {
                    // Builds a toast in the form "bound X, you can log in to this account with X",
                    // where X is WeChat or QQ.
                    String str = weChat ? "微信" : "QQ";
                    showToast("已绑定" + str + "，你可以通过" + str + "登录此账号");
                }
                // -1 is RESULT_OK, and it is set in both outcomes before the fragment finishes.
                getActivity().setResult(-1);
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity forwards its results here, and they reach the QQ helper only once
        // startQQAuth has created it.
        if (qqAuthHelper != null) {
            qqAuthHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBindResult(boolean showStatus, boolean willFinish, int errorCode, String errorMsg) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(Boolean.valueOf(showStatus), Boolean.valueOf(willFinish), Integer.valueOf(errorCode), errorMsg, this, 37898791984143L).isSupported) {
            return;
        }
        // showStatus becomes the success flag and errorCode becomes the type, so only errorCode 92
        // takes the WeChat branch. willFinish and errorMsg are not passed on.
        onBindResult(showStatus, errorCode);
    }

    public void cancelAndFinish() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 37915971853835L).isSupported) {
            return;
        }
        // 0 is RESULT_CANCELED, unlike the -1 that onBindResult sets.
        getActivity().setResult(0);
        finish();
    }

    public void initViews() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 37838662441481L).isSupported) {
            return;
        }
        // Returns while no view exists, because every lookup below needs the inflated layout.
        if (getView() == null) {
            return;
        }
        View lv = findViewById(R.id.btn_skip);
        // Skip is forced visible and reports Fs before cancelling when quick login is on.
        lv.setVisibility(View.VISIBLE);
        lv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isQuickLoginEnabled()) {
                    EasyTraceReporter.reportSimple(FunctionPart1.Fs);
                }
                BindWeChatFragment.this.cancelAndFinish();
            }
        });
        // The whole WeChat shadow container is the click target; the same view is fetched again
        // below as an FpShadowLayout for styling.
        View view = findViewById(R.id.kg_reg_wechat_ly_shadow);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isQuickLoginEnabled()) {
                    EasyTraceReporter.reportSimple(FunctionPart1.Es);
                }
                BindWeChatFragment.this.startWeChatAuth();
            }
        });
        // The QQ shadow container works the same way and reports Ky before starting QQ auth.
        View qqLayout = findViewById(R.id.kg_reg_qq_ly_shadow);
        qqLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isQuickLoginEnabled()) {
                    EasyTraceReporter.reportSimple(Function2Part1.Ky);
                }
                startQQAuth();
            }
        });
        View back = findViewById(R.id.kg_login_title_bar_btn_back);
        // Back is hidden, yet it keeps the same listener as skip, so making it visible gives the
        // same cancel behaviour.
        back.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isQuickLoginEnabled()) {
                    EasyTraceReporter.reportSimple(FunctionPart1.Fs);
                }
                cancelAndFinish();
            }
        });
        // The title gets the bind-WeChat string, and the hint text takes the skin's PRIMARY_TEXT
        // color.
        TextView tv = (TextView) findViewById(R.id.common_title_bar_text);
        tv.setText(R.string.str_bind_wechat);
        ((TextView) findViewById(R.id.hint)).setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        FpShadowLayout sl = (FpShadowLayout) findViewById(R.id.kg_reg_wechat_ly_shadow);
        FpShadowLayout qqSl = (FpShadowLayout) findViewById(R.id.kg_reg_qq_ly_shadow);
        View wxInner = findViewById(R.id.kg_reg_wechat_ly_container);
        View qqInner = findViewById(R.id.kg_reg_qq_ly_container);
        // Only in day mode: both shadows get the shadow color, and both inner containers share one
        // background with 10dp corners and the BOLD_LINE color at alpha 0.06. In night mode the
        // layout's own look is kept.
        if (!NightModeUtils.isNightMode()) {
            sl.setShadowColor(this.getResources().getColor(ColorRes2.shadow));
            qqSl.setShadowColor(this.getResources().getColor(ColorRes2.shadow));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(SystemUtils.dipToPx(10f));
            drawable.setColor(SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE), 0.06f));
            wxInner.setBackgroundDrawable(drawable);
            qqInner.setBackgroundDrawable(drawable);
        }
    }

    private WeChatLoginHelper wechatAuthHelper;


    public void startWeChatAuth() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 37842957408778L).isSupported) {
            return;
        }
        // Created on the first click and then reused, which also lets onBindSuccess reach it
        // later.
        if (wechatAuthHelper == null) {
            wechatAuthHelper = new WeChatLoginHelper(this);
        }
        wechatAuthHelper.startWxLogin();
    }

    private QqLoginHelper qqAuthHelper;


    public void startQQAuth() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 37847252376075L).isSupported) {
            return;
        }
        if (qqAuthHelper == null) {
            // The QQ helper gets the hosting activity as well as this callback, and it receives
            // activity results through onActivityResult.
            qqAuthHelper = new QqLoginHelper(this, this.getActivity());
        }
        qqAuthHelper.login();
    }

    @Override
    public Activity getAttachActivity() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 37894497016846L);
            if (proxyResult.isSupported) {
                return (Activity) proxyResult.result;
            }
        }
        // Returns the hosting activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 37830072506383L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Reports the page-open event only when quick login is enabled.
        if (isQuickLoginEnabled()) {
            EasyTraceReporter.reportSimple(FunctionPart1.Ds);
        }
        // Bundle.getByte gives 0 when key_mode is absent, so a missing mode behaves as mode 0.
        byte mode = this.getArguments().getByte("key_mode");
        // For example, mode 2 creates a WeChatBindPresenter just like mode 0, mode 1 creates
        // nothing, and mode 5 sets RESULT_CANCELED and finishes at once.
        switch (mode) {
            case 0:
            case 2: {
                bindPresenter = new WeChatBindPresenter(this);
                break;
            }
            case 1:
                break;
            default: {
                getActivity().setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 37834367474184L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        // Inflated with attachToRoot false, since the fragment framework attaches the returned
        // view itself.
        View rootView = inflater.inflate(R.layout.fragment_bind_wechat, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the lookups in initViews find the inflated layout. The two
        // events that follow go through reportLoginEvent with the previous-login label.
        initDelegates();
        initViews();
        reportLoginEvent(Function2Part1.gt);
        reportLoginEvent(Function2Part1.My);
    }
}
