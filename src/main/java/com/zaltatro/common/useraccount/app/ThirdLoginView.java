/*
 * Shows a login panel of up to five entry rows, starts QQ, WeChat or Weibo sign-in, and hands
 * phone, QR-code and "kg" taps to a LoginClickListener. refreshEntries and bindEntry fill the rows
 * from the entries array, which holds weibo, qq and wechat unless the caller passes its own. A tap
 * passes a consent check and then reaches dispatchEntryClick. Login callbacks, some on worker
 * threads, become messages for a ThirdLoginHandler on the main looper. That handler updates the
 * profile, reports traces and opens bind screens, using the shared partnerId, isWaitingWelviTia,
 * thirdEntity and isLoggedIn fields. The inner loginResultHandler wraps the caller's handler and
 * checks phone binding after success.
 */
package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.useraccount.AccountBindingChecker;
import com.zaltatro.common.useraccount.WelviTiaAccountPresenter;
import com.zaltatro.common.useraccount.entity.BindLocalAccountActivity;
import com.zaltatro.common.useraccount.entity.OnActivityResult;
import com.zaltatro.common.useraccount.entity.UpdateUserInfo;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.GetBindPhoneProtocol;
import com.zaltatro.common.useraccount.protocol.UpdateUserInfoResponse;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.common.userinfo.thirdreg.KGThirdRegBindPhoneActivity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import account.Badge;
import account.IdLabel;
import account.ShareCard;
import account.Song2;

import app.auth.SessionManager;
import app.account3.LoginConfig;
import app.context2.AppState;
import app.elder.ElderModeUtils;
import app.innertest.InnerTestLogin;
import loadinfo.LoadInfo2;
import loginres.R;
import reporting.StatisticsReporter;
import sdkinit.SdkInitializer;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import app.so.X86SoChecker;
import app.stats.EasyTraceReporter;
import app.carrier.terms.DialogShowTracker;
import app.toast.CustomToast;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import app.download.event.WebEventAdapter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The view is its own View.OnClickListener, the ThirdLoginViewInterface the presenters call back
 * into, and the ThirdLoginListener that UserLogin notifies about binding and first-login results.
 */
public class ThirdLoginView extends LinearLayout implements View.OnClickListener, ThirdLoginViewInterface, UserLogin.ThirdLoginListener {
    /**
     * Package-private hook, called after each tag that dispatchEntryClick recognises, once that
     * tag's action has been started.
     */
    ClickTraceListener clickTraceListener;
    /**
     * Gets a chance to change the click trace task before it is reported, but only for the
     * "wechat" and "qq" flows; the weibo flow reports without it.
     */
    TraceInterceptor traceInterceptor;
    @Nullable
    private LoginClickListener loginClickListener;
    /**
     * Weak so the view does not keep the screen alive; callbacks that may run after the screen is
     * gone call get() and return early on null.
     */
    private WeakReference<FragmentActivity> activityRef;
    private WeakReference<CommonBaseAccountFragment> fragmentRef;
    public void setLoginClickListener(LoginClickListener listener) {
        this.loginClickListener = listener;
    }

    /**
     * The caller's result handler; loginResultHandler does its own work first and then forwards
     * each result here, skipping the forward when the fragment is gone.
     */
    private UserLogin.LoginResultHandler loginResultHandlerRef;
    private View weiboEntryRow;
    private View wechatEntryRow;
    private View qqEntryRow;
    /**
     * May be absent from the inflated layout, so every use is null-checked.
     */
    private View phoneEntryRow;
    /**
     * Despite the name, refreshEntries uses this view as the fifth entry row, and it too may be
     * absent from the layout.
     */
    private View bottomDivider;
    /**
     * Buttons in row order: setupView is row one, qqButton row two, startSinaLogin row three,
     * isCheckBindAfterLoginEnabled row four and kgButton row five, whatever entry each row ends up
     * holding.
     */
    private ImageButton setupView;
    private ImageButton qqButton;
    private ImageButton startSinaLogin;
    private ImageButton isCheckBindAfterLoginEnabled;
    private ImageButton kgButton;
    private TextView titleLabel;
    /**
     * "Last used" badges in row order: qqEntryView marks row one, wechatEntryBadge row two,
     * release row three, then the phone and kg badges mark rows four and five.
     */
    private View qqEntryView;
    private View wechatEntryBadge;
    private View release;
    private View phoneEntryView;
    private View kgEntryView;
    /**
     * Labels in the same row order as the buttons: weiboLabel, qqLabel, isThirdPlatform,
     * phoneLabel, then initViews for row five.
     */
    private TextView weiboLabel;
    private TextView qqLabel;
    private TextView isThirdPlatform;
    private TextView phoneLabel;
    private TextView initViews;
    /**
     * True only when the varargs constructor was used; onSuccess then runs the WeChat-bound check
     * for users who already have a phone bound.
     */
    private boolean hasCustomEntries;
    /**
     * Controls the privacy row, which bindViews shows only in the default layout.
     */
    private boolean showPrivacyRow;

    /**
     * Read once when the class loads and read again by every new instance, because the SIM state
     * can change between views.
     */
    private static boolean useNewLoginStyle = OneClickLoginAb.INSTANCE.getHasSimCard();
    /**
     * Icon choice for each entry: the default layout uses the popup icons; otherwise a SIM card
     * selects the v2 icons and no SIM the plain ones. For example, a non-default layout on a
     * device with a SIM gives login_btn_tencent_wbv2.
     */
    public static final ThirdLoginEntry weiboEntry = new ThirdLoginEntry("weibo", com.zaltatro.common.R.string.str_weibo, OneClickLoginAb.INSTANCE.isDefaultLayout() ? R.drawable.login_pop_sina : useNewLoginStyle ? R.drawable.login_btn_tencent_wbv2 : R.drawable.login_btn_tencent_wb);
    public static final ThirdLoginEntry qqEntry = new ThirdLoginEntry("qq", com.zaltatro.common.R.string.str_qq, OneClickLoginAb.INSTANCE.isDefaultLayout() ? R.drawable.login_pop_qq : useNewLoginStyle ? R.drawable.login_btn_tencent_qqv2 : R.drawable.login_btn_tencent_qq);
    public static final ThirdLoginEntry wechatEntry = new ThirdLoginEntry("wechat", com.zaltatro.common.R.string.str_wechat, OneClickLoginAb.INSTANCE.isDefaultLayout() ? R.drawable.login_pop_weixin : useNewLoginStyle ? R.drawable.login_btn_tencent_wxv2 : R.drawable.login_btn_tencent_wx);
    /**
     * The phone entry also switches its title: str_phone_num in the default layout and
     * str_phone_msg otherwise.
     */
    public static final ThirdLoginEntry phoneEntry = new ThirdLoginEntry("phone", OneClickLoginAb.INSTANCE.isDefaultLayout() ? com.zaltatro.common.R.string.str_phone_num : com.zaltatro.common.R.string.str_phone_msg, OneClickLoginAb.INSTANCE.isDefaultLayout() ? R.drawable.login_pop_phone_number : useNewLoginStyle ? R.drawable.login_btn_tencent_phonev2 : R.drawable.login_btn_tencent_phone);
    public static final ThirdLoginEntry kgEntry = new ThirdLoginEntry("kg", com.zaltatro.common.R.string.str_kg_account, OneClickLoginAb.INSTANCE.isDefaultLayout() ? com.zaltatro.common.R.drawable.login_btn_kugou : useNewLoginStyle ? R.drawable.login_btn_kugouacv2 : R.drawable.login_btn_kugoua);
    /**
     * Its icon does not depend on layout or SIM, so the instance initializer leaves it alone.
     */
    public static final ThirdLoginEntry qrcodeEntry = new ThirdLoginEntry("qrcode", com.zaltatro.common.R.string.str_qr_scan, R.drawable.scan_code_icon);

    private View qqEntryView2;
    private View wechatEntryView;

    {
        // 图标随当前布局和样式变化，每次创建视图时重新计算
        useNewLoginStyle = OneClickLoginAb.INSTANCE.getHasSimCard();
        weiboEntry.iconRes = OneClickLoginAb.INSTANCE.isDefaultLayout() ? R.drawable.login_pop_sina : useNewLoginStyle ? R.drawable.login_btn_tencent_wbv2 : R.drawable.login_btn_tencent_wb;
        qqEntry.iconRes = OneClickLoginAb.INSTANCE.isDefaultLayout() ? R.drawable.login_pop_qq : useNewLoginStyle ? R.drawable.login_btn_tencent_qqv2 : R.drawable.login_btn_tencent_qq;
        wechatEntry.iconRes = OneClickLoginAb.INSTANCE.isDefaultLayout() ? R.drawable.login_pop_weixin : useNewLoginStyle ? R.drawable.login_btn_tencent_wxv2 : R.drawable.login_btn_tencent_wx;
        phoneEntry.iconRes = OneClickLoginAb.INSTANCE.isDefaultLayout() ? R.drawable.login_pop_phone_number : useNewLoginStyle ? R.drawable.login_btn_tencent_phonev2 : R.drawable.login_btn_tencent_phone;
        kgEntry.iconRes = OneClickLoginAb.INSTANCE.isDefaultLayout() ? com.zaltatro.common.R.drawable.login_btn_kugou : useNewLoginStyle ? R.drawable.login_btn_kugouacv2 : R.drawable.login_btn_kugoua;
        // Every instance starts with the three default entries. The entries field is declared
        // below without an initializer, so this assignment is not overwritten, and the
        // constructors may then replace it. The entry objects are static and shared, so the icon
        // updates above apply to every view that binds them later.
        entries = new ThirdLoginEntry[]{weiboEntry, qqEntry, wechatEntry};
        hasCustomEntries = false;
        // The constructor assigns hasCustomEntries again after this block runs, so the value set
        // here never survives construction.
        showPrivacyRow = OneClickLoginAb.INSTANCE.isDefaultLayout();
    }

    private ThirdLoginEntry[] entries;

    private boolean isSupportedPlatform(String tag) {
        return TextUtils.equals(tag, "qq") || TextUtils.equals(tag, "wechat")
                || TextUtils.equals(tag, "weibo") || TextUtils.equals(tag, "qrcode");
    }

    /**
     * Keeps the three default entries.
     */
    public ThirdLoginView(CommonBaseAccountFragment fragment, UserLogin.LoginResultHandler loginResultHandler2, String title, String fromPageName) {
        super(fragment.getContext());
        hasCustomEntries = false;
        init(fragment, loginResultHandler2, title, fromPageName, null);
    }

    /**
     * An empty or null varargs array still leaves the defaults in place, because init only takes a
     * non-empty array.
     */
    public ThirdLoginView(CommonBaseAccountFragment fragment, UserLogin.LoginResultHandler loginResultHandler2, String title, String fromPageName, ThirdLoginEntry... entries) {
        super(fragment.getContext());
        hasCustomEntries = true;
        init(fragment, loginResultHandler2, title, fromPageName, entries);
    }

    /**
     * Must run after inflation. The later code null-checks the phone row, fifth row, phone and kg
     * badges and phone and kg labels, so these ids may be missing from one of the two layouts.
     */
    private void bindViews() {
        View entryContainer = findViewById(R.id.third_login_privacy_layout);
        entryContainer.setVisibility(showPrivacyRow ? View.VISIBLE : View.GONE);
        weiboEntryRow = findViewById(R.id.third_login_entry_weibo_layout);
        qqEntryRow = findViewById(R.id.third_login_entry_qq_layout);
        wechatEntryRow = findViewById(R.id.third_login_entry_wechat_layout);
        phoneEntryRow = findViewById(R.id.third_login_entry_wechat_phone_layout);
        bottomDivider = findViewById(R.id.third_login_entry_bottom_divider);

        weiboLabel = (TextView) findViewById(R.id.third_login_entry_weibo_text);
        qqLabel = (TextView) findViewById(R.id.third_login_entry_qq_text);
        isThirdPlatform = (TextView) findViewById(R.id.third_login_entry_wechat_text);
        phoneLabel = (TextView) findViewById(R.id.third_login_entry_wechat_phone_text);
        initViews = (TextView) findViewById(R.id.third_login_entry_kg_text);
        setupView = (ImageButton) findViewById(R.id.third_login_entry_weibo_btn);
        qqButton = (ImageButton) findViewById(R.id.third_login_entry_qq_btn);
        startSinaLogin = (ImageButton) findViewById(R.id.third_login_entry_wechat_btn);
        isCheckBindAfterLoginEnabled = (ImageButton) findViewById(R.id.third_login_entry_phone_btn);
        kgButton = (ImageButton) findViewById(R.id.third_login_entry_kg_btn);
        titleLabel = (TextView) findViewById(R.id.third_login_title);
        qqEntryView2 = findViewById(R.id.entry_qq2);
        wechatEntryView = findViewById(R.id.entry_wechat2);
        qqEntryView = findViewById(R.id.entry_qq);
        wechatEntryBadge = findViewById(R.id.entry_wechat);
        release = findViewById(R.id.entry_weibo);
        phoneEntryView = findViewById(R.id.entry_phone);
        kgEntryView = findViewById(R.id.entry_kg);
    }

    /**
     * Order matters: the layout is inflated before bindViews, the views are bound before
     * refreshEntries and applyEntryBackgrounds touch them, and the handler exists before the
     * presenters that call back into this view are created.
     */
    private void init(CommonBaseAccountFragment fragment, UserLogin.LoginResultHandler loginResultHandler2, String title, String fromPageName, @androidx.annotation.Nullable ThirdLoginEntry[] entries) {
        fragmentRef = new WeakReference<>(fragment);
        if (fragmentRef.get() == null) return;
        // The Weibo paths call SdkInitializer.init() again before starting.
        SdkInitializer.init();
        this.fromPageName = fromPageName;
        activityRef = new WeakReference<>(fragmentRef.get().getActivity());
        loginResultHandlerRef = loginResultHandler2;
        boolean isSimpleLayout = !OneClickLoginAb.INSTANCE.isDefaultLayout();
        // The layout choice mirrors showPrivacyRow: the non-default layout gets layout2 and the
        // default layout gets layout1.
        int layoutResId = isSimpleLayout ? R.layout.third_party_login_dialog_layout2 : R.layout.third_party_login_dialog_layout1;
        LayoutInflater.from(getContext()).inflate(layoutResId, this);

        bindViews();

        if (entries != null && entries.length > 0) {
            this.entries = entries;
        }
        refreshEntries();
        applyEntryBackgrounds();
        titleLabel.setText(title);
        // Bound to the activity's main looper, so every message kind is handled on the UI thread
        // even when the callback that posts it ran on a worker thread.
        handler = new ThirdLoginHandler(activityRef.get().getMainLooper());
        thirdLoginPresenter = new ThirdQQLoginPresenter(this, this.fromPageName);
        wxLoginPresenter = new WeChatLoginPresenter(this, this.fromPageName);

        // When the source page is the free-mode login popup, the bind-phone prompt after a
        // successful login is turned off.
        if ("免费模式登录弹窗".equals(this.fromPageName)) {
            setCheckBindAfterLogin(false);
        }
        // Only the QQ presenter takes activity results, and only while partnerId is 93; the host
        // gets this callback through getOnActivityResult.
        this.onActivityResult = new OnActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (partnerId == 93) {
                    thirdLoginPresenter.handleActivityResult(requestCode, resultCode, data);
                }
            }
        };
    }

    /**
     * Drops every message once the fragment or activity has been collected, so none of the work
     * below runs for a screen that is gone.
     */
    public class ThirdLoginHandler extends SafeHandler {
        public ThirdLoginHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            CommonBaseAccountFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            FragmentActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // msg.obj is the object passed to onLoginSuccess.
                case MSG_LOGIN_SUCCESS: {
                    if (activity.getIntent() != null && isFromWebEvent) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("FlexoLogin", "内嵌页第三方首次登录");
                        }
                        // Uses the flexoWebEvent field directly, which only setFlexoWebEvent or
                        // the getter assigns.
                        flexoWebEvent.reportEvent5(activity.getIntent().getStringExtra("title_from_flexoweb_key"));
                    }
                    Object targetObject2 = msg.obj;

                    // A string and a number are read from the object; which getters are used
                    // depends on its type. An unknown type keeps "", 1 and the label meaning
                    // "other". For example, a Song2 whose album is "abc" and whose rank is 0 gives
                    // str "abc", sex 0 and label "QQ".
                    String str = "";
                    int sex = 1;
                    String partnerName = "其他";
                    if (targetObject2 instanceof Song2) {
                        Song2 charSequence = (Song2) targetObject2;
                        str = charSequence.getAlbum();
                        sex = charSequence.getRank();
                        partnerName = "QQ";
                    } else if (targetObject2 instanceof ShareCard) {
                        ShareCard charSequence2 = (ShareCard) targetObject2;
                        str = charSequence2.getShareUrl();
                        sex = charSequence2.getType();
                        partnerName = "微信";
                    } else if (targetObject2 instanceof Badge) {
                        Badge charSequence2 = (Badge) targetObject2;
                        str = charSequence2.getLabel();
                        sex = charSequence2.getRank();
                        partnerName = "微博";
                    }
                    // isLoggedIn is set only by a first login, so this trace is sent only then.
                    // The number becomes a gender label: 0 is female, 1 is male, and any other
                    // value, such as 2, is "undisclosed".
                    if (isLoggedIn) {
                        String finalSex;
                        if (sex == 0) {
                            finalSex = "女";
                        } else if (sex == 1) {
                            finalSex = "男";
                        } else {
                            finalSex = "保密";
                        }
                        EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.THIRD_FIRST_LOGIN)
                                .setSvar1(finalSex)
                                .setSvar2(partnerName));
                    }
                    // The profile update does network work, so it runs on the fragment's work
                    // looper, or on a new thread named cloud_login_temp when the fragment has
                    // none.
                    UserInfoUpdateTask runnable = new UserInfoUpdateTask(str, sex);
                    Looper tmppLooper = fragment.getWorkLooper();
                    if (tmppLooper == null) {
                        CallbackThread callNetBackThread = new CallbackThread(runnable, "cloud_login_temp");
                        callNetBackThread.start();
                    } else {
                        Handler tmpHandler = new SafeHandler(tmppLooper);
                        tmpHandler.post(runnable);
                    }
                    // Binding continues only when onNeedBind ran earlier and left
                    // isWaitingWelviTia and thirdEntity set. The string and number read from the
                    // message object are stamped onto the entity as open id and gender before it
                    // is handed on. Both flags are cleared afterwards, so a later success message
                    // does not open the bind screen again.
                    if (isWaitingWelviTia && thirdEntity != null) {
                        thirdEntity.setOpenId(str);
                        thirdEntity.setGender(sex);
                        // The privacy flag is false when no LoginPrivacyChecker has been set.
                        Bundle bundle = KGThirdRegBindPhoneActivity.buildArgs(isFromGuide, isFromVipFragment, source, fromPageName,
                                privacyChecker != null && privacyChecker.canLogin());
                        boolean isNewReg = KGThirdRegBindPhoneActivity.handleNewThirdReg(activityRef.get(), thirdEntity, bundle, true);
                        // True means the new registration-bind flow has taken over, so only the
                        // loading state is cleared; otherwise the older bind screen is opened with
                        // REQUEST_CODE for a result.
                        if (isNewReg) {
                            ThirdLoginView.this.onLoginCancel();
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logDebug("ThirdLoginHandler: handleNewThirdReg,跳转到新的注册绑定流程");
                            }
                        } else {
                            BindLocalAccountActivity.updateLoginInfo(isFromGuide, isFromVipFragment, source, fromPageName, isFromLocalAccount);
                            BindLocalAccountActivity.startWelviTiaForResult(activityRef.get(), partnerId, thirdEntity, REQUEST_CODE);
                        }
                        isWaitingWelviTia = false;
                        thirdEntity = null;
                    }
                    break;
                }
                // The tip string is handled as a head-image URL.
                case MSG_TIP: {
                    Object targetObject2 = msg.obj;
                    if (targetObject2 instanceof String) {
                        String str = (String) targetObject2;
                        if (!CommonEnvManager.isLoggedIn()) {
                            // Not logged in yet: the URL is only stored in global slot 147.
                            GlobalVariableAccess.getInstance().setString(147, str);
                        } else {
                            String picUrl = CommonEnvManager.getUserHeadUrl();
                            // Logged in: an existing custom head image is kept. The URL is written
                            // to three places only when the current one is empty or is the default
                            // avatar address.
                            if (!TextUtils.isEmpty(picUrl) && !picUrl.equals("http://img.example/icons/default_avatar.jpg")) {
                                break;
                            }
                            CommonSettingPrefs.getInstance().setUserHeadUrl(str);
                            CommonEnvManager.setPreUserHeadUrl(str);
                            CommonSettingPrefs.getInstance().putUserHeadUrl("" + CommonEnvManager.getUserId(), str);
                        }
                    }
                    break;
                }
                // The work runs on TaskExecutor, off the UI thread, so the refs are checked again
                // there.
                case MSG_CLOSE: {
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (fragmentRef.get() == null) {
                                return;
                            }
                            if (activityRef.get() == null) {
                                return;
                            }
                            // The partner id is always saved, but the presenter is stopped only
                            // for 92 or 93, and only when a bind is pending, a first login
                            // happened, or the last and current login types match.
                            CommonSettingPrefs.getInstance().setLoginPartnerId(partnerId);
                            if (isWaitingWelviTia || isLoggedIn || CommonSettingPrefs.getInstance().getLastLoginType() == CommonSettingPrefs.getInstance().getCurrentLoginType()) {
                                switch (partnerId) {
                                    case 92:
                                        wxLoginPresenter.stop();
                                        break;
                                    case 93:
                                        CommonEnvManager.setQqLoginFlag(true);
                                        if (thirdLoginPresenter != null) {
                                            thirdLoginPresenter.stop();
                                        }
                                        break;
                                }
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    private WeChatLoginPresenter wxLoginPresenter;
    private ThirdQQLoginPresenter thirdLoginPresenter;

    private OnActivityResult onActivityResult;
    private ThirdLoginHandler handler;

    /**
     * 0 until a flow starts; then 93, 92 or 3, which getPartneridString labels QQ, WeChat and
     * Weibo. Activity results, MSG_CLOSE and the error dialogs all branch on it.
     */
    private int partnerId = 0;

    /**
     * onNeedBind sets both this flag and thirdEntity, and the next MSG_LOGIN_SUCCESS consumes and
     * clears them.
     */
    private boolean isWaitingWelviTia;
    /**
     * The retry created by onLoginError; the cooling dialog runs it from its positive button and
     * its negative button clears it.
     */
    private Runnable pendingRunnable = null;
    private WelviTiaAccountPresenter.SimpleThirdEntity thirdEntity;
    /**
     * Gates the bind-phone screen in onSuccess; set false for the free-mode popup.
     */
    private boolean checkBindAfterLogin = true;
    private boolean isFromGuide = false;
    private boolean isFromLocalAccount = false;
    private LoginPrivacyChecker privacyChecker;

    /**
     * Despite the name, it means a first login was reported; only onThirdLoginSuccess sets it, and
     * nothing in this class resets it.
     */
    private boolean isLoggedIn = false;
    private boolean isFromWebEvent = false;

    private boolean isFromVipFragment = false;

    private String source;
    private String fromPageName;

    @Override
    public void showTip(String msg) {
        // Any pending tip is removed first, so only the latest URL is applied.
        handler.removeMessages(MSG_TIP);
        Message message = Message.obtain();
        message.what = (MSG_TIP);
        message.obj = msg;
        handler.sendMessage(message);
    }

    /**
     * The three message codes must stay distinct, because each removeMessages call clears only its
     * own kind.
     */
    private static final int MSG_LOGIN_SUCCESS = 51;
    private static final int MSG_CLOSE = 5;

    private static final int MSG_TIP = 7;

    /**
     * Passed with the bind screen start, so the host's activity result can be matched to it.
     */
    private static final int REQUEST_CODE = 5678;

    /**
     * Both values come from elapsedRealtime and are passed to loginThirdParty: clickStartTime is
     * set when a flow is tapped and loginStartTime when the platform login call starts.
     */
    private long loginStartTime;
    private long clickStartTime;

    private OnLoginCancelListener loginCancelListener;

    public void setLoginCancelListener(OnLoginCancelListener loginCancelListener) {
        this.loginCancelListener = loginCancelListener;
    }

    /**
     * Dropping every callback and message means no queued success, tip or close runs after
     * teardown; the final call hides any loading state.
     */
    public void releaseResources() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (this.thirdLoginPresenter != null) {
            this.thirdLoginPresenter.start();
        }
        if (this.wxLoginPresenter != null) {
            this.wxLoginPresenter.release();
        }
        onLoginCancel();
    }

    @Override
    @WorkerThread
    public void onNeedBind(UserData userData, final int partnerId0, WelviTiaAccountPresenter.SimpleThirdEntity thirdEntity0, boolean isFromLocalAccount0) {
        Log.d("WelviTia", "onAccountNotRegistered() called with: userData = [" + userData + "]");
        isWaitingWelviTia = true;
        setPartnerid(partnerId0);
        this.thirdEntity = thirdEntity0;
        this.isFromLocalAccount = isFromLocalAccount0;
        handler.removeMessages(MSG_CLOSE);
        handler.sendEmptyMessage(MSG_CLOSE);
    }

    @Override
    public void onLoginSuccess(Object targetObject) {
        handler.removeMessages(MSG_LOGIN_SUCCESS);
        Message msg = Message.obtain();
        msg.what = MSG_LOGIN_SUCCESS;
        msg.obj = targetObject;
        handler.sendMessage(msg);
    }

    /**
     * Called by the host on resume; clears the loading state once the WeChat presenter reports
     * success.
     */
    public void onResumeCheck() {
        if (wxLoginPresenter.isLoginSuccess() && partnerId == 92) {
            onLoginCancel();
        }
    }

    @Override
    public void onLoginError(final int partnerId0, final String token, final String openId) {
        this.partnerId = partnerId0;
        loginStartTime = SystemClock.elapsedRealtime();
        final UserLogin userLogin = new UserLogin(fromPageName);
        userLogin.setFragment(fragmentRef.get());
        userLogin.setResultHandler(loginResultHandler);
        userLogin.setThirdLoginListener(ThirdLoginView.this);
        userLogin.setSkipSwitchReset(isFromVipFragment);
        userLogin.setNeedReportJump(isFromGuide);
        userLogin.setWelviTiaPending(isFromLocalAccount);
        if (!TextUtils.isEmpty(source)) {
            userLogin.setLoginSource(source);
        }

        FragmentActivity fragmentActivity = activityRef.get();
        if (fragmentActivity == null) {
            return;
        }
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                doLogin(userLogin, token, partnerId0, openId);
            }
        };
        userLogin.loginThirdParty(false, token, partnerId0, openId, AppState.getContext(), clickStartTime, loginStartTime);
    }

    /**
     * The retry differs from the first attempt only by setCalmSupport(true), and it reuses the
     * click and start times of the first attempt.
     */
    private void doLogin(UserLogin userLogin, String token, int partnerId, String openId) {
        userLogin.setCalmSupport(true);
        userLogin.loginThirdParty(false, token, partnerId, openId, AppState.getContext(), clickStartTime, loginStartTime);
    }

    /**
     * Picks a plain icon from the tag that bindEntry put on the button. Buttons with no tag, or
     * tagged "phone" or "qrcode", keep their icon.
     */
    private void updateButtonIcon(ImageButton networkIconView) {
        if (networkIconView == null) {
            return;
        }
        String tag = (String) networkIconView.getTag();
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        switch (tag) {
            case "weibo":
                networkIconView.setImageResource(R.drawable.login_btn_weibo_plain);
                break;
            case "qq":
                networkIconView.setImageResource(R.drawable.login_btn_qq_plain);
                break;
            case "wechat":
                networkIconView.setImageResource(com.zaltatro.common.R.drawable.login_btn_tencent_wxv2);
                break;
            case "kg":
                networkIconView.setImageResource(com.zaltatro.common.R.drawable.login_btn_kugou);
                break;
        }
    }

    /**
     * 设置是否来自内嵌web页及其事件回调
     */
    public void setFlexoWebEvent(boolean isLoggedIn, IKGFlexoWebEvent flexoWebEvent) {
        this.isFromWebEvent = isLoggedIn;
        this.flexoWebEvent = flexoWebEvent;
    }

    private IKGFlexoWebEvent flexoWebEvent;

    /**
     * Creates a WebEventAdapter on first use, so this getter never returns null while the activity
     * ref is set.
     */
    public IKGFlexoWebEvent getmIKGFlexoWebEvent() {
        if (flexoWebEvent == null) {
            flexoWebEvent = new WebEventAdapter(activityRef.get());
        }
        return flexoWebEvent;
    }

    public String getmSource() {
        return source;
    }

    /**
     * An inner-test login, when one starts, replaces the whole flow. Otherwise the partner id is
     * saved, the click trace is reported after the interceptor has seen it, the click time is
     * recorded, and the flow starts.
     */
    public void startWechatLoginFlow() {
        FragmentActivity fragmentActivity = activityRef.get();
        if (InnerTestLogin.startInnerTestLogin(fragmentActivity, false)) return;
        CommonSettingPrefs.getInstance().setLoginPartnerId(92);
        final FunctionTraceTask traceTask = new KeywordTask(fragmentActivity, EasyTraceEvent.WECHAT_LOGIN_CLICK)
                .setSvar1(getLoginPageSvar()).setAbsSvar3(fromPageName);
        if (traceInterceptor != null) {
            traceInterceptor.onIntercept("wechat", traceTask);
        }
        StatisticsReporter.report(traceTask);
        clickStartTime = SystemClock.elapsedRealtime();
        startWechatLogin();
    }

    /**
     * Same steps as the WeChat flow, except the partner id is saved after the interceptor runs.
     */
    public void startQqLoginFlow() {
        FragmentActivity fragmentActivity = activityRef.get();
        if (InnerTestLogin.startInnerTestLogin(fragmentActivity, false)) return;
        FunctionTraceTask traceTask = new KeywordTask(fragmentActivity, EasyTraceEvent.QQ_LOGIN_CLICK)
                .setSvar1(getLoginPageSvar()).setAbsSvar3(fromPageName);
        if (traceInterceptor != null) {
            traceInterceptor.onIntercept("qq", traceTask);
        }
        CommonSettingPrefs.getInstance().setLoginPartnerId(93);
        StatisticsReporter.report(traceTask);
        clickStartTime = SystemClock.elapsedRealtime();
        startQqLogin();
    }

    /**
     * No trace interceptor is consulted here, and the SDK is initialised again before the Weibo
     * login starts.
     */
    public void startWeiboLoginFlow() {
        FragmentActivity fragmentActivity = activityRef.get();
        if (InnerTestLogin.startInnerTestLogin(fragmentActivity, false)) return;
        CommonSettingPrefs.getInstance().setLoginPartnerId(3);
        StatisticsReporter.report(new KeywordTask(fragmentActivity, EasyTraceEvent.WEIBO_LOGIN_CLICK)
                .setSvar1(getLoginPageSvar())
                .setAbsSvar3(fromPageName));
        clickStartTime = SystemClock.elapsedRealtime();
        SdkInitializer.init();
        startWeiboLogin();
    }

    @Override
    public FragmentActivity getAttachActivity() {
        return activityRef.get();
    }

    public OnActivityResult getOnActivityResult() {
        return this.onActivityResult;
    }

    public int getPartnerid() {
        return partnerId;
    }

    /**
     * loginPage defaults to 0, the cloud page, so the account-login label is reported unless
     * setLoginPage was called; unknown values give "".
     */
    private String getLoginPageSvar() {
        String str;
        switch (loginPage) {
            case LoginPage.LOGIN_PAGE_CLOUD:
                str = "账号登录页";
                break;
            case LoginPage.LOGIN_PAGE_QUICK:
                str = "一键登录页";
                break;
            case LoginPage.LOGIN_PAGE_MSG:
                str = "手机号登录页";
                break;
            default:
                str = "";
                break;
        }
        return str;
    }

    /**
     * Used only as a success trace value; any partner other than 93, 3 or 92, such as 0, gives "".
     */
    private String getPartneridString() {
        String str;
        switch (partnerId) {
            case 93:
                str = "QQ";
                break;
            case 3:
                str = "微博";
                break;
            case 92:
                str = "微信";
                break;
            default:
                str = "";
                break;
        }
        return str;
    }

    @Override
    public void dismissLoadingDialog() {
        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (activity.getIntent() != null && isFromWebEvent) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("FlexoLogin", "内嵌页第三方登录成功");
            }
            getmIKGFlexoWebEvent().reportEvent6(activity.getIntent().getStringExtra("title_from_flexoweb_key"));
        }
    }

    @Override
    public void showLoading() {
        if (loginCancelListener != null) {
            loginCancelListener.onCancel();
        }
    }

    @Override
    public void onThirdLoginSuccess(UserData userData, int partnerId) {
        this.partnerId = partnerId;
        if (userData.getFirstLogin() == 1) {
            isLoggedIn = true;
            handler.removeMessages(MSG_CLOSE);
            handler.sendEmptyMessage(MSG_CLOSE);
        }
    }

    public void onLoginTypeSelected(String loginType) {
        if (checkLoginPrecondition()) {
            return;
        }
        if ("qq".equals(loginType)) {
            startQqLogin();
        } else if ("sina".equals(loginType)) {
            SdkInitializer.init();
            startWeiboLogin();
        } else if ("weixin".equals(loginType)) {
            startWechatLogin();
        }
        CommonBaseAccountFragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.copyrightConfirmed = true;
        }
    }

    @Override
    public void onLoginCancel() {
        if (fragmentRef.get() != null) {
            fragmentRef.get().hideLoading();
        }
    }

    @Override
    public void showKGProgressDialog(int i) {
        if (fragmentRef.get() != null) {
            fragmentRef.get().showKGProgressDialog(i);
        }
    }

    /**
     * Returns true to block a login: when the fragment or activity is gone, when there is no
     * network (after a toast), or when checkNetMode fails.
     */
    private boolean checkLoginPrecondition() {
        CommonBaseAccountFragment fragment = fragmentRef.get();
        if (fragment == null) return true;
        FragmentActivity activity = activityRef.get();
        if (activity == null) return true;
        if (!SystemUtils.isNetworkAvailable(activity)) {
            try {
                // The message page gets an icon toast and other pages a plain toast. A toast
                // failure is only logged, and the login stays blocked.
                if (currentPage == LoginPage.LOGIN_PAGE_MSG) {
                    CustomToast.makeIconToastByRes(AppState.getContext(), Color.WHITE, com.zaltatro.common.R.string.kg_no_network, Toast.LENGTH_LONG).show();
                } else {
                    ToastUtil.showToast(AppState.getContext(), com.zaltatro.common.R.string.kg_no_network);
                }
            } catch (Throwable e) {
                DebugLog.logErrorFormatted("loginPre", e, "toast err");
            }
            return true;
        }

        return !CommonEnvManager.checkNetMode();
    }

    private void setViewWidth(View view, int newWidthInDp) {
        // 将dp转换为px，因为LayoutParams使用px
        int newWidthPx = DeviceInfoUtils.dpToPx(getContext(), newWidthInDp);
        // The view must already have layout params, because they are modified in place.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = newWidthPx;
        // 应用新的布局参数到视图上
        view.setLayoutParams(params);
    }

    /**
     * All optional rows are hidden first, then one row is shown per entry in order. Entries past
     * the fifth are ignored, and the fourth and fifth need their optional rows. For example, two
     * entries leave only rows one and two visible.
     */
    private void refreshEntries() {
        weiboEntryRow.setVisibility(GONE);
        wechatEntryRow.setVisibility(GONE);
        qqEntryRow.setVisibility(GONE);
        if (phoneEntryRow != null) {
            phoneEntryRow.setVisibility(GONE);
        }
        if (bottomDivider != null) {
            bottomDivider.setVisibility(GONE);
        }
        if (entries.length > 0) {
            bindEntry(entries[0], weiboEntryRow, setupView, weiboLabel);
            weiboEntryRow.setVisibility(VISIBLE);
        }
        if (entries.length > 1) {
            bindEntry(entries[1], qqEntryRow, qqButton, qqLabel);
            qqEntryRow.setVisibility(VISIBLE);
        }
        if (entries.length > 2) {
            bindEntry(entries[2], wechatEntryRow, startSinaLogin, isThirdPlatform);
            wechatEntryRow.setVisibility(VISIBLE);
        }
        if (entries.length > 3) {
            if (phoneEntryRow != null) {
                bindEntry(entries[3], phoneEntryRow, isCheckBindAfterLoginEnabled, phoneLabel);
                phoneEntryRow.setVisibility(VISIBLE);
            }
        }
        if (entries.length > 4) {
            if (bottomDivider != null) {
                bindEntry(entries[4], bottomDivider, kgButton, initViews);
                bottomDivider.setVisibility(VISIBLE);
            }
        }
        // Always called with 90 dp.
        adjustEntryWidth(90);
    }

    private void adjustEntryWidth(int width) {
        // Only the non-default layout with exactly two entries widens both rows; every other case
        // keeps the layout's widths.
        if (!OneClickLoginAb.INSTANCE.isDefaultLayout()) {
            if (entries.length == 2) {
                this.setViewWidth(weiboEntryRow, width);
                this.setViewWidth(qqEntryRow, width);
            }
        }
    }

    private void applyEntryBackgrounds() {
        DebugLog.logErrorPair("LoginEntry", "startTime:" + SystemUtils.getServerTime());
        Drawable drawable1 = getResources().getDrawable(R.drawable.login_bg_enery);
        drawable1.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET), PorterDuff.Mode.SRC_ATOP);
        // (int) (255 * 0.3) is (int) 76.5, so the tint is drawn at alpha 76.
        drawable1.setAlpha((int) (255 * 0.3));
        qqEntryView.setBackground(drawable1);
        wechatEntryBadge.setBackground(drawable1);
        release.setBackground(drawable1);
        if (phoneEntryView != null) {
            phoneEntryView.setBackground(drawable1);
        }
        if (kgEntryView != null) {
            kgEntryView.setBackground(drawable1);
        }
        DefaultPrefs prefs = DefaultPrefs.getInstance();
        String thirdPlatform0 = prefs.getPreviousLoginType();
        DebugLog.logErrorPair("LoginEntry", "thirdPlatform:" + thirdPlatform0);
        String thirdPlatform = "";
        // Only two stored types map to a tag: "ACCOUND_PWD" gives "kg" and "PLATFORM_SINA" gives
        // "weibo". Any other value leaves "" and shows no badge.
        switch (thirdPlatform0) {
            case "ACCOUND_PWD":
                thirdPlatform = "kg";
                break;
            case "PLATFORM_SINA":
                thirdPlatform = "weibo";
                break;
        }
        // Badges show only in the default layout when elder mode is off, next to the row whose
        // entry tag matches. For example, "PLATFORM_SINA" with the default entries matches
        // entries[0], so qqEntryView, the row-one badge, is shown.
        if (OneClickLoginAb.INSTANCE.isDefaultLayout() && !ElderModeUtils.isElderModeEnabled()) {
            if (entries.length > 0 && entries[0].tag.equals(thirdPlatform)) {
                qqEntryView.setVisibility(VISIBLE);
            }
            if (entries.length > 1 && entries[1].tag.equals(thirdPlatform)) {
                wechatEntryBadge.setVisibility(VISIBLE);
            }

            if (entries.length > 2 && entries[2].tag.equals(thirdPlatform)) {
                release.setVisibility(VISIBLE);
            }

            if (entries.length > 3 && entries[3].tag.equals(thirdPlatform)) {
                if (phoneEntryView != null) {
                    phoneEntryView.setVisibility(VISIBLE);
                }
            }
            if (entries.length > 4 && entries[4].tag.equals(thirdPlatform)) {
                if (kgEntryView != null) {
                    kgEntryView.setVisibility(VISIBLE);
                }
            }
        } else {
            qqEntryView.setVisibility(GONE);
            wechatEntryBadge.setVisibility(GONE);
            release.setVisibility(GONE);
            if (phoneEntryView != null) {
                phoneEntryView.setVisibility(GONE);
            }
            if (kgEntryView != null) {
                kgEntryView.setVisibility(GONE);
            }
        }
        DebugLog.logErrorPair("LoginEntry", "endTime:" + SystemUtils.getServerTime());
    }

    /**
     * The tag is stored on both the row and the button. Clicks read it from the row, and
     * updateButtonIcon reads it from the button.
     */
    private void bindEntry(final ThirdLoginEntry entry, final View row, ImageButton btn, TextView title0) {
        btn.setImageDrawable(getResources().getDrawable(entry.iconRes));
        title0.setText(entry.titleRes);
        row.setTag(entry.tag);
        row.setContentDescription(getResources().getString(entry.titleRes));
        btn.setTag(entry.tag);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonBaseAccountFragment fragment = fragmentRef.get();
                if (fragment == null) return;
                final String tag0 = (String) v.getTag();
                if (!"kg".equals(tag0)) {
                    if (fragment.isQuickLoginCopyrightVisible()) {
                        if (!fragment.isCmccChecked()) {
                            fragment.showCopyrightConfirm(new RegBaseFragment.OnCopyrightConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    fragment.setAgreeCmccChecked(true);
                                    dispatchEntryClick(tag0);
                                }
                            });
                            return;
                        }
                    } else if (isSupportedPlatform(tag0)) {
                        if (!fragment.isAgreeChecked()) {
                            fragment.showCopyrightConfirm(new RegBaseFragment.OnCopyrightConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    fragment.setAgreeChecked(true);
                                    fragment.setAgreeCmccChecked(true);
                                    dispatchEntryClick(tag0);
                                }
                            });
                            return;
                        }
                    }
                }
                // Reached only when consent is not needed or has already been given.
                fragment.copyrightConfirmed = true;
                dispatchEntryClick(tag0);
            }
        });

    }

    /**
     * Public, so callers can reach it without the consent check that row clicks go through. The
     * third-party tags clear isFromLocalAccount before their flow starts; the other tags go to
     * loginClickListener; unknown tags do nothing.
     */
    public void dispatchEntryClick(String tag) {
        switch (tag) {
            case "phone":
                if (loginClickListener != null) {
                    loginClickListener.onPhoneClick();
                }
                if (clickTraceListener != null) {
                    clickTraceListener.onClickTrace(tag);
                }
                break;
            case "qrcode":
                if (loginClickListener != null) {
                    loginClickListener.onQrcodeClick();
                }
                if (clickTraceListener != null) {
                    clickTraceListener.onClickTrace(tag);
                }
                break;
            case "wechat":
                isFromLocalAccount = false;
                startWechatLoginFlow();
                if (clickTraceListener != null) {
                    clickTraceListener.onClickTrace(tag);
                }
                break;
            case "qq":
                isFromLocalAccount = false;
                startQqLoginFlow();
                if (clickTraceListener != null) {
                    clickTraceListener.onClickTrace(tag);
                }
                break;
            case "weibo":
                isFromLocalAccount = false;
                startWeiboLoginFlow();
                if (clickTraceListener != null) {
                    clickTraceListener.onClickTrace(tag);
                }
                break;
            case "kg":
                if (loginClickListener != null) {
                    loginClickListener.onKgClick();
                }
                if (clickTraceListener != null) {
                    clickTraceListener.onClickTrace(tag);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public float getTopFadingEdgeStrength() {
        return super.getTopFadingEdgeStrength();
    }

    /**
     * Runs off the main thread and does nothing if no one is logged in. An empty nickname is not
     * sent, but the gender is always sent and is saved locally even when the update fails. Only
     * status 1 posts IdLabel(2, info) on the EventBus.
     */
    private static class UserInfoUpdateTask implements Runnable {
        private String info;
        private int sex;

        public UserInfoUpdateTask(String result, int sexResult) {
            this.info = result;
            this.sex = sexResult;
        }

        @Override
        public void run() {
            boolean logined = CommonEnvManager.isLoggedIn();
            if (!logined) {
                return;
            }
            UpdateUserInfoResponse updateProtocol = new UpdateUserInfoResponse();
            UpdateUserInfo userEntity = new UpdateUserInfo();
            if (!TextUtils.isEmpty(info)) {
                userEntity.setNickname(info);
            }
            userEntity.setSex(String.valueOf(sex));
            CommonSettingPrefs.getInstance().setUserSex(sex);
            if (updateProtocol.modify(String.valueOf(CommonEnvManager.getUserId()), userEntity).status == 1) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("login_by_openlat", "UserInfoModifyProtocol--success" + info);
                }
                EventBus.getDefault().post(new IdLabel(2, info));
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("login_by_openlat", "UserInfoModifyProtocol--failded" + info);
                }
            }
        }
    }

    interface ClickTraceListener {
        void onClickTrace(String tag);
    }

    /**
     * Fallback thread for the profile update when the fragment has no work looper.
     */
    private static class CallbackThread extends Thread {
        private Runnable callbackRunnable;

        public CallbackThread(Runnable runnable, String name) {
            super(name);
            this.callbackRunnable = runnable;
        }

        @Override
        public void run() {
            if (callbackRunnable != null) {
                callbackRunnable.run();
            }
        }
    }

    /**
     * Mutable so the instance initializer can refresh the icons of the shared static entries. The
     * tag drives click dispatch and badge matching.
     */
    public static class ThirdLoginEntry {
        public String tag;
        public int titleRes;
        public int iconRes;

        public ThirdLoginEntry(String tag0, int titleRes0, int iconRes0) {
            this.tag = tag0;
            this.titleRes = titleRes0;
            this.iconRes = iconRes0;
        }
    }
    public interface LoginClickListener {
        void onKgClick();

        void onPhoneClick();

        void onQrcodeClick();
    }

    public interface LoginPrivacyChecker {
        boolean canLogin();
    }

    public interface OnCompleteInfoListener {
    }

    public void updateTitleTextSize() {
        if (titleLabel != null) {
            titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.zaltatro.common.R.dimen.text11Size));
        }
    }

    public interface OnLoginCancelListener {
        void onCancel();
    }

    public interface TraceInterceptor {
        void onIntercept(String tag, FunctionTraceTask traceTask);
    }

    /**
     * Int constants used by setLoginPage, setCurrentPage and the label switch.
     */
    public @interface LoginPage {
        int LOGIN_PAGE_CLOUD = 0;
        int LOGIN_PAGE_QUICK = 1;
        int LOGIN_PAGE_MSG = 2;
    }

    @Override
    public boolean isLoginInProgress() {
        return isLoggedIn;
    }

    public void setLoginPrivacyChecker(LoginPrivacyChecker privacyChecker) {
        this.privacyChecker = privacyChecker;
    }

    /**
     * Every button is refreshed, including those in rows that are currently hidden.
     */
    public void refreshButtonIcons() {
        updateButtonIcon(setupView);
        updateButtonIcon(startSinaLogin);
        updateButtonIcon(qqButton);
        updateButtonIcon(isCheckBindAfterLoginEnabled);
        updateButtonIcon(kgButton);
    }

    /**
     * Affects only which no-network toast checkLoginPrecondition shows.
     */
    private int currentPage = LoginPage.LOGIN_PAGE_CLOUD;

    public void setIsFromVIPFragment(boolean isFromVIPFragment) {
        this.isFromVipFragment = isFromVIPFragment;
    }

    public void setmSource(String source) {
        this.source = source;
    }

    public void setPartnerid(int partnerid) {
        this.partnerId = partnerid;
    }

    public void setFromGuide(boolean isFromGuide) {
        this.isFromGuide = isFromGuide;
    }

    public void setFromLocalAccount(boolean isFromLocalAccount) {
        this.isFromLocalAccount = isFromLocalAccount;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Takes a color resource id, not a color value; the optional labels are skipped when absent.
     */
    public void setTextColorRes(int txtColor) {
        int color = getResources().getColor(txtColor);
        weiboLabel.setTextColor(color);
        qqLabel.setTextColor(color);
        isThirdPlatform.setTextColor(color);
        if (phoneLabel != null) {
            phoneLabel.setTextColor(color);
        }
        if (initViews != null) {
            initViews.setTextColor(color);
        }
    }

    public void setCheckBindAfterLogin(final boolean isCheckBindAfterLogin) {
        this.checkBindAfterLogin = isCheckBindAfterLogin;
    }

    public void setLoginPage(@LoginPage int loginPage) {
        this.loginPage = loginPage;
    }

    private int loginPage;

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        FragmentActivity fragmentActivity = activityRef.get();
        if (fragmentActivity == null) return;
        if (InnerTestLogin.startInnerTestLogin(fragmentActivity, false)) return;
        CommonBaseAccountFragment fragment = fragmentRef.get();
        if (fragment == null) return;

        if (!fragment.isAgreeChecked()) {
            ToastUtil.showToast(fragmentActivity, com.zaltatro.common.R.string.login_enable_kugou_new_copyright);
            return;
        }

        if ("weibo".equals(tag)) {
            CommonSettingPrefs.getInstance().setLoginPartnerId(3);
            StatisticsReporter.report(new KeywordTask(fragmentActivity, EasyTraceEvent.WEIBO_LOGIN_CLICK)
                    .setAbsSvar3(fromPageName));
            clickStartTime = SystemClock.elapsedRealtime();
            SdkInitializer.init();
            startWeiboLogin();
        }

    }

    public void startWechatLogin() {
        // If checkNetMode fails, the default dialog is shown and partnerId is left unchanged.
        if (!CommonEnvManager.checkNetMode()) {
            FragmentActivity fragmentActivity = activityRef.get();
            if (fragmentActivity != null) {
                SystemUtils.showDefaultDialog(fragmentActivity);
            }
            return;
        }
        partnerId = 92;
        wxLoginPresenter.stop();
        CommonBaseAccountFragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.copyrightConfirmed = true;
        }
    }

    public void startQqLogin() {
        if (!CommonEnvManager.checkNetMode()) {
            FragmentActivity fragmentActivity = activityRef.get();
            if (fragmentActivity != null) {
                SystemUtils.showDefaultDialog(fragmentActivity);
            }
            return;
        }
        partnerId = 93;
        if (thirdLoginPresenter != null) {
            thirdLoginPresenter.destroy();
            CommonBaseAccountFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.copyrightConfirmed = true;
            }
        }
    }

    public void startWeiboLogin() {
        if (!CommonEnvManager.checkNetMode()) {
            FragmentActivity fragmentActivity = activityRef.get();
            if (fragmentActivity != null) {
                SystemUtils.showDefaultDialog(fragmentActivity);
            }
            return;
        }
        // The Weibo login starts only when X86SoChecker reports its library ready; otherwise
        // nothing happens and partnerId keeps its old value.
        boolean soReady = X86SoChecker.isSoReady();
        if (soReady) {
            ThreadUtils2.runOnWorkerThread(() -> startSinaLoginInternal());
        }
    }

    private void startSinaLoginInternal() {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugFormat("ThirdLoginView_DELETEACC", "start loginSina. tid: %s", Thread.currentThread().getName());
        }
        // Runs on a worker thread, so partnerId is written off the UI thread.
        partnerId = 3;
        CommonBaseAccountFragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.copyrightConfirmed = true;
        }
    }

    /**
     * An empty array is accepted and hides every row. The badges from applyEntryBackgrounds are
     * not recomputed for the new entries.
     */
    public void setEntries(ThirdLoginEntry... entries) {
        this.entries = entries;
        refreshEntries();
    }

    /**
     * Wraps the caller's handler. Each callback clears the SessionManager session and hides
     * loading before forwarding.
     */
    private UserLogin.LoginResultHandler loginResultHandler = new UserLoginResultHandler() {

        @Override
        public void onEmptyResponse(LoadInfo2 loadInfo) {
            SessionManager.getInstance().clear();
            CommonBaseAccountFragment fragment = fragmentRef.get();
            if (fragment != null && loginResultHandlerRef != null) {
                fragment.hideLoading();
                loginResultHandlerRef.onEmptyResponse(loadInfo);
            }
        }

        @Override
        public void onFailure(UserData loginSucRes, LoadInfo2 loadInfo) {
            SessionManager.getInstance().clear();

            CommonBaseAccountFragment fragment = fragmentRef.get();
            if (fragment != null && loginResultHandlerRef != null) {
                // A null result gives an empty error code, so neither special case below runs.
                String errorCode = loginSucRes == null ? "" : String.valueOf(loginSucRes.getErrorCode());
                fragment.hideLoading();
                pageSvar = errorCode;
                loginResultHandlerRef.onFailure(loginSucRes, loadInfo);
                // 34351 posts the account-recover dialog to the main looper; 34373 posts the
                // cooling dialog, whose positive button runs the stored retry.
                if ("34351".equals(errorCode)) {// 已注销账号
                    handleDeletedAccount();
                } else if ("34373".equals(errorCode)) {
                    (new SafeHandler(Looper.getMainLooper())).post(() -> {
                        showAccountCoolingDialog();
                    });
                }
            }
        }

        private void handleDeletedAccount() {
            Activity activity0 = getCurrentActivity();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ThirdLoginView_DELETEACC", "onDeletedAccountLoginError, activity:" + activity0);
            }
            // With no attached activity, the recover dialog is skipped.
            if (activity0 != null) {
                (new SafeHandler(Looper.getMainLooper())).post(() -> {
                    showAccountRecover(activity0);
                });
            }
        }

        private void clearPendingRunnable() {
            pendingRunnable = null;
        }

        private void showAccountCoolingDialog() {
            AccountCancelCoolingDialog coolingDialog = new AccountCancelCoolingDialog(getCurrentActivity());
            coolingDialog.setStatisticVar(getPlatformLabel());
            coolingDialog.setPositiveCallback(pendingRunnable);
            coolingDialog.setNegativeCallback(() -> {
                clearPendingRunnable();
            });
            coolingDialog.askShow();
        }

        private void showAccountRecover(Activity activity) {
            AccountRecoverDialog accountRecoverDialogDialog = new AccountRecoverDialog(activity);
            accountRecoverDialogDialog.setAccountType(getPlatformKey());
            accountRecoverDialogDialog.askShow();
        }

        // Key passed to the recover dialog: 93 gives "qq", 92 gives "wx", and every other partner,
        // Weibo included, gives "other".
        private String getPlatformKey() {
            if (partnerId == 93) {
                return "qq";
            } else if (partnerId == 92) {
                return "wx";
            }
            return "other";
        }

        // Statistic label passed to the cooling dialog, using the same 93 and 92 split as
        // getPlatformKey.
        private String getPlatformLabel() {
            if (partnerId == 93) {
                return "QQ";
            } else if (partnerId == 92) {
                return "微信";
            }
            return "其他";
        }

        @Override
        public Activity getCurrentActivity() {
            return ThirdLoginView.this.getAttachActivity();
        }

        @Override
        public void onLoginComplete(boolean success, String loginType, String loginHint, String openId,
                                    String partnerType, LoadInfo2 loadInfo) {
            SessionManager.getInstance().clear();
            CommonBaseAccountFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.hideLoading();
        }

        @Override
        public void onSuccess(final UserData loginSucRes, final int loginType, final LoadInfo2 loadInfo) {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.THIRD_LOGIN_SUCCESS)
                    .setSvar1(getPartneridString())
                    .setSvar2(getLoginPageSvar()));
            // The bind-phone status is fetched on an io thread and used on the main thread. If the
            // activity is gone, true is returned, so no bind screen opens.
            Observable.just(null).map(new Func1<Object, Boolean>() {
                @Override
                public Boolean call(Object o) {
                    FragmentActivity activity = activityRef.get();
                    if (activity == null) {
                        return true;
                    }
                    return new GetBindPhoneProtocol().getBindPhone(activity).isBindMobile;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean hasBindPhone) {
                            CommonBaseAccountFragment fragment = fragmentRef.get();
                            if (fragment == null || loginResultHandlerRef == null) {
                                return;
                            }
                            // The bind check runs only when checkBindAfterLogin is set and the
                            // result is null, has an empty phone, or isKgJumpUrl is true. An
                            // unbound account gets the bind screen when DialogShowTracker allows
                            // it, in its first-login form when getFirstLogin() is 1. A bound
                            // account with custom entries gets the WeChat-bound check.
                            if ((loginSucRes == null || TextUtils.isEmpty(loginSucRes.getPhone()) || LoginConfig.isKgJumpUrl()) && checkBindAfterLogin) {
                                if (!hasBindPhone) {
                                    if (DialogShowTracker.canShow()) {
                                        if (loginSucRes != null && 1 == loginSucRes.getFirstLogin()) {
                                            SetOrBindPhoneActivity.startThirdFirstLogin(fragment.getContext(), true, true);
                                        } else {
                                            SetOrBindPhoneActivity.start(fragment.getContext(), true, "is_from_third_login");
                                        }
                                    }
                                } else if (hasCustomEntries) {
                                    AccountBindingChecker.checkWeChatIsBound(fragment.getContext(), true);
                                }
                            }
                            // Loading is hidden and the caller is notified after the bind
                            // decision, whether or not a screen was opened.
                            fragment.hideLoading();
                            loginResultHandlerRef.onSuccess(loginSucRes, loginType, loadInfo);

                        }
                    });
            // Runs right after subscribing, so the session is cleared before the io result
            // arrives.
            SessionManager.getInstance().clear();
        }
    };

    /**
     * Set to the error code string of the last failure.
     */
    private String pageSvar = "";

}
