/*
 * A login panel that shows up to five login entries, gates each tap behind the fragment's
 * agreement checks, and starts the matching partner flow through its presenters. The presenters
 * call back through the ThirdLoginListener methods, which record state and post messages 5, 7 and
 * 51 to a ThirdLoginHandler on the activity's main looper. onLoginError builds a UserLogin whose
 * result goes to loginCallback, which runs the bind-phone check and then forwards to the caller's
 * LoginResultHandler. mPartnerId, set by each flow and callback, drives tracing, dialogs and
 * activity-result routing. initView must have run with a live fragment before entries, messages or
 * presenters are used, and release drops pending messages.
 */
package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import account.Badge;
import account.IdLabel;
import account.ShareCard;
import account.Song2;
import app.context2.AppState;
import app.carrier.terms.DialogShowTracker;
import login.presenter.FeatureGate;
import app.innertest.InnerTestLogin;
import loadinfo.LoadInfo2;
import app.account3.LoginConfig;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import reporting.StatisticsReporter;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.auth.SessionManager;
import app.stats.EasyTraceReporter;
import sdkinit.SdkInitializer;
import app.toast.CustomToast;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import app.download.event.WebEventAdapter;

import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.useraccount.AccountBindingChecker;
import com.zaltatro.common.useraccount.WelviTiaAccountPresenter;
import com.zaltatro.common.useraccount.WeChatBindPresenter;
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
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.datacollect.StarlinkReporter;
import com.zaltatro.datacollect.starlink.StarlinkEvent;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ThirdLoginViewV3 extends LinearLayout implements View.OnClickListener, ThirdLoginViewInterface, UserLogin.ThirdLoginListener {
    /**
     * The six entries are static and shared by every instance; each constructor rewrites iconResId
     * on weibo, qq, wechat, phone and kg, so a new view also changes the icons seen by views that
     * already exist.
     */
    public static final LoginEntry weiboEntry;
    public static final LoginEntry qqEntry;
    public static final LoginEntry wechatEntry;
    public static final LoginEntry phoneEntry;
    public static final LoginEntry kgEntry;
    public static final LoginEntry qrcodeEntry;
    /**
     * Re-read from OneClickLoginAb.getHasSimCard in the static block and in each constructor; it
     * only matters when isDefaultLayout() is false, where it picks between the two icon sets.
     */
    private static boolean useNewIcons;
    private View firstEntryView;
    private TextView firstLabel;
    private ImageButton firstIcon;
    private View secondEntryView;
    private TextView secondLabel;
    private ImageButton secondIcon;
    private View thirdEntryView;
    private TextView thirdLabel;
    private ImageButton thirdIcon;
    private View fourthEntryView;
    private TextView fourthLabel;
    private ImageButton fourthIcon;
    private View fifthEntryView;
    private TextView fifthLabel;
    private ImageButton fifthIcon;
    private TextView extraLabel;
    private View helperViewOne;
    private View helperViewTwo;
    private View bottomViewOne;
    private View bottomViewTwo;
    private View bottomViewThree;
    private View bottomViewFour;
    private View bottomViewFive;
    /**
     * Last failure code as a string, "" when the failing UserData was null; written only in
     * loginCallback.onFailure.
     */
    private String mErrorCode = "";
    /**
     * Only shouldBlockLogin reads this: page flag 2 shows the icon toast, any other value shows
     * the plain toast.
     */
    private int mCurrentPage = 0;
    /**
     * Weak references so a pending message or async callback does not keep the fragment or
     * activity alive; the handler and callbacks re-check get() before use.
     */
    private WeakReference<CommonBaseAccountFragment> fragmentRef;
    private WeakReference<FragmentActivity> activityRef;
    /**
     * Created in initView on the activity's main looper, so it stays null if initView found no
     * fragment; showTip, onLoginSuccess and onNeedBind assume it exists.
     */
    private ThirdLoginHandler handler;
    /**
     * Set only by onThirdLoginSuccess on a first login; message 5 then stops the partner
     * presenter, and isLoginInProgress reports it.
     */
    private boolean mLoginSucceeded = false;
    private boolean mFromFlexoWeb = false;
    private boolean mFromVipFragment = false;
    /**
     * Retry action built in onLoginError; the cooling-off dialog runs it on its positive button
     * and its negative button clears it.
     */
    private Runnable mPendingAction = null;
    private ThirdQQLoginPresenter qqLoginHelper;
    private ThirdLoginPresenter accountLoginHelper;
    private QQMusicLoginPresenter qyinLoginHelper;
    private WeChatLoginPresenter wechatLoginHelper;
    private WeChatBindPresenter userLoginHelper;
    /**
     * 0 until a flow or callback sets it. getTraceType maps 93 to qq, 3 to sina, 92 to weixin, 95
     * to qyin and 121 to account; any other value traces as "".
     */
    private int mPartnerId = 0;
    /**
     * Both are SystemClock.elapsedRealtime values: the start is stamped when a flow starts, the
     * end in onLoginError, and both go to loginThirdParty.
     */
    private long loginStartTime;
    private long loginEndTime;
    private OnActivityResult activityResultCallback;
    /**
     * The caller's handler; loginCallback below wraps it, hides loading first and forwards
     * onSuccess, onEmptyResponse and onFailure to it.
     */
    private UserLogin.LoginResultHandler loginResultHandler;
    private IKGFlexoWebEvent flexoWebEvent;
    /**
     * When false, loginCallback.onSuccess skips the bind-phone and WeChat-binding steps; initView
     * clears it for one specific source page.
     */
    private boolean mCheckBindAfterLogin = true;
    private UserLogin.LoginResultHandler loginCallback;
    /**
     * Defaults to weibo, qq and wechat; replaced by non-empty constructor entries or by
     * setEntries. refreshEntries shows at most the first five.
     */
    private LoginEntry[] mEntries;
    /**
     * Set together with mThirdEntity in onNeedBind; message 51 consumes both and
     * resets them.
     */
    private boolean mNotRegistered;
    /**
     * Message 51 writes the nickname as openId and the gender into this entity before handing it
     * to the registration flow.
     */
    private WelviTiaAccountPresenter.SimpleThirdEntity mThirdEntity;
    /**
     * When null, the registration args get false for the privacy flag.
     */
    private LoginPrivacyChecker privacyChecker;
    private String mSource;
    private String mSourcePage;
    private boolean mFromLocalAccount;
    private boolean mFromGuide;
    /**
     * One of the LoginPage values; getLoginPageSvar turns it into the svar1 label of the login
     * trace tasks.
     */
    private int mLoginPage;
    /**
     * Set false and then true inside the constructor, so it is true by the time initView runs;
     * onSuccess only runs the WeChat binding check when it is true.
     */
    private boolean mCanBindThird;
    /**
     * Mirrors isDefaultLayout() and decides whether findViews shows the header view.
     */
    private boolean mShowHeader;
    /**
     * Receives the phone, QR and kg-account entries, which dispatchLogin does not handle itself;
     * each call is skipped when this is null.
     */
    @Nullable
    private LoginClickListener mLoginClickListener;
    private OnLoginCancelListener mLoginCancelListener;
    /**
     * Called with the entry label after dispatchLogin handles each known entry.
     */
    ClickTraceListener mClickTraceListener;
    /**
     * Sees the "wechat" or "qq" trace task just before it is reported, so it can inspect or amend
     * it.
     */
    TraceInterceptor mTraceInterceptor;

    static {
        // Icon choice per entry: the default layout has its own set, otherwise the SIM flag picks
        // one of two sets. For example, with isDefaultLayout() false and getHasSimCard() true,
        // weibo gets drawableIdB. The phone label text also depends on the layout, and qrcode
        // always uses drawableIdK.
        OneClickLoginAb oneClickLoginAb = OneClickLoginAb.INSTANCE;
        useNewIcons = oneClickLoginAb.getHasSimCard();
        weiboEntry = new LoginEntry("weibo", R.string.str_weibo, oneClickLoginAb.isDefaultLayout() ? DrawableIds.drawableIdO : (useNewIcons ? DrawableIds.drawableIdB : DrawableIds.drawableIdC));
        qqEntry = new LoginEntry("qq", R.string.str_qq, oneClickLoginAb.isDefaultLayout() ? DrawableIds.drawableIdM : (useNewIcons ? DrawableIds.drawableIdr : DrawableIds.drawableIds));
        wechatEntry = new LoginEntry("wechat", R.string.str_wechat, oneClickLoginAb.isDefaultLayout() ? DrawableIds.drawableIdQ : (useNewIcons ? DrawableIds.drawableIdz : DrawableIds.drawableIdA));
        phoneEntry = new LoginEntry("phone", oneClickLoginAb.isDefaultLayout() ? R.string.str_phone_num : R.string.str_phone_msg, oneClickLoginAb.isDefaultLayout() ? DrawableIds.drawableIdL : (useNewIcons ? DrawableIds.drawableIdp : DrawableIds.drawableIdq));
        kgEntry = new LoginEntry("kg", R.string.str_kg_account, oneClickLoginAb.isDefaultLayout() ? DrawableIds.drawableIdJ : (useNewIcons ? DrawableIds.drawableIdn : DrawableIds.drawableIdo));
        qrcodeEntry = new LoginEntry("qrcode", R.string.str_qr_scan, DrawableIds.drawableIdK);
    }

    /**
     * Sends nickname and login type for the current user; message 51 runs it on the fragment's
     * work looper or on its own thread so it stays off the main thread. The second argument
     * message 51 passes is the gender value it read from the result.
     */
    private static class UserInfoUpdateTask implements Runnable {
        private String nickname;
        private int loginType;

        public UserInfoUpdateTask(String nickname, int loginType) {
            this.nickname = nickname;
            this.loginType = loginType;
        }

        @Override
        public void run() {
            // Does nothing unless a user is logged in, so no preference is saved either.
            if (CommonEnvManager.isLoggedIn()) {
                UpdateUserInfoResponse response = new UpdateUserInfoResponse();
                UpdateUserInfo updateInfo = new UpdateUserInfo();
                // An empty nickname is left unset, so only the login type is sent.
                if (!TextUtils.isEmpty(this.nickname)) {
                    updateInfo.setNickname(this.nickname);
                }
                updateInfo.setLoginType(String.valueOf(this.loginType));
                // Saved before the request, so the preference holds the new type even when the
                // modify call fails.
                CommonSettingPrefs.getInstance().saveLoginType(this.loginType);
                // Only status 1 counts as success and posts IdLabel(2, nickname) on the EventBus;
                // any other status is only logged.
                if (response.modify(String.valueOf(CommonEnvManager.getUserId()), updateInfo).status == 1) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("login_by_openlat", "UserInfoModifyProtocol--success" + this.nickname);
                    }
                    EventBus.getDefault().post(new IdLabel(2, this.nickname));
                    return;
                } else if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("login_by_openlat", "UserInfoModifyProtocol--failded" + this.nickname);
                }
            }
        }
    }

    /**
     * Every message is dropped when the fragment or activity is gone. It handles 5 (stop the
     * partner presenter after registration or first login), 7 (tip string) and 51 (login result);
     * other codes are ignored.
     */
    public class ThirdLoginHandler extends SafeHandler {
        public ThirdLoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            CommonBaseAccountFragment fragment = ThirdLoginViewV3.this.fragmentRef.get();
            if (fragment != null) {
                final FragmentActivity activity = ThirdLoginViewV3.this.activityRef.get();
                if (activity != null) {
                    switch (msg.what) {
                        case 5:
                            // Follow-up for accounts that are not registered yet or log in for the first time
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    CommonBaseAccountFragment fragment = ThirdLoginViewV3.this.fragmentRef.get();
                                    if (fragment != null) {
                                        FragmentActivity activity = ThirdLoginViewV3.this.activityRef.get();
                                        if (activity != null) {
                                            // The partner id is saved as the last login partner
                                            // before the condition below, so it is saved even when
                                            // no presenter is stopped.
                                            CommonSettingPrefs.getInstance().setLastLoginPartnerId(ThirdLoginViewV3.this.mPartnerId);
                                            // The presenter is stopped only when the account still
                                            // needs registration, a first login succeeded, or the
                                            // current account tag equals the last one; partners
                                            // other than 92 and 93 do nothing here.
                                            if (ThirdLoginViewV3.this.mNotRegistered || ThirdLoginViewV3.this.mLoginSucceeded || CommonSettingPrefs.getInstance().getCurrentAccountTag().equals(CommonSettingPrefs.getInstance().getLastAccountTag())) {
                                                switch (ThirdLoginViewV3.this.mPartnerId) {
                                                    case 92:
                                                        ThirdLoginViewV3.this.wechatLoginHelper.cancelAuth();
                                                        return;
                                                    case 93:
                                                        // For 93 the env flag is set even when qqLoginHelper
                                                        // is null; only the stop call is guarded.
                                                        CommonEnvManager.setFlag17(true);
                                                        if (ThirdLoginViewV3.this.qqLoginHelper != null) {
                                                            ThirdLoginViewV3.this.qqLoginHelper.stop();
                                                            return;
                                                        }
                                                        return;
                                                    default:
                                                        return;
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                            return;
                        case 7:
                            // The tip string posted by showTip; any other object type is ignored.
                            Object obj = msg.obj;
                            if (obj instanceof String) {
                                String str = (String) obj;
                                if (CommonEnvManager.isLoggedIn()) {
                                    String url = CommonEnvManager.getUserHeadUrl();
                                    // Only replace an empty or default avatar
                                    if (TextUtils.isEmpty(url) || url.equals("http://img.example/icon/default_avatar.jpg")) {
                                        CommonSettingPrefs.getInstance().setUserHeadUrl(str);
                                        CommonEnvManager.setPreUserHeadUrl(str);
                                        // The per-user key is the user id turned into a string by
                                        // concatenation with "".
                                        CommonSettingPrefs.getInstance().putUserHeadUrl("" + CommonEnvManager.getUserId(), str);
                                        return;
                                    }
                                    return;
                                }
                                // With nobody logged in the string goes into GlobalVariableAccess
                                // slot 147 instead of the avatar settings.
                                GlobalVariableAccess.getInstance().setString(147, str);
                                return;
                            }
                            return;
                        case 51:
                            // A first third-party login opened from the embedded web page is
                            // reported with that page's title extra before the result is read.
                            if (activity.getIntent() != null && ThirdLoginViewV3.this.mFromFlexoWeb) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("FlexoLogin", "内嵌页第三方首次登录");
                                }
                                ThirdLoginViewV3.this.flexoWebEvent.reportEvent5(activity.getIntent().getStringExtra("title_from_flexoweb_key"));
                            }
                            // Defaults used when msg.obj is none of the three result types: an
                            // empty nickname and gender 1.
                            String nickname = "";
                            int gender = 1;
                            // Each result type stores the two values in different getters. For
                            // example, a Badge with label "x" and rank 2 becomes
                            // UserInfoUpdateTask("x", 2).
                            if (msg.obj instanceof Song2) {
                                Song2 song = (Song2) msg.obj;
                                nickname = song.getAlbum();
                                gender = song.getRank();
                            } else if (msg.obj instanceof ShareCard) {
                                ShareCard info = (ShareCard) msg.obj;
                                nickname = info.getShareUrl();
                                gender = info.getType();
                            } else if (msg.obj instanceof Badge) {
                                Badge info2 = (Badge) msg.obj;
                                nickname = info2.getLabel();
                                gender = info2.getRank();
                            }
                            UserInfoUpdateTask updateTask = new UserInfoUpdateTask(nickname, gender);
                            // Without a work looper the update gets its own thread rather than the
                            // main looper, so the network call never blocks the UI.
                            if (fragment.getWorkLooper() == null) {
                                new NamedRunnableThread(updateTask, "cloud_login_temp").start();
                            } else {
                                new SafeHandler(fragment.getWorkLooper()).post(updateTask);
                            }
                            // Only a login that onNeedBind marked as not registered continues to
                            // registration; a registered user's result stops after the update
                            // task.
                            if (ThirdLoginViewV3.this.mNotRegistered && ThirdLoginViewV3.this.mThirdEntity != null) {
                                ThirdLoginViewV3.this.mThirdEntity.setOpenId(nickname);
                                ThirdLoginViewV3.this.mThirdEntity.setGender(gender);
                                Bundle params = KGThirdRegBindPhoneActivity.buildArgs(ThirdLoginViewV3.this.mFromGuide, ThirdLoginViewV3.this.mFromVipFragment, ThirdLoginViewV3.this.mSource, ThirdLoginViewV3.this.mSourcePage, ThirdLoginViewV3.this.privacyChecker != null && ThirdLoginViewV3.this.privacyChecker.isPrivacyAccepted());
                                // handleNewThirdReg returning false means the new registration
                                // screen was not started, so the older bind screen is opened for
                                // result with request code 5678.
                                if (!KGThirdRegBindPhoneActivity.handleNewThirdReg((Context) ThirdLoginViewV3.this.activityRef.get(), ThirdLoginViewV3.this.mThirdEntity, params, true)) {
                                    BindLocalAccountActivity.updateLoginInfo(ThirdLoginViewV3.this.mFromGuide, ThirdLoginViewV3.this.mFromVipFragment, ThirdLoginViewV3.this.mSource, ThirdLoginViewV3.this.mSourcePage, ThirdLoginViewV3.this.mFromLocalAccount);
                                    BindLocalAccountActivity.startWelviTiaForResult((Activity) ThirdLoginViewV3.this.activityRef.get(), ThirdLoginViewV3.this.mPartnerId, ThirdLoginViewV3.this.mThirdEntity, 5678);
                                } else if (DebugLog.getReportLogEnabled()) {
                                    DebugLog.logDebug("ThirdLoginHandler: handleNewThirdReg,跳转到新的注册绑定流程");
                                }
                                // Loading is hidden and both fields are reset, so a later message
                                // 51 does not start registration again with a stale entity.
                                ThirdLoginViewV3.this.onLoginCancel();
                                ThirdLoginViewV3.this.mNotRegistered = false;
                                ThirdLoginViewV3.this.mThirdEntity = null;
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
            }
        }
    }

    interface ClickTraceListener {
        void onClickTrace(String name);
    }

    /**
     * A login option: label is one of the strings dispatchLogin switches on ("weibo", "qq",
     * "wechat", "phone", "kg", "qrcode"), and the two ids are string and drawable resources.
     * Fields are public and mutable because the constructor rewrites iconResId on the shared
     * instances.
     */
    public static class LoginEntry {
        public String label;
        public int textResId;
        public int iconResId;

        public LoginEntry(String label, int textResId2, int iconResId2) {
            this.label = label;
            this.textResId = textResId2;
            this.iconResId = iconResId2;
        }
    }

    /**
     * Its answer becomes the privacy flag in the registration args built by message 51.
     */
    public interface LoginPrivacyChecker {

        boolean isPrivacyAccepted();
    }

    public interface OnLoginCancelListener {

        void onLoginCancel();
    }

    /**
     * Entries that open another screen: dispatchLogin calls onQrLogin for "qrcode", onAccountLogin
     * for "kg" and onPhoneLogin for "phone".
     */
    public interface LoginClickListener {

        void onPhoneLogin();

        void onQrLogin();

        void onAccountLogin();
    }

    /**
     * type is "wechat" or "qq"; loginWithWechat and loginWithQq call it before the task is
     * reported.
     */
    public interface TraceInterceptor {
        void onTrace(String type, FunctionTraceTask task);
    }

    /**
     * Values for setLoginPage: getLoginPageSvar maps 0, 1 and 2 to page labels and any other value
     * to "".
     */
    public @interface LoginPage {
        int LOGIN_PAGE_CLOUD = 0;
        int LOGIN_PAGE_QUICK = 1;
        int LOGIN_PAGE_MSG = 2;
    }

    /**
     * Fallback thread for the user-info update when the fragment has no work looper; a null target
     * makes run do nothing.
     */
    private static class NamedRunnableThread extends Thread {
        private Runnable target;

        public NamedRunnableThread(Runnable target2, String name) {
            super(name);
            this.target = target2;
        }

        @Override
        public void run() {
            if (this.target != null) {
                this.target.run();
            }
        }
    }

    public interface OnCompleteInfoListener {
    }

    /**
     * Order matters: the shared icons and default entries are set first, loginCallback is built,
     * and initView last inflates the layout and creates the handler and presenters. The fragment
     * must already be attached to an activity.
     */
    public ThirdLoginViewV3(CommonBaseAccountFragment fragment, final UserLogin.LoginResultHandler loginResultHandler2, String loginEntry, String sourePage, LoginEntry... entries) {
        super(fragment.getContext());
        OneClickLoginAb oneClickLoginAb = OneClickLoginAb.INSTANCE;
        // Re-reading the A/B values here keeps the shared entries matched to the current settings
        // rather than those seen when the class loaded.
        useNewIcons = oneClickLoginAb.getHasSimCard();
        weiboEntry.iconResId = oneClickLoginAb.isDefaultLayout() ? DrawableIds.drawableIdO : (useNewIcons ? DrawableIds.drawableIdB : DrawableIds.drawableIdC);
        qqEntry.iconResId = oneClickLoginAb.isDefaultLayout() ? DrawableIds.drawableIdM : (useNewIcons ? DrawableIds.drawableIdr : DrawableIds.drawableIds);
        wechatEntry.iconResId = oneClickLoginAb.isDefaultLayout() ? DrawableIds.drawableIdQ : (useNewIcons ? DrawableIds.drawableIdz : DrawableIds.drawableIdA);
        phoneEntry.iconResId = oneClickLoginAb.isDefaultLayout() ? DrawableIds.drawableIdL : (useNewIcons ? DrawableIds.drawableIdp : DrawableIds.drawableIdq);
        kgEntry.iconResId = oneClickLoginAb.isDefaultLayout() ? DrawableIds.drawableIdJ : (useNewIcons ? DrawableIds.drawableIdn : DrawableIds.drawableIdo);
        // Default set used when no entries are passed; initView keeps it for null or empty
        // varargs.
        this.mEntries = new LoginEntry[]{weiboEntry, qqEntry, wechatEntry};
        this.mCanBindThird = false;
        this.mShowHeader = oneClickLoginAb.isDefaultLayout();
        // Wraps the caller's handler: it adds event reporting, session clearing, the bind-phone
        // check and the deleted or cooling-off account dialogs before forwarding.
        this.loginCallback = new UserLoginResultHandler() {

            // Account type given to the recovery dialog: partner 93 gives "qq", 92 gives "wx", any
            // other partner gives "other".
            private String getLoginTypeName() {
                if (ThirdLoginViewV3.this.mPartnerId == 93) {
                    return "qq";
                }
                if (ThirdLoginViewV3.this.mPartnerId == 92) {
                    return "wx";
                }
                return "other";
            }

            // Display label passed to the cooling-off dialog as its statistic variable, chosen by
            // the same partner ids.
            private String getLoginTypeLabel() {
                if (ThirdLoginViewV3.this.mPartnerId == 93) {
                    return "QQ";
                }
                if (ThirdLoginViewV3.this.mPartnerId == 92) {
                    return "微信";
                }
                return "其他";
            }

            private void showLoginDialog(Activity activity) {
                AccountRecoverDialog dialog = new AccountRecoverDialog(activity);
                dialog.setAccountType(this.getLoginTypeName());
                dialog.askShow();
            }

            private void clearPendingAction() {
                ThirdLoginViewV3.this.mPendingAction = null;
            }

            // If the current activity is already destroyed, the top fragment's activity hosts the
            // dialog instead. Confirming runs mPendingAction, which repeats the login; cancelling
            // clears it so no stale retry remains.
            private void showBindAccountDialog() {
                Activity activity = this.getCurrentActivity();
                if (activity.isDestroyed() && TopFragmentProvider.getCurrentFragment() != null) {
                    activity = TopFragmentProvider.getCurrentFragment().getActivity();
                }
                AccountCancelCoolingDialog dialog = new AccountCancelCoolingDialog(activity);
                dialog.setStatisticVar(this.getLoginTypeLabel());
                dialog.setPositiveCallback(ThirdLoginViewV3.this.mPendingAction);
                dialog.setNegativeCallback(() -> {
                    this.clearPendingAction();
                });
                dialog.askShow();
            }

            // The recovery dialog is posted to the main looper because failure callbacks may come
            // from another thread; a null activity skips it.
            private void onDeletedAccountLoginError() {
                Activity activity = this.getCurrentActivity();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("ThirdLoginView_DELETEACC", "onDeletedAccountLoginError, activity:" + activity);
                }
                if (activity != null) {
                    new SafeHandler(Looper.getMainLooper()).post(() -> {
                        this.showLoginDialog(activity);
                    });
                }
            }

            @Override
            public void onSuccess(UserData userData, int loginResultCode, LoadInfo2 loadInfo) {
                ThirdLoginViewV3.this.reportLoginEvent(true, "");
                Observable.just((Object) null).map(o -> {
                    FragmentActivity activity = ThirdLoginViewV3.this.activityRef.get();
                    if (activity == null) {
                        return true;
                    }
                    if (LoginConfig.isCheckBindMobile()) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("acc_login", "CommonLoginResult.onLoginSucceed checkBind disableKgCheckBindMobile");
                        }
                        return true;
                    }
                    return new GetBindPhoneProtocol().getBindPhone(activity).isBindMobile;
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean needBind) {
                        CommonBaseAccountFragment fragment = ThirdLoginViewV3.this.fragmentRef.get();
                        if (fragment != null && ThirdLoginViewV3.this.loginResultHandler != null) {
                            if (LoginConfig.isCheckBindMobile()) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("acc_login", "CommonLoginResult.onLoginSucceed disableKgCheckBindMobile");
                                }
                            } else if ((userData == null || TextUtils.isEmpty(userData.getBindPhone()) || LoginConfig.isKgJumpUrl()) && ThirdLoginViewV3.this.mCheckBindAfterLogin) {
                                if (!needBind) {
                                    if (DialogShowTracker.shouldShow() && !FeatureGate.INSTANCE.isEnabled()) {
                                        if (1 == userData.getFirstLogin()) {
                                            SetOrBindPhoneActivity.startThirdFirstLogin(fragment.getContext(), true, true);
                                        } else {
                                            SetOrBindPhoneActivity.start(fragment.getContext(), true, "is_from_third_login");
                                        }

                                    }
                                } else if (ThirdLoginViewV3.this.mCanBindThird) {
                                    AccountBindingChecker.checkWeChatIsBound(fragment.getContext(), true);
                                }
                            }
                            // Loading is hidden and the caller is told only after the bind
                            // decision, and only when both the fragment and the caller's handler
                            // are still there.
                            fragment.hideLoading();
                            ThirdLoginViewV3.this.loginResultHandler.onSuccess(userData, loginResultCode, loadInfo);
                        }
                    }
                });
                // Runs right after subscribing, so the session is cleared before the io check
                // finishes.
                SessionManager.getInstance().clear();
            }

            @Override
            public void onEmptyResponse(LoadInfo2 loadInfo) {
                SessionManager.getInstance().clear();
                CommonBaseAccountFragment fragment = ThirdLoginViewV3.this.fragmentRef.get();
                if (fragment != null && ThirdLoginViewV3.this.loginResultHandler != null) {
                    fragment.hideLoading();
                    ThirdLoginViewV3.this.loginResultHandler.onEmptyResponse(loadInfo);
                }
            }

            @Override
            public void onLoginComplete(boolean success, String userType, String nickname, String userHeadUrl, String userGender, LoadInfo2 loadInfo) {
                SessionManager.getInstance().clear();
                CommonBaseAccountFragment fragment = ThirdLoginViewV3.this.fragmentRef.get();
                if (fragment != null) {
                    fragment.hideLoading();
                }
            }

            @Override
            public void onFailure(UserData userData, LoadInfo2 loadInfo) {
                SessionManager.getInstance().clear();
                CommonBaseAccountFragment fragment = ThirdLoginViewV3.this.fragmentRef.get();
                if (fragment != null && ThirdLoginViewV3.this.loginResultHandler != null) {
                    String errorCode = userData == null ? "" : String.valueOf(userData.getErrorCode());
                    fragment.hideLoading();
                    ThirdLoginViewV3.this.mErrorCode = errorCode;
                    ThirdLoginViewV3.this.reportLoginEvent(false, errorCode);
                    ThirdLoginViewV3.this.loginResultHandler.onFailure(userData, loadInfo);
                    if (!"34351".equals(errorCode) || LoginConfig.isIgnoreKgErrorCode("34351")) {
                        if ("34373".equals(errorCode)) {
                            new SafeHandler(Looper.getMainLooper()).post(() -> {
                                this.showBindAccountDialog();
                            });
                        }
                    } else {
                        onDeletedAccountLoginError();
                    }
                }
            }

            @Override
            public Activity getCurrentActivity() {
                return ThirdLoginViewV3.this.getAttachActivity();
            }

        };
        this.mCanBindThird = true;
        initView(fragment, loginResultHandler2, loginEntry, sourePage, entries);
    }

    /**
     * These four labels need the general agreement in dispatchLogin; "phone" and "kg" skip that
     * check.
     */
    private boolean isThirdPartyLogin(String loginEntry) {
        return TextUtils.equals(loginEntry, "qq") || TextUtils.equals(loginEntry, "wechat") || TextUtils.equals(loginEntry, "weibo") || TextUtils.equals(loginEntry, "qrcode");
    }

    @Override
    public boolean isLoginInProgress() {
        return this.mLoginSucceeded;
    }

    /**
     * Caches the entry containers, labels and icons of the inflated layout. refreshEntries
     * null-checks the fourth and fifth containers, but not the first three.
     */
    private void findViews() {
        findViewById(ViewIds.viewIdn2).setVisibility(this.mShowHeader ? View.VISIBLE : View.GONE);
        this.firstEntryView = findViewById(ViewIds.viewIdt1);
        this.secondEntryView = findViewById(ViewIds.viewIdN1);
        this.thirdEntryView = findViewById(ViewIds.viewIde2);
        this.fourthEntryView = findViewById(ViewIds.viewIdf0);
        this.fifthEntryView = findViewById(ViewIds.viewIdd0);
        this.firstLabel = (TextView) findViewById(ViewIds.viewIdQ);
        this.secondLabel = (TextView) findViewById(ViewIds.viewIdS);
        this.thirdLabel = (TextView) findViewById(ViewIds.viewIdU);
        this.fourthLabel = (TextView) findViewById(ViewIds.viewIdO);
        this.fifthLabel = (TextView) findViewById(ViewIds.viewIdM);
        this.firstIcon = (ImageButton) findViewById(ViewIds.viewIdR);
        this.secondIcon = (ImageButton) findViewById(ViewIds.viewIdT);
        this.thirdIcon = (ImageButton) findViewById(ViewIds.viewIdV);
        this.fourthIcon = (ImageButton) findViewById(ViewIds.viewIdP);
        this.fifthIcon = (ImageButton) findViewById(ViewIds.viewIdN);
        this.extraLabel = (TextView) findViewById(ViewIds.viewIdm2);
        this.helperViewOne = findViewById(ViewIds.viewIdk2);
        this.helperViewTwo = findViewById(ViewIds.viewIdl2);
        this.bottomViewOne = findViewById(ViewIds.viewIdl0);
        this.bottomViewTwo = findViewById(ViewIds.viewIdp0);
        this.bottomViewThree = findViewById(ViewIds.viewIdq0);
        this.bottomViewFour = findViewById(ViewIds.viewIdo0);
        this.bottomViewFive = findViewById(ViewIds.viewIdn0);
    }

    /**
     * When the fragment is already null, nothing is set up: activityRef, handler, presenters and
     * activityResultCallback all stay null. The layout has to be inflated before findViews, and
     * findViews has to run before refreshEntries.
     */
    private void initView(CommonBaseAccountFragment fragment, UserLogin.LoginResultHandler loginResultHandler2, String loginEntry, String sourePage, @androidx.annotation.Nullable LoginEntry[] entries) {
        this.fragmentRef = new WeakReference<>(fragment);
        if (this.fragmentRef.get() != null) {
            SdkInitializer.init();
            this.mSourcePage = sourePage;
            this.activityRef = new WeakReference<>(this.fragmentRef.get().getActivity());
            this.loginResultHandler = loginResultHandler2;
            LayoutInflater.from(getContext()).inflate(OneClickLoginAb.INSTANCE.isDefaultLayout() ? LayoutIds.layoutIdb : LayoutIds.layoutIdc, this);
            findViews();
            if (entries != null && entries.length > 0) {
                mEntries = entries;
            }
            refreshEntries();
            // The fragment must be a UserLoginAndRegFragmentV3, otherwise this cast throws
            // ClassCastException.
            userLoginHelper = new WeChatBindPresenter((UserLoginAndRegFragmentV3) fragment);
            // Uses the activity's main looper, so every handler message runs on the UI thread even
            // when posted from a worker thread such as onNeedBind.
            this.handler = new ThirdLoginHandler(this.activityRef.get().getMainLooper());
            this.qqLoginHelper = new ThirdQQLoginPresenter(this, this.mSourcePage);
            this.accountLoginHelper = new ThirdLoginPresenter(this, this.mSourcePage);
            this.qyinLoginHelper = new QQMusicLoginPresenter(this, this.mSourcePage);
            this.wechatLoginHelper = new WeChatLoginPresenter(this, this.mSourcePage);
            // One specific source page turns off the after-login bind-phone step.
            if ("免费模式登录弹窗".equals(this.mSourcePage)) {
                setCheckBindAfterLogin(false);
            }
            // Activity results are routed only while partner 93 is active; the host must fetch
            // this callback through getOnActivityResult and pass its results along.
            this.activityResultCallback = new OnActivityResult() {
                @Override
                public void onActivityResult(int i, int i2, Intent intent) {
                    if (ThirdLoginViewV3.this.mPartnerId == 93) {
                        ThirdLoginViewV3.this.qqLoginHelper.handleActivityResult(i, i2, intent);
                    }
                }
            };
        }
    }

    /**
     * Repeats the login with calm support on; the pending retry action calls this, using the start
     * and end times current at the moment of the retry.
     */
    private void doLogin(UserLogin userLogin, String token, int partnerId, String openId) {
        userLogin.setCalmSupport(true);
        userLogin.loginThirdParty(false, token, partnerId, openId, AppState.getContext(), this.loginStartTime, this.loginEndTime);
    }

    /**
     * Needs initView to have run, because refreshEntries uses the cached views; an empty array
     * hides every entry.
     */
    public void setEntries(LoginEntry... entries) {
        this.mEntries = entries;
        refreshEntries();
    }

    /**
     * Every container is hidden first, then the first min(length, 5) entries are bound and shown
     * in order. For example, two entries show the first two containers, and adjustEntryWidth then
     * gives each 90dp.
     */
    private void refreshEntries() {
        this.firstEntryView.setVisibility(View.GONE);
        this.thirdEntryView.setVisibility(View.GONE);
        this.secondEntryView.setVisibility(View.GONE);
        View view = this.fourthEntryView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        View view2 = this.fifthEntryView;
        if (view2 != null) {
            view2.setVisibility(View.GONE);
        }
        if (this.mEntries.length > 0) {
            bindEntry(this.mEntries[0], this.firstEntryView, this.firstIcon, this.firstLabel);
            this.firstEntryView.setVisibility(View.VISIBLE);
        }
        if (this.mEntries.length > 1) {
            bindEntry(this.mEntries[1], this.secondEntryView, this.secondIcon, this.secondLabel);
            this.secondEntryView.setVisibility(View.VISIBLE);
        }
        if (this.mEntries.length > 2) {
            bindEntry(this.mEntries[2], this.thirdEntryView, this.thirdIcon, this.thirdLabel);
            this.thirdEntryView.setVisibility(View.VISIBLE);
        }
        if (this.mEntries.length > 3 && this.fourthEntryView != null) {
            bindEntry(this.mEntries[3], this.fourthEntryView, this.fourthIcon, this.fourthLabel);
            this.fourthEntryView.setVisibility(View.VISIBLE);
        }
        if (this.mEntries.length > 4 && this.fifthEntryView != null) {
            bindEntry(this.mEntries[4], this.fifthEntryView, this.fifthIcon, this.fifthLabel);
            this.fifthEntryView.setVisibility(View.VISIBLE);
        }
        adjustEntryWidth(90);
    }

    /**
     * Only in the non-default layout and with exactly two entries are the two containers resized;
     * other counts keep the layout's widths.
     */
    private void adjustEntryWidth(int width) {
        if (!OneClickLoginAb.INSTANCE.isDefaultLayout()) {
            if (this.mEntries.length == 2) {
                setViewWidth(this.firstEntryView, width);
                setViewWidth(this.secondEntryView, width);
            }
        }
    }

    /**
     * The width is in dp and converted to pixels for the layout params.
     */
    private void setViewWidth(View view, int width) {
        int pxWidth = DeviceInfoUtils.dpToPx(getContext(), width);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = pxWidth;
        view.setLayoutParams(params);
    }

    private void bindEntry(LoginEntry entry, View container, ImageButton iconView, TextView labelView) {
    }

    /**
     * Marks the quick-login agreement as checked before calling dispatchLogin again; without this
     * the re-entry would show the confirm dialog again.
     */
    private void continueLoginAfterCheck(CommonBaseAccountFragment fragment, String loginType) {
        fragment.setAgreeCmccChecked(true);
        dispatchLogin(loginType);
    }

    /**
     * Sets both agreement flags, so the re-entered dispatchLogin passes the general and the
     * quick-login checks.
     */
    private void continueLoginAfterBind(CommonBaseAccountFragment fragment, String loginType) {
        fragment.setAgreeChecked(true);
        fragment.setAgreeCmccChecked(true);
        dispatchLogin(loginType);
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        FragmentActivity activity = this.activityRef.get();
        if (activity != null) {
            if (!InnerTestLogin.startInnerTestLogin(activity, false)) {
                CommonBaseAccountFragment fragment = this.fragmentRef.get();
                if (fragment != null) {
                    if (!fragment.isAgreeChecked()) {
                        ToastUtil.showToast(activity, R.string.login_enable_kugou_new_copyright);
                    } else if ("weibo".equals(tag)) {
                        CommonSettingPrefs.getInstance().setLastLoginPartnerId(3);
                        StatisticsReporter.report(new KeywordTask(activity, EasyTraceEvent.WEIBO_LOGIN).setAbsSvar3(this.mSourcePage));
                        this.loginStartTime = SystemClock.elapsedRealtime();
                        SdkInitializer.init();
                        startWeiboFlow();
                    }
                }
            }
        }
    }

    /**
     * Sets partner 92 before calling the presenter, so later callbacks and tracing treat the login
     * as WeChat.
     */
    public void startWechatFlow() {
        this.mPartnerId = 92;
        this.wechatLoginHelper.stop();
        CommonBaseAccountFragment fragment = this.fragmentRef.get();
        if (fragment != null) {
            fragment.copyrightConfirmed = true;
        }
    }

    private void startWeiboFlow() {
    }

    private void startAccountFlow() {
        this.mPartnerId = 121;
        if (this.accountLoginHelper != null) {
            this.accountLoginHelper.startAuthLogin();
            CommonBaseAccountFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.copyrightConfirmed = true;
            }
        }
    }

    private void startQqFlow() {
        this.mPartnerId = 93;
        if (this.qqLoginHelper != null) {
            this.qqLoginHelper.destroy();
            CommonBaseAccountFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.copyrightConfirmed = true;
            }
        }
    }

    private void startQyinFlow() {
        this.mPartnerId = 95;
        if (this.qyinLoginHelper != null) {
            this.qyinLoginHelper.startLogin();
            CommonBaseAccountFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.copyrightConfirmed = true;
            }
        }
    }

    /**
     * Returns true, which blocks the login, when the fragment or activity is gone, or after
     * showing the no-network toast. Only isLegacySpecialDevice returns false. A toast failure is
     * logged, and the login is still blocked.
     */
    private boolean shouldBlockLogin() {
        CommonBaseAccountFragment fragment = this.fragmentRef.get();
        if (fragment == null) {
            return true;
        }
        FragmentActivity activity = this.activityRef.get();
        if (activity == null) {
            return true;
        }
        if (SystemUtils.isLegacySpecialDevice(activity)) {
            return false;
        }
        try {
            if (this.mCurrentPage == 2) {
                CustomToast.makeIconToastByRes(AppState.getContext(), -1, R.string.kg_no_network, 1).show();
            } else {
                ToastUtil.showToast(AppState.getContext(), R.string.kg_no_network);
            }
        } catch (Throwable e) {
            DebugLog.logErrorFormatted("loginPre", e, "toast err");
        }
        return true;
    }

    /**
     * Builds the login event with the trace type. For example, a failure with code "34373" under
     * partner 92 gives type "weixin", is_auto_login "0", fs "0" and reason "34373"; a success
     * omits reason.
     */
    private void reportLoginEvent(boolean fs, String reason) {
        StarlinkEvent event = StarlinkEvent.create("login").putField("type", getTraceType()).putField("is_auto_login", "0").putField("fs", fs ? "1" : "0");
        if (!fs) {
            event.putField("reason", reason);
        }
        StarlinkReporter.report(event);
    }

    /**
     * Display name for partners 93, 3 and 92; any other id gives "".
     */
    private String getPartneridString() {
        if (this.mPartnerId == 93) {
            return "QQ";
        }
        if (this.mPartnerId == 3) {
            return "微博";
        }
        if (this.mPartnerId == 92) {
            return "微信";
        }
        return "";
    }

    /**
     * Trace type for the Starlink login event; unknown partner ids give "".
     */
    private String getTraceType() {
        if (this.mPartnerId == 93) {
            return "qq";
        }
        if (this.mPartnerId == 3) {
            return "sina";
        }
        if (this.mPartnerId == 92) {
            return "weixin";
        }
        if (this.mPartnerId == 95) {
            return "qyin";
        }
        if (this.mPartnerId == 121) {
            return "account";
        }
        return "";
    }

    @Override
    public void onLoginCancel() {
        if (this.fragmentRef.get() != null) {
            this.fragmentRef.get().hideLoading();
        }
    }

    @Override
    public void showLoading() {
        if (this.mLoginCancelListener != null) {
            this.mLoginCancelListener.onLoginCancel();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        FragmentActivity activity = this.activityRef.get();
        if (activity != null) {
            if (activity.getIntent() != null && this.mFromFlexoWeb) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("FlexoLogin", "内嵌页第三方登录成功");
                }
                getmIKGFlexoWebEvent().reportEvent6(activity.getIntent().getStringExtra("title_from_flexoweb_key"));
            }
        }
    }

    public void startLoginByType(String loginType) {
        if (!shouldBlockLogin()) {
            if ("qq".equals(loginType)) {
                startQqFlow();
            } else if ("sina".equals(loginType)) {
                SdkInitializer.init();
                startWeiboFlow();
            } else if ("weixin".equals(loginType)) {
                startWechatFlow();
            }
            CommonBaseAccountFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.copyrightConfirmed = true;
            }
        }
    }

    public void dispatchLogin(String loginEntry) {
        final CommonBaseAccountFragment fragment = this.fragmentRef.get();
        if (fragment != null) {
            if (!"kg".equals(loginEntry)) {
                if (fragment.isQuickLoginCopyrightVisible()) {
                    if (!fragment.isCmccChecked()) {
                        fragment.showCopyrightConfirm(new RegBaseFragment.OnCopyrightConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                ThirdLoginViewV3.this.continueLoginAfterCheck(fragment, loginEntry);
                            }
                        });
                        return;
                    }
                } else if (isThirdPartyLogin(loginEntry) && !fragment.isAgreeChecked()) {
                    fragment.showCopyrightConfirm(new RegBaseFragment.OnCopyrightConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            ThirdLoginViewV3.this.continueLoginAfterBind(fragment, loginEntry);
                        }
                    });
                    return;
                }
            }
            fragment.copyrightConfirmed = true;
            int c;
            switch (loginEntry) {
                case "qrcode":
                    c = 0;
                    break;
                case "wechat":
                    c = 1;
                    break;
                case "kg":
                    c = 2;
                    break;
                case "qq":
                    c = 3;
                    break;
                case "phone":
                    c = 4;
                    break;
                case "weibo":
                    c = 5;
                    break;
                default:
                    c = -1;
                    break;
            }
            switch (c) {
                case 0:
                    if (this.mLoginClickListener != null) {
                        this.mLoginClickListener.onQrLogin();
                    }
                    ClickTraceListener loginPageClose = this.mClickTraceListener;
                    if (loginPageClose != null) {
                        loginPageClose.onClickTrace(loginEntry);
                        return;
                    }
                    return;
                case 1:
                    // Cleared so the UserLogin built in onLoginError does not set the
                    // local-account pending flag for this fresh login.
                    this.mFromLocalAccount = false;
                    loginWithWechat();
                    EasyTraceReporter.reportDefault(new ChannelTask(EasyTraceCodes.LOGIN_AUTH_SUCCESS).setFt("微信授权成功"));
                    ClickTraceListener loginPageClose2 = this.mClickTraceListener;
                    if (loginPageClose2 != null) {
                        loginPageClose2.onClickTrace(loginEntry);
                        return;
                    }
                    return;
                case 2:
                    // The account screen belongs to the listener; this view only traces the click.
                    if (this.mLoginClickListener != null) {
                        this.mLoginClickListener.onAccountLogin();
                    }
                    ClickTraceListener loginPageClose3 = this.mClickTraceListener;
                    if (loginPageClose3 != null) {
                        loginPageClose3.onClickTrace(loginEntry);
                    }
                    EasyTraceReporter.reportDefault(new ChannelTask(EasyTraceCodes.LOGIN_CLICK).setFt("点击账号密码登录"));
                    return;
                case 3:
                    this.mFromLocalAccount = false;
                    loginWithQq();
                    EasyTraceReporter.reportDefault(new ChannelTask(EasyTraceCodes.LOGIN_AUTH_SUCCESS).setFt("QQ授权成功"));
                    ClickTraceListener loginPageClose4 = this.mClickTraceListener;
                    if (loginPageClose4 != null) {
                        loginPageClose4.onClickTrace(loginEntry);
                        return;
                    }
                    return;
                case 4:
                    if (this.mLoginClickListener != null) {
                        this.mLoginClickListener.onPhoneLogin();
                    }
                    ClickTraceListener loginPageClose5 = this.mClickTraceListener;
                    if (loginPageClose5 != null) {
                        loginPageClose5.onClickTrace(loginEntry);
                        return;
                    }
                    return;
                case 5:
                    this.mFromLocalAccount = false;
                    loginWithWeibo();
                    EasyTraceReporter.reportDefault(new ChannelTask(EasyTraceCodes.LOGIN_CLICK).setFt("点击微博登录"));
                    EasyTraceReporter.reportDefault(new ChannelTask(EasyTraceCodes.LOGIN_AUTH_SUCCESS).setFt("微博授权成功"));
                    ClickTraceListener loginPageClose6 = this.mClickTraceListener;
                    if (loginPageClose6 != null) {
                        loginPageClose6.onClickTrace(loginEntry);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * An inner test login that starts replaces the whole flow. Otherwise partner 92 is saved as
     * last partner, the trace task goes through the interceptor and is reported, and the start
     * time is stamped before the flow begins.
     */
    public void loginWithWechat() {
        FragmentActivity activity = this.activityRef.get();
        if (!InnerTestLogin.startInnerTestLogin(activity, false)) {
            CommonSettingPrefs.getInstance().setLastLoginPartnerId(92);
            FunctionTraceTask task = new KeywordTask(activity, EasyTraceEvent.WECHAT_LOGIN).setSvar1(getLoginPageSvar()).setAbsSvar3(this.mSourcePage);
            if (this.mTraceInterceptor != null) {
                this.mTraceInterceptor.onTrace("wechat", task);
            }
            StatisticsReporter.report(task);
            this.loginStartTime = SystemClock.elapsedRealtime();
            startWechatFlow();
        }
    }

    /**
     * Same order as loginWithWechat with partner 3, but no interceptor; the SDK is initialised
     * before the flow starts.
     */
    public void loginWithWeibo() {
        FragmentActivity activity = this.activityRef.get();
        if (!InnerTestLogin.startInnerTestLogin(activity, false)) {
            CommonSettingPrefs.getInstance().setLastLoginPartnerId(3);
            StatisticsReporter.report(new KeywordTask(activity, EasyTraceEvent.WEIBO_LOGIN).setSvar1(getLoginPageSvar()).setAbsSvar3(this.mSourcePage));
            this.loginStartTime = SystemClock.elapsedRealtime();
            SdkInitializer.init();
            startWeiboFlow();
        }
    }

    /**
     * Saves partner 121 and stamps the start time, with no trace report.
     */
    public void startAccountLogin() {
        if (!InnerTestLogin.startInnerTestLogin(this.activityRef.get(), false)) {
            CommonSettingPrefs.getInstance().setLastLoginPartnerId(121);
            this.loginStartTime = SystemClock.elapsedRealtime();
            startAccountFlow();
        }
    }

    /**
     * The interceptor sees the task before partner 93 is saved and before the task is reported.
     */
    public void loginWithQq() {
        FragmentActivity activity = this.activityRef.get();
        if (!InnerTestLogin.startInnerTestLogin(activity, false)) {
            FunctionTraceTask task = new KeywordTask(activity, EasyTraceEvent.QQ_LOGIN).setSvar1(getLoginPageSvar()).setAbsSvar3(this.mSourcePage);
            if (this.mTraceInterceptor != null) {
                this.mTraceInterceptor.onTrace("qq", task);
            }
            CommonSettingPrefs.getInstance().setLastLoginPartnerId(93);
            StatisticsReporter.report(task);
            this.loginStartTime = SystemClock.elapsedRealtime();
            startQqFlow();
        }
    }

    /**
     * Saves partner 95 and stamps the start time, with no trace report.
     */
    public void loginWithQyin() {
        if (!InnerTestLogin.startInnerTestLogin(this.activityRef.get(), false)) {
            CommonSettingPrefs.getInstance().setLastLoginPartnerId(95);
            this.loginStartTime = SystemClock.elapsedRealtime();
            startQyinFlow();
        }
    }

    /**
     * Page label used as svar1 in the login trace tasks; an unknown page gives "".
     */
    private String getLoginPageSvar() {
        if (this.mLoginPage == 0) {
            return "账号登录页";
        }
        if (this.mLoginPage == 1) {
            return "一键登录页";
        }
        if (this.mLoginPage == 2) {
            return "手机号登录页";
        }
        return "";
    }

    @Override
    public void showTip(String tip) {
        this.handler.removeMessages(7);
        Message msg = Message.obtain();
        msg.what = 7;
        msg.obj = tip;
        this.handler.sendMessage(msg);
    }

    @Override
    public void onLoginSuccess(Object result) {
        this.handler.removeMessages(51);
        Message msg = Message.obtain();
        msg.what = 51;
        msg.obj = result;
        this.handler.sendMessage(msg);
    }

    @Override
    @WorkerThread
    public void onNeedBind(UserData userData, int partnerId, WelviTiaAccountPresenter.SimpleThirdEntity thirdEntity, boolean fromLocal) {
        Log.d("ThirdLogin", "onAccountNotRegistered() called with: userData = [" + userData + "]");
        this.mNotRegistered = true;
        this.mPartnerId = partnerId;
        this.mThirdEntity = thirdEntity;
        this.mFromLocalAccount = fromLocal;
        this.handler.removeMessages(5);
        this.handler.sendEmptyMessage(5);
    }

    @Override
    public void onLoginError(int partnerId, String token, String openId) {
        this.mPartnerId = partnerId;
        this.loginEndTime = SystemClock.elapsedRealtime();
        UserLogin userLogin = new UserLogin(this.mSourcePage);
        userLogin.setFragment(this.fragmentRef.get());
        userLogin.setResultHandler(this.loginCallback);
        userLogin.setThirdLoginListener(this);
        userLogin.setSkipSwitchReset(this.mFromVipFragment);
        userLogin.setNeedReportJump(this.mFromGuide);
        userLogin.setWelviTiaPending(this.mFromLocalAccount);
        if (LoginConfig.isKgForceLogin()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("acc_login", "CommonLoginResult.completeInfoActivity disableKgForceLogin");
            }
            userLogin.setForceLogin(false);
        } else {
            userLogin.setForceLogin(true);
        }
        if (!TextUtils.isEmpty(this.mSource)) {
            userLogin.setLoginSource(this.mSource);
        }
        FragmentActivity activity = this.activityRef.get();
        // Without an activity neither the retry action nor the login is started.
        if (activity != null) {
            // Kept so the login can be retried from the cooling-off dialog
            this.mPendingAction = new Runnable() {
                @Override
                public void run() {
                    ThirdLoginViewV3.this.doLogin(userLogin, token, partnerId, openId);
                }
            };
            userLogin.loginThirdParty(false, token, partnerId, openId, AppState.getContext(), this.loginStartTime, this.loginEndTime);
        }
    }

    @Override
    public void onThirdLoginSuccess(UserData userData, int partnerId) {
        this.mPartnerId = partnerId;
        if (userData.getFirstLogin() == 1) {
            this.mLoginSucceeded = true;
            this.handler.removeMessages(5);
            this.handler.sendEmptyMessage(5);
        }
    }

    /**
     * Hides loading once the WeChat presenter reports success while partner 92 is active.
     */
    public void retryWechatIfReady() {
        if (this.wechatLoginHelper.isLoginSuccess() && this.mPartnerId == 92) {
            onLoginCancel();
        }
    }

    @Override
    public float getTopFadingEdgeStrength() {
        return super.getTopFadingEdgeStrength();
    }

    /**
     * When a null event is passed, getmIKGFlexoWebEvent later creates the adapter lazily.
     */
    public void setFlexoWebEvent(boolean isFromFlexoWeb, IKGFlexoWebEvent kgFlexoWebEvent) {
        this.mFromFlexoWeb = isFromFlexoWeb;
        this.flexoWebEvent = kgFlexoWebEvent;
    }

    /**
     * Null when initView found no fragment.
     */
    public OnActivityResult getOnActivityResult() {
        return this.activityResultCallback;
    }

    @Override
    public FragmentActivity getAttachActivity() {
        return this.activityRef.get();
    }

    public void resetView() {
    }

    public void setIsFromVIPFragment(boolean isComeFromVIPFragment) {
        this.mFromVipFragment = isComeFromVIPFragment;
    }

    public int getPartnerid() {
        return this.mPartnerId;
    }

    /**
     * Overrides the partner id read by tracing, the handler's message 5 and activity-result
     * routing.
     */
    public void setPartnerid(int partnerid) {
        this.mPartnerId = partnerid;
    }

    /**
     * Removing every message and callback first keeps the handler from touching the view after
     * release; each presenter that exists is then released and loading is hidden.
     */
    public void release() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.qqLoginHelper != null) {
            this.qqLoginHelper.start();
        }
        if (this.accountLoginHelper != null) {
            this.accountLoginHelper.cancelAuth();
        }
        if (this.qyinLoginHelper != null) {
            this.qyinLoginHelper.release();
        }
        if (this.wechatLoginHelper != null) {
            this.wechatLoginHelper.release();
        }
        onLoginCancel();
    }

    public void setCheckBindAfterLogin(boolean checkBindAfterLogin) {
        this.mCheckBindAfterLogin = checkBindAfterLogin;
    }

    /**
     * Creates a WebEventAdapter for the current activity on first use and reuses it afterwards.
     */
    public IKGFlexoWebEvent getmIKGFlexoWebEvent() {
        if (this.flexoWebEvent == null) {
            this.flexoWebEvent = new WebEventAdapter(this.activityRef.get());
        }
        return this.flexoWebEvent;
    }

    /**
     * Expects a LoginPage value; others trace as an empty page label.
     */
    public void setLoginPage(@LoginPage int page) {
        this.mLoginPage = page;
    }

    public void setLoginPrivacyChecker(LoginPrivacyChecker checker) {
        this.privacyChecker = checker;
    }

    public void setmSource(String mSource2) {
        this.mSource = mSource2;
    }

    public String getmSource() {
        return this.mSource;
    }

    public void setFromGuide(boolean fromGuide) {
        this.mFromGuide = fromGuide;
    }

    /**
     * The guide page's look: the header label in the smaller text size, as ThirdLoginView's
     * updateTitleTextSize does for its title.
     */
    public void showGuideStyle() {
        // The dimension is already in pixels, so the unit is COMPLEX_UNIT_PX and the size is not
        // scaled again; a null label is skipped.
        if (this.extraLabel != null) {
            this.extraLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.zaltatro.common.R.dimen.text11Size));
        }
    }

    public void setLoginCancelListener(OnLoginCancelListener loginCancelListener) {
        this.mLoginCancelListener = loginCancelListener;
    }

    public void setLoginClickListener(LoginClickListener loginClickListener) {
        this.mLoginClickListener = loginClickListener;
    }

    public void setFromLocalAccount(boolean fromLocalAccount) {
        this.mFromLocalAccount = fromLocalAccount;
    }

    /**
     * 2 makes shouldBlockLogin show the icon toast.
     */
    public void setCurrentPage(int pageFlag) {
        this.mCurrentPage = pageFlag;
    }

    @Override
    public void showKGProgressDialog(int iOuterDialogStyle) {
        if (this.fragmentRef.get() != null) {
            this.fragmentRef.get().showKGProgressDialog(iOuterDialogStyle);
        }
    }
}
