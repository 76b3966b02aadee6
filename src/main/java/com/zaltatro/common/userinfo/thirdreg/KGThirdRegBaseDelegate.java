/*
 * Base view delegate for a registration or bind-phone flow hosted inside a framework fragment.
 * attachFragment must run first. It registers the delegate in the shared DelegateRegistry under
 * the fragment's hash code and keeps the fragment. It adopts the fragment as hostListener when the
 * fragment implements IRegHostListener, then runs parseArguments and bindViews in that order. The
 * IRegHostListener methods forward to hostListener and do nothing, or return a fallback, when it
 * is null. Delegates on the same fragment reach each other through notifyAllDelegates, and
 * onDestroy removes the delegate from the registry. Nearly every method opens with a SwordProxy
 * guard that, when supported, returns the proxy's result and skips the body.
 */
package com.zaltatro.common.userinfo.thirdreg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.mvp.BaseMvpLinearLayout;
import com.zaltatro.common.base.mvp.OnConfirmRiskByNewMethod;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.useraccount.WelviTiaAccountPresenter;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.userinfo.BindMobileSucceedActivity;
import com.zaltatro.common.userinfo.BindMobileSucceedFragment;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import app.stats.EasyTraceReporter;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * P is the presenter for this view. The delegate also implements IRegHostListener itself, so code
 * holding it can use it in place of the host; each such call is relayed to hostListener.
 */
public abstract class KGThirdRegBaseDelegate<P extends ThirdRegBasePresenter<?>> extends BaseMvpLinearLayout<P>
        implements OnConfirmRiskByNewMethod, IRegHostListener {

    /**
     * Set from the "is_from" argument in parseArguments. "is_from_third_first_login" turns on
     * third-entity loading and the page-show report. That value and "is_from_third_login" both
     * enable the login-platform report. onMobileBound also passes it on to
     * BindMobileSucceedActivity.
     */
    protected String sourceFrom;

    /**
     * Looked up in bindViews; it stays null when bindViews received a null view.
     */
    protected Button skipButton;

    /**
     * Assigned in attachFragment before parseArguments runs, because parseArguments may call
     * finish, which dereferences it.
     */
    protected AbsFrameworkFragment fragment;
    protected ImageView backButton;

    /**
     * Loaded only for a third-party first login. Its type selects the label in
     * getSvar1AccordingThirdLoginInfo.
     */
    protected WelviTiaAccountPresenter.SimpleThirdEntity thirdEntity;

    /**
     * Holds the attached fragment when it implements IRegHostListener, otherwise null. When null,
     * the forwarding methods do nothing, getBusinessId returns -1 and getCheckMobileBindDelegate
     * returns null.
     */
    protected IRegHostListener hostListener;

    /**
     * Called by notifyAllDelegates on each delegate of the same fragment. The base body does
     * nothing beyond the guard, so subclasses can override it to react when a mode is announced.
     */
    public void onModeChanged(@Mode String mode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(mode, this, 39655433634824L).isSupported) {
            return;
        }
    }

    public KGThirdRegBaseDelegate(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGThirdRegBaseDelegate(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * @param str 待校验的输入
     * @return 是否数字
     */
    public static boolean isDigitsOnly(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, null, 39706973242892L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // The pattern also matches the empty string, so "" gives true, "0123" gives true and "12a"
        // gives false. The pattern is compiled anew on each call.
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    /**
     * Reports the event only when sourceFrom is one of the two third-login values. The label comes
     * from the previous login type stored in DefaultPrefs. Any unrecognised type, including null,
     * keeps the default label.
     */
    private void reportLoginPlatform(EasyTraceEvent appInfo2) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(appInfo2, this, 39719858144783L).isSupported) {
            return;
        }
        if ("is_from_third_login".equals(sourceFrom)
                || "is_from_third_first_login".equals(sourceFrom)) {
            String str1 = DefaultPrefs.getInstance().getPreviousLoginType();
            String loginName = "普通账号";
            if ("PLATFORM_QQ".equals(str1)) {
                loginName = "QQ";
            } else if ("PLATFORM_WECHAT".equals(str1)) {
                loginName = "微信";
            } else if ("PLATFORM_SINA".equals(str1)) {
                loginName = "新浪微博";
            }
            EasyTraceReporter.reportDefault(new WidgetTraceTask(appInfo2).setSvar1(loginName));
        }
    }

    /**
     * Empty hook in the base; subclasses can override it to react to phone input.
     */
    public void onPhoneInputChanged(String text) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(text, this, 39672613504012L).isSupported) {
            return;
        }
    }

    @Override
    public void dismissTip() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39741332981772L).isSupported) {
            return;
        }
        if (hostListener != null) {
            hostListener.dismissTip();
        }
    }

    @Override
    public void showErrorTipWithOffset(View anchor, String text, @NonNull int xOff) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(anchor, text, xOff, this, 39767102786058L).isSupported) {
            return;
        }
        if (hostListener != null) {
            hostListener.showErrorTipWithOffset(anchor, text, xOff);
        }
    }

    @Override
    public void showImageCodeDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39762807818761L).isSupported) {
            return;
        }
        if (hostListener != null) {
            hostListener.showImageCodeDialog();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39749922916366L).isSupported) {
            return;
        }
        if (hostListener != null) {
            hostListener.dismissProgressDialog();
        }
    }

    public void finish() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39694088341001L).isSupported) {
            return;
        }
        // Requires attachFragment to have run. When the fragment is detached, getActivity returns
        // null and nothing happens.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            // Compares the exact runtime class name, so a subclass of that activity takes the else
            // branch. For that activity only the fragment is closed; any other activity is
            // finished as a whole.
            if ("com.zaltatro.android.app.MediaActivity".equals(activity.getClass().getName())) {
                fragment.finish();
            } else {
                activity.finish();
            }
        }
    }

    @Override
    public int getBusinessId() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 39758512851464L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // -1 means there is no host listener to ask.
        return hostListener == null ? -1 : hostListener.getBusinessId();
    }

    /**
     * Must return one of the Mode constants. DelegateRegistry keys each fragment's delegates by
     * this value, so two delegates with the same mode on one fragment replace each other. The
     * value must also stay the same between register and unregister.
     */
    @Mode
    abstract public String getContentMode();

    public String getShowTipsStr() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 39668318536715L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return getStringById(R.string.kg_login_verification_tip);
    }

    public String getSvar1AccordingThirdLoginInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 39728448079881L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String svar1 = "";
        // A missing thirdEntity is treated as type -1. Type 93 and type 92 each give a fixed
        // platform label, and every other type gives the empty string.
        int platform = thirdEntity == null ? -1 : thirdEntity.getType();
        if (platform == 93) {
            svar1 = "QQ";
        } else if (platform == 92) {
            svar1 = "微信";
        } else {
            svar1 = "";
        }
        return svar1;
    }

    @Override
    public void hideSoftInput() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39771397753355L).isSupported) {
            return;
        }
        if (hostListener != null) {
            hostListener.hideSoftInput();
        }
    }

    /**
     * No-op in the base beyond the guard, as is onRiskViewAttached below; subclasses can override
     * them.
     */
    @Override
    public void onRiskConfirmed() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39642548732429L).isSupported) {
            return;
        }
    }

    @Override
    public void onRiskViewAttached(View deviceInfoTv) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(deviceInfoTv, this, 39633958797835L).isSupported) {
            return;
        }
    }

    /**
     * 被设置必须为AbsFrameworkFragment的子系
     */
    public void attachFragment(@NonNull AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fragment, this, 39681203438606L).isSupported) {
            return;
        }
        // The registry key is Objects.hashCode(fragment). onDestroy and notifyAllDelegates compute
        // the same key, so they see this entry.
        DelegateRegistry.getInstance().register(Objects.hashCode(fragment), this);
        this.fragment = fragment;
        if (fragment instanceof IRegHostListener) {
            this.hostListener = (IRegHostListener) fragment;
        }
        this.parseArguments(fragment.getArguments());
        // A fragment whose view is not yet created passes null, and bindViews then leaves both
        // buttons null.
        this.bindViews(this.fragment.getView());
    }


    /**
     * 绑定手机的帮助提示文案，末尾6个字使用标题颜色
     */
    public SpannableString buildBindPhoneTip(String phone) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(phone, this, 39664023569418L);
            if (proxyResult.isSupported) {
                return (SpannableString) proxyResult.result;
            }
        }
        // A null phone becomes the text "null" through string concatenation.
        SpannableString spannableString = new SpannableString(phone + "绑定手机遇到问题，请点击查看帮助中心");
        int color = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
        // The appended sentence is 18 characters long. For phone "138" the whole string has 21
        // characters, and the span covers indices 15 to 21, which are the sentence's last 6
        // characters.
        spannableString.setSpan(new ForegroundColorSpan(color), spannableString.length() - 6, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @NonNull
    public final String getStringById(@StringRes int resId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(resId, this, 39698383308298L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return getResources().getString(resId);
    }

    public final String getFormattedString(@StringRes int resId, @Nullable Object... formatArgs) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(resId, formatArgs, this, 39702678275595L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return getResources().getString(resId, formatArgs);
    }

    public void openAccountHelp() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39646843699726L).isSupported) {
            return;
        }
        try {
            hideSoftInput();
            // The lookup is done by reflection, so a renamed or missing startWebActivity(Context,
            // String, String) fails only at runtime. The catch then reports the exception, and the
            // help page simply does not open.
            Method method = KugouWebUtils.class.getMethod("startWebActivity", Context.class, String.class, String.class);
            method.invoke(null, getContext(), "账号帮助中心", "https://m.app.example/webapp/account/static/help_binding.html");
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39638253765132L).isSupported) {
            return;
        }
        super.onDestroy();
        // Uses the same key as attachFragment. If no fragment was ever attached,
        // Objects.hashCode(null) is 0 and key 0 is used.
        DelegateRegistry.getInstance().unregister(Objects.hashCode(this.fragment), this);
    }

    public void parseArguments(Bundle arguments) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(arguments, this, 39685498405903L).isSupported) {
            return;
        }
        // A null bundle leaves sourceFrom and thirdEntity unchanged. The presenter restore below
        // still receives that null.
        if (arguments != null) {
            this.sourceFrom = arguments.getString("is_from");
            if (isFromThirdFirstLogin()) {
                this.thirdEntity = arguments.getParcelable("EXTRA_KEY_SIMPLETHIRDENTITY");
                if (thirdEntity == null) {
                    // finish does not end this method. The log, the presenter restore and the
                    // later bindViews still run, with thirdEntity null.
                    finish();
                    ThirdRegUtils.logAsync("KGThirdRegBaseDelegate", "finish with thirdLoginInfo null!!");
                    if (DebugLog.anyLogEnabled) {
                        ToastUtil.show(getContext(), "thirdLoginInfo null!!");
                    }
                }
            }
        }
        if (this.presenter != null) {
            ((ThirdRegBasePresenter<?>) this.presenter).restoreThirdEntity(arguments);
        }
    }

    /**
     * Looks up the buttons only when view is non-null. The two reports below run even without a
     * view.
     */
    public void bindViews(View view) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 39689793373704L).isSupported) {
            return;
        }
        if (view != null) {
            this.skipButton = (Button) view.findViewById(R.id.btn_skip);
            this.backButton = (ImageView) view.findViewById(R.id.kg_login_title_bar_btn_back);
        }

        if (isFromThirdFirstLogin()) {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(getContext(), EasyTraceEvent.THIRD_REG_PAGE_SHOW).setSvar1(getSvar1AccordingThirdLoginInfo()));
        }

        //report login_platform
        reportLoginPlatform(Function2Part1.LOGIN_PLATFORM);
    }

    public boolean isFromThirdFirstLogin() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 39676908471309L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // False while sourceFrom is null or empty, for example before parseArguments has run.
        return !TextUtils.isEmpty(this.sourceFrom) && this.sourceFrom.equals("is_from_third_first_login");
    }

    @Override
    public void showTipWithMargin(View anchor, String text, @NonNull int leftMargin) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(anchor, text, leftMargin, this, 39754217883663L).isSupported) {
            return;
        }
        if (hostListener != null) {
            hostListener.showTipWithMargin(anchor, text, leftMargin);
        }
    }

    @Override
    public void setTile(String tile) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(tile, this, 39732743047178L).isSupported) {
            return;
        }
        if (this.hostListener != null) {
            this.hostListener.setTile(tile);
        }
    }

    @Override
    public void showProgressDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39745627949069L).isSupported) {
            return;
        }
        if (this.hostListener != null) {
            this.hostListener.showProgressDialog();
        }
    }

    @Override
    public void showToast(CharSequence text) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(text, this, 39737038014475L).isSupported) {
            return;
        }
        if (this.hostListener != null) {
            this.hostListener.showToast(text);
        }
    }

    /**
     * The base ignores userData and just closes the page.
     */
    public void onLoginSuccess(UserData userData) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(userData, this, 39715563177486L).isSupported) {
            return;
        }
        finish();
    }

    /**
     * The path depends on ThirdRegUtils.isChangTingAbEnabled. When it is on, only the phone is
     * saved, through BindMobileSucceedFragment. Otherwise an intent to BindMobileSucceedActivity
     * carries sourceFrom and the phone, and the login-success platform event is reported. In both
     * cases the keyboard is hidden and the page is closed if a fragment is attached.
     */
    public void onMobileBound(String bindMobile) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bindMobile, this, 39711268210189L).isSupported) {
            return;
        }
        this.dismissProgressDialog();
        Intent intent = null;

        if (ThirdRegUtils.isChangTingAbEnabled()) {
            BindMobileSucceedFragment.saveBoundPhone(bindMobile);
        } else {
            intent = new Intent();
            intent.putExtra("is_from", this.sourceFrom);
            intent.setClass(getContext(), BindMobileSucceedActivity.class);
            intent.putExtra("arg_mobile", bindMobile);
            //report login_success
            reportLoginPlatform(Function2Part1.LOGIN_SUCCESS);
        }

        this.hideSoftInput();

        if (this.fragment != null) {
            // The success screen is started before finish closes the current page. Without an
            // attached fragment, neither the start nor the finish happens.
            if (intent != null) {
                this.fragment.startActivity(intent);
            }
            this.finish();
        }

        // Reported last, and even when no fragment is attached.
        EasyTraceReporter.reportDefault(new WidgetTraceTask(getContext(), EasyTraceEvent.THIRD_REG_BIND_SUCCESS).setSvar1(getSvar1AccordingThirdLoginInfo()));
    }

    @Override
    public KGThirdRegCheckMobileBindDelegate getCheckMobileBindDelegate() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 39775692720652L);
            if (proxyResult.isSupported) {
                return (KGThirdRegCheckMobileBindDelegate) proxyResult.result;
            }
        }
        return this.hostListener == null ? null : this.hostListener.getCheckMobileBindDelegate();
    }

    public void reportStatistic(String svar1, String svar2) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(svar1, svar2, this, 39724153112584L).isSupported) {
            return;
        }
        // Unlike the other reports, this one is not limited by sourceFrom.
        EasyTraceReporter.reportDefault(new WidgetTraceTask(getContext(), FunctionPart1.THIRD_REG_STATISTIC).setSvar1(svar1).setSvar2(svar2));
    }

    /**
     * Annotation whose constants are the content-mode strings. They are used as registry keys and
     * passed to onModeChanged.
     */
    @interface Mode {
        String MobileCodeMode = "手机验证码视图";
        String MobileOneClick = "手机号一键获视图";
        String ThirdRegSkipBind = "第三方平台注册跳过绑定";
    }

    /**
     * Final, so subclasses cannot change how a mode is announced. The receiving delegates include
     * this one whenever it is registered under the same fragment.
     */
    public final void notifyAllDelegates(@Mode String mode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(mode, this, 39651138667023L).isSupported) {
            return;
        }
        // getDelegates never returns null; it creates and stores an empty map for an unknown key.
        Map<String, KGThirdRegBaseDelegate<?>> delegates =
                DelegateRegistry.getInstance().getDelegates(Objects.hashCode(this.fragment));
        // Each non-null delegate gets the same mode. The order follows the hash map and is not
        // fixed.
        for (KGThirdRegBaseDelegate delegate : delegates.values()) {
            if (delegate != null) {
                delegate.onModeChanged(mode);
            }
        }
    }

    public void showBindMobileView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39659728602121L).isSupported) {
            return;
        }
        // Both buttons come from bindViews, so this belongs after attachFragment.
        setTile("绑定手机");
        ViewUtils.showView(backButton);
        ViewUtils.hideView(skipButton);
    }

    /**
     * A process-wide registry, created lazily. It maps a key, passed as businessId, to a
     * synchronized WeakHashMap from content mode to delegate. The delegate always supplies
     * Objects.hashCode(fragment) as that businessId. Mode strings are the weakly held keys, while
     * delegate values are held strongly until unregister removes them.
     */
    static final class DelegateRegistry {
        private final SparseArray<Map<String, KGThirdRegBaseDelegate<?>>> delegates =
                new SparseArray<>();

        private DelegateRegistry() {
        }

        private static volatile DelegateRegistry instance;

        public static DelegateRegistry getInstance() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 40424232792075L);
                if (proxyResult.isSupported) {
                    return (DelegateRegistry) proxyResult.result;
                }
            }
            // Double-checked locking on the volatile field, so that concurrent first calls end up
            // sharing one registry.
            if (instance == null) {
                synchronized (DelegateRegistry.class) {
                    if (instance == null) {
                        instance = new DelegateRegistry();
                    }
                }
            }

            return instance;
        }

        public void register(@NonNull int businessId, KGThirdRegBaseDelegate<?> delegate) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(businessId, delegate, this, 40428527759372L).isSupported) {
                return;
            }
            // Null delegates are ignored.
            if (delegate == null) {
                return;
            }
            Map<String, KGThirdRegBaseDelegate<?>> delegateMap =
                    delegates.get(businessId);
            if (delegateMap == null) {
                delegateMap = Collections.synchronizedMap(new WeakHashMap<String, KGThirdRegBaseDelegate<?>>());
                delegates.put(businessId, delegateMap);
            }
            // A second delegate with the same content mode under the same key replaces the first.
            delegateMap.put(delegate.getContentMode(), delegate);
        }

        @NonNull
        public Map<String, KGThirdRegBaseDelegate<?>> getDelegates(@NonNull int businessId) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(businessId, this, 40432822726669L);
                if (proxyResult.isSupported) {
                    return (Map) proxyResult.result;
                }
            }
            Map<String, KGThirdRegBaseDelegate<?>> delegateMap =
                    delegates.get(businessId);
            // Creating and storing the map here means even a read-only lookup for an unknown key
            // leaves an empty entry behind.
            if (delegateMap == null) {
                delegateMap = Collections.synchronizedMap(new WeakHashMap<String, KGThirdRegBaseDelegate<?>>());
                delegates.put(businessId, delegateMap);
            }
            return delegateMap;
        }

        public void unregister(@NonNull int businessId, KGThirdRegBaseDelegate<?> delegate) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(businessId, delegate, this, 40437117693966L).isSupported) {
                return;
            }
            if (delegate == null) {
                return;
            }
            Map<String, KGThirdRegBaseDelegate<?>> delegateMap =
                    delegates.get(businessId);
            if (delegateMap != null) {
                // Removes by content mode alone, so this removes whichever delegate currently
                // holds that mode under this key. An emptied inner map stays in the SparseArray.
                delegateMap.remove(delegate.getContentMode());
            }
        }
    }

}
