/*
 * Runs a one-tap carrier login screen, with third-party login buttons and a clickable carrier
 * agreement link. When the activity is created it reads the arguments, builds the views and the
 * login-success receiver, and then starts the quick-click manager. The screen starts on a loading
 * view. An operator result swaps in the quick login panel; finishing or failing with no phone
 * number posts LoginEvent(1) on the EventBus instead. A successful quick login opens
 * RegByMobileCompleteActivity when there are no local login users, or else the local-account bind
 * page with request code 5678, whose result comes back in onActivityResult.
 */
package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.useraccount.IMobileQuickLoginListener;
import com.zaltatro.common.useraccount.app.presenter.MobileQuickClickManager;
import com.zaltatro.common.useraccount.entity.BindLocalAccountActivity;
import com.zaltatro.common.useraccount.entity.LoginExtraEntity;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.OperatorInfo2;

import app.broadcast.BroadcastUtils;
import app.download.event.WebEventAdapter;
import loadinfo.LoadInfo;
import loadinfo.LoadInfo2;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import resids.ColorRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import app.stats.EasyTraceReporter;
import userinfo.LoginEvent;

import de.greenrobot.event.EventBus;

/**
 * Fragment behind the quick login page. Its listener callbacks share hasPhoneNumber and
 * fallbackRequested, so once the panel is shown no fallback event is posted, and once a fallback
 * is posted a late result no longer shows the panel.
 */
@PageInfoAnnotation(id = 832930643)
public class QuickLoginFragment extends CommonBaseAccountFragment implements View.OnClickListener {
    private TextView phoneText;
    private ImageView accountImage;
    private TextView switchLoginText;
    private Button quickLoginButton;
    private LinearLayout thirdLoginContainer;
    private LinearLayout quickLoginContainer;
    private TextView agreementText;
    private View loadingView;
    private TextView titleText;
    /**
     * Both come from the fragment arguments and stay null when there are none. They are passed to
     * ThirdLoginView, MobileQuickClickManager, the registration bundle and
     * BindLocalAccountActivity.updateLoginInfo.
     */
    private String loginSource;
    private String loginSourceType;
    /**
     * Set only when onQuickLoginResult shows the panel. Error and finish callbacks post the
     * fallback event only while it is false.
     */
    private boolean hasPhoneNumber = false;
    /**
     * Set by onQuickLoginFinish just before it posts the fallback event, so that a later
     * onQuickLoginResult is ignored.
     */
    private boolean fallbackRequested = false;

    /**
     * Created once in setupThirdLogin and released and nulled in onDestroyView. Every other use
     * checks it for null first.
     */
    private ThirdLoginView thirdLoginView;
    private WebEventAdapter loginDialogHelper;
    /**
     * Read from the host activity's intent extra from_flexoweb_key and handed to thirdLoginView
     * together with loginDialogHelper.
     */
    private boolean fromFlexoWeb;

    private void loadArguments() {
        // When SwordSwitches.switches1 is set and SwordProxy reports the call as supported, the
        // method stops here and skips its own body. The same guard opens most methods in these
        // files.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34020436458504L).isSupported) {
            return;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key gives an empty string. Only a null arguments bundle leaves the fields
            // null.
            this.loginSource = arguments.getString("source", "");
            this.loginSourceType = arguments.getString("login_source_type", "");
        }
    }

    /**
     * Builds the agreement line as a plain prefix followed by a span that opens the carrier
     * agreement through TopFragmentProvider when tapped.
     */
    private void setupAgreementText() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34033321360395L).isSupported) {
            return;
        }
        SpannableStringBuilder fullText = new SpannableStringBuilder();
        fullText.append("同意");

        SpannableString opspotString = new SpannableString("中国移动认证服务条款");
        UnderlinelessClickSpan clickSpan = new UnderlinelessClickSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopFragmentProvider.openCmccAgreement(attachedContext);
            }
        });
        // Colors the link text and makes it clickable before it is appended to the builder, so the
        // spans move into fullText with it.
        applyClickSpan(opspotString, clickSpan);

        fullText.append(opspotString);
        agreementText.setText(fullText);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and the
        // link would do nothing.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(this.getContext().getResources().getColor(ColorRes.highlight_color));
    }

    private void registerLoginReceiver() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34029026393098L).isSupported) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.user_login_success");
        // Registered through the local broadcast helper and unregistered in onDestroyView.
        BroadcastUtils.registerLocalReceiver(this.loginSuccessReceiver, filter);
    }

    /**
     * Finishes the host activity when any sender broadcasts the login success action, including
     * logins finished on other screens.
     */
    private BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, intent, this, 29764123804681L).isSupported) {
                return;
            }
            String broadcast_login_success = "com.zaltatro.android.user_login_success";
            if (broadcast_login_success.equals(intent.getAction())) {
                QuickLoginFragment.this.getActivity().finish();
            }
        }
    };

    /**
     * Both spans cover the whole string, from 0 to length. The color is read from the current skin
     * at call time, so a later skin change does not recolor this text.
     */
    private void applyClickSpan(SpannableString content, UnderlinelessClickSpan clickSpan) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(content, clickSpan, this, 34037616327692L).isSupported) {
            return;
        }
        int color = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
        content.setSpan(new ForegroundColorSpan(color), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setSpan(clickSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * ClickableSpan that passes taps to a wrapped listener. updateDrawState does not call super,
     * so no underline and no link color are applied; the ForegroundColorSpan from applyClickSpan
     * decides the color.
     */
    class UnderlinelessClickSpan extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener clickListener;

        public UnderlinelessClickSpan(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(ds, this, 32856500303881L).isSupported) {
                return;
            }
            ds.setUnderlineText(false);
        }
    }

    /**
     * Must run after initViews, which finds thirdLoginContainer, and after loadArguments, because
     * the view is built with loginSource and loginSourceType.
     */
    private void setupThirdLogin(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 34041911294989L).isSupported) {
            return;
        }
        // The null check keeps a repeated call from adding a second ThirdLoginView to the
        // container.
        if (thirdLoginView == null) {
            thirdLoginView = new ThirdLoginView(this, loginCallback, attachedContext.getString(R.string.love_login_open_account), loginSourceType);
            thirdLoginView.setmSource(loginSource);
            thirdLoginContainer.addView(thirdLoginView);
            thirdLoginView.refreshButtonIcons();
        }

        if (savedInstanceState != null) {
            // Restores the value that onSaveInstanceState stored. A missing key gives 0.
            int partnerid = savedInstanceState.getInt("partnerid", 0);
            thirdLoginView.setPartnerid(partnerid);
        }

        // Routes the host activity's results for request code 1 to the third-party login view, but
        // only when that host is KgUserLoginAndRegActivity.
        if (getActivity() instanceof KgUserLoginAndRegActivity) {
            ((KgUserLoginAndRegActivity) getActivity()).setOnActivityResult(1,
                    thirdLoginView.getOnActivityResult());
        }

        // Built on every call, even when getActivity() is null. The flag and helper reach
        // thirdLoginView only when both the activity and its intent are present.
        loginDialogHelper = new WebEventAdapter(getActivity());
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                fromFlexoWeb =
                        intent.getBooleanExtra("from_flexoweb_key", false);
                thirdLoginView.setFlexoWebEvent(fromFlexoWeb, loginDialogHelper);
            }
        }
    }

    /**
     * Result handler shared by ThirdLoginView and onActivityResult. Empty and failed responses run
     * the default handling and then hide the loading state. Success runs the default handling and
     * then finishes the host activity.
     */
    private UserLoginResultHandler loginCallback = new UserLoginResultHandler() {
        @Override
        public android.app.Activity getCurrentActivity() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 34591667117069L);
                if (proxyResult.isSupported) {
                    return (android.app.Activity) proxyResult.result;
                }
            }
            return QuickLoginFragment.this.getActivity();
        }

        @Override
        public void onEmptyResponse(LoadInfo2 loadInfo) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(loadInfo, this, 34587372149772L).isSupported) {
                return;
            }
            super.onEmptyResponse(loadInfo);
            QuickLoginFragment.this.hideLoading();
        }

        @Override
        public void onFailure(UserData userData, LoadInfo2 loadInfo) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(userData, loadInfo, this, 34583077182475L).isSupported) {
                return;
            }
            super.onFailure(userData, loadInfo);
            QuickLoginFragment.this.hideLoading();
        }

        @Override
        public void handleLoginSuccess(UserData userData, int loginSuccessNum) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(userData, loginSuccessNum, this, 34578782215178L).isSupported) {
                return;
            }
            super.handleLoginSuccess(userData, loginSuccessNum);
            QuickLoginFragment.this.getActivity().finish();
        }
    };

    /**
     * Must run before setupAgreementText, setupThirdLogin and the quick login callbacks, which all
     * use the views found here. The switch text and the quick login button route clicks to
     * onClick.
     */
    public void initViews() {
        phoneText = (TextView) findViewById(ViewIds.quick_login_phone_text);
        accountImage = (ImageView) findViewById(R.id.comm_account_imageview);
        switchLoginText = (TextView) findViewById(ViewIds.switch_login_text);
        quickLoginButton = (Button) findViewById(R.id.comm_quick_login);
        thirdLoginContainer = (LinearLayout) findViewById(ViewIds.third_login_container);
        quickLoginContainer = (LinearLayout) findViewById(R.id.quick_login_container);
        loadingView = findViewById(ViewIds.quick_login_loading);
        agreementText = (TextView) findViewById(ViewIds.agreement_text);

        switchLoginText.setOnClickListener(this);
        quickLoginButton.setOnClickListener(this);

        enableTitleDelegate();
        // The back button reports QUICK_LOGIN_BACK, hides the soft keyboard and finishes the host
        // activity.
        findViewById(R.id.kg_login_title_bar_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyTraceReporter.reportSimple(Function2Part1.QUICK_LOGIN_BACK);
                hideSoftInput();
                getActivity().finish();
            }
        });
        titleText = (TextView) findViewById(R.id.common_title_bar_text);
        titleText.setText("登录");

        // The loading view stays up and the quick login panel stays hidden until
        // onQuickLoginResult swaps them.
        loadingView.setVisibility(View.VISIBLE);
        quickLoginContainer.setVisibility(View.GONE);
    }

    @Override
    public void initQuickClick() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34024731425801L).isSupported) {
            return;
        }
        if (!DeviceInfoUtils.isNetworkConnected(getContext())) {
            EventBus.getDefault().post(new LoginEvent(1));
            return;
        }
        setQuickClickManagerFactory(new MobileQuickClickManager.MobileQuickClickManagerFactory() {
            @Override
            public MobileQuickClickManager create() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 33998961621515L);
                    if (proxyResult.isSupported) {
                        return (MobileQuickClickManager) proxyResult.result;
                    }
                }
                return new MobileQuickClickManager(QuickLoginFragment.this, loginSourceType);
            }
        });
        getQuickClickManager().setQuickLoginListener(new IMobileQuickLoginListener() {
            @Override
            public void onQuickLoginSuccess(String phoneNum, LoginExtraEntity.TeleSecurityParam teleSecurityParam, String accessToken, int operatorType, String accessKey) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(phoneNum, teleSecurityParam, accessToken, operatorType, accessKey, this, 35377646144012L).isSupported) {
                    return;
                }
                // No local accounts: go straight to completing the registration
                if (LoginHelper.getInstance().getSortedLoginUsers(3, -1).isEmpty()) {
                    // Hands the phone number, access token, operator type, access key, security
                    // parameter and the from-quick-login flag to RegByMobileCompleteActivity. That
                    // activity passes its intent extras on as the arguments of
                    // RegByMobileCompleteFragment.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString(RegBaseFragment.KEY_QUICK_LOGIN_MOBILE, phoneNum);
                    bundle.putString(RegBaseFragment.KEY_QUICK_LOGIN_ACCESS_TOKEN, accessToken);
                    bundle.putInt(RegBaseFragment.KEY_QUICK_LOGIN_OPERATOR_TYPE, operatorType);
                    bundle.putBoolean(RegBaseFragment.KEY_FROM_QUICK_LOGIN, true);
                    bundle.putString(RegBaseFragment.KEY_QUICK_LOGIN_ACCESS_KEY, accessKey);
                    bundle.putString("login_source_type", loginSourceType);
                    bundle.putParcelable(RegBaseFragment.KEY_QUICK_LOGIN_SECURITY_PARAM, teleSecurityParam);
                    intent.setClass(getActivity(), RegByMobileCompleteActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } else {
                    // Local accounts exist, so the bind page opens for a result with request code
                    // 5678, which onActivityResult handles.
                    BindLocalAccountActivity.updateLoginInfo(false, false, loginSource, loginSourceType, false);
                    BindLocalAccountActivity.startQucikLoginBindForResult(getActivity(), phoneNum, teleSecurityParam, accessToken, operatorType, accessKey, 5678);
                    EasyTraceReporter.reportSimple(Function2Part1.QUICK_LOGIN_BIND_LOCAL);
                }
            }

            @Override
            public void onQuickLoginError(int code) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(code, this, 35373351176715L).isSupported) {
                    return;
                }
                // Posts the fallback only while no phone number is shown; errors after the panel
                // appears are ignored. Unlike onQuickLoginFinish, it leaves fallbackRequested
                // false.
                if (!hasPhoneNumber) {
                    EventBus.getDefault().post(new LoginEvent(1));
                }
            }

            @Override
            public void onQuickLoginResult(OperatorInfo2 operatorInfo) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(operatorInfo, this, 35369056209418L).isSupported) {
                    return;
                }
                // Once the finish callback has posted the fallback event, a result that arrives
                // later does not show the panel.
                if (QuickLoginFragment.this.fallbackRequested) {
                    return;
                }
                hasPhoneNumber = true;
                loadingView.setVisibility(View.GONE);
                quickLoginContainer.setVisibility(View.VISIBLE);
                titleText.setText("一键登录");
                // The text is "+86 " followed by the operator name from the result.
                phoneText.setText("+86 " + operatorInfo.getOperatorName());

                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceEvent.QUICK_LOGIN_SHOW).setSvar1("移动"));
            }

            @Override
            public void onQuickLoginFinish() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 35364761242121L).isSupported) {
                    return;
                }
                // Setting fallbackRequested before posting makes a later onQuickLoginResult return
                // early.
                if (!hasPhoneNumber) {
                    fallbackRequested = true;
                    EventBus.getDefault().post(new LoginEvent(1));
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadArguments();
        initViews();
        setupAgreementText();
        setupThirdLogin(savedInstanceState);
        registerLoginReceiver();
        initQuickClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the local account bind page
        if (requestCode == 5678 && resultCode == Activity.RESULT_CANCELED) {
            if (data == null) {
                return;
            }
            if (data.getParcelableExtra("user_data") != null) {
                UserData userData = (UserData) data.getParcelableExtra("user_data");
                if (loginCallback != null) {
                    loginCallback.onSuccess(userData, 0, null);
                }
            }
            Bundle bundle = data.getExtras();
            if (bundle != null && (!TextUtils.isEmpty(bundle.getString("first_account")))) {
                String account = bundle.getString("first_account");
                // loginType stays 0 unless from_bind_view is true, in which case LoginHelper looks
                // it up from the account. For example, from_bind_view false gives 0 and leads to
                // the first-login activity branch.
                int loginType = 0;
                boolean isFromBindView = bundle.getBoolean("from_bind_view");
                if (isFromBindView) {
                    loginType = LoginHelper.getInstance().getLoginType(account);
                }
                if (!TextUtils.isEmpty(account)) {
                    // 3 starts the QQ flow, 2 the WeChat flow and 4 the Weibo flow, each marked as
                    // coming from a local account. Any other value opens KgUserFirstLoginActivity.
                    if (loginType == 3) {
                        if (thirdLoginView != null) {
                            thirdLoginView.setFromLocalAccount(true);
                            thirdLoginView.startQqLoginFlow();
                        }
                    } else if (loginType == 2) {
                        if (thirdLoginView != null) {
                            thirdLoginView.setFromLocalAccount(true);
                            thirdLoginView.startWechatLoginFlow();
                        }
                    } else if (loginType == 4) {
                        if (thirdLoginView != null) {
                            thirdLoginView.setFromLocalAccount(true);
                            thirdLoginView.startWeiboLoginFlow();
                        }
                    } else {
                        // The activity receives the whole result bundle plus from_first true and
                        // from_guide false.
                        bundle.putBoolean("from_first", true);
                        bundle.putBoolean("from_guide", false);
                        Intent intent = new Intent(getActivity(), com.zaltatro.common.useraccount.app.KgUserFirstLoginActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (ViewIds.switch_login_text == id) {
            EventBus.getDefault().post(new LoginEvent(2));
            EasyTraceReporter.reportSimple(Function2Part1.QUICK_LOGIN_SWITCH_OTHER);
        } else if (R.id.comm_quick_login == id) {
            getQuickClickManager().stopListening();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 34011846523406L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        return inflater.inflate(LayoutIds.fragment_quick_login, container, false);
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34046206262286L).isSupported) {
            return;
        }
        super.onDestroyView();
        BroadcastUtils.unregisterReceiver(loginSuccessReceiver);
        if (thirdLoginView != null) {
            thirdLoginView.releaseResources();
            thirdLoginView = null;
        }
        if (loginCallback != null) {
            loginCallback.cancelSubscriptions();
        }
    }

    @Override
    public void onResume() {
        if (thirdLoginView != null) {
            thirdLoginView.onResumeCheck();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(outState, this, 34016141490703L).isSupported) {
            return;
        }
        if (thirdLoginView != null) {
            int partnerid = thirdLoginView.getPartnerid();
            outState.putInt("partnerid", partnerid);
        }
        super.onSaveInstanceState(outState);
    }

}
