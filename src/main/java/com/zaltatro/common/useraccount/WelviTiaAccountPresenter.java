/*
 * Binds a third-party login for partners 3, 92 and 93 after it has succeeded. The constructor
 * reads the partner id and a parcelled SimpleThirdEntity from the fragment arguments. bindAccount
 * passes that entity to a WelviTiaPresenter check, and onCreateNewAccount starts a forced
 * UserLogin third-party login with this presenter as result handler. The login callbacks set the
 * host activity's result and finish it. View callbacks go to the fragment obtained through
 * fragment.get(), which every use checks first. SimpleThirdEntity carries the third-party id,
 * token, open id, gender, type and checked flag through a Parcel.
 */
package com.zaltatro.common.useraccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.app.welvitia.ThirdBindingViewInterface;
import com.zaltatro.common.useraccount.entity.BindLocalAccountActivity;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import app.context2.AppState;
import app.auth.WelviTiaPresenter;
import loadinfo.LoadInfo2;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 三方登录成功后，绑定账号
 */
public class WelviTiaAccountPresenter extends BaseWelviTiaPresenter implements ThirdBindingViewInterface, UserLogin.LoginResultHandler {

    private String loginKey;
    private int partnerId;
    private WelviTiaPresenter welviTiaHelper;

    private SimpleThirdEntity thirdEntity;


    /**
     * Reads partner_id from the fragment arguments, and for partners 3, 92 and 93 also the
     * parcelled third_entity. A partnerId of 0 returns early, which leaves loginKey,
     * welviTiaHelper and thirdEntity null, so later calls must not rely on them.
     */
    @Deprecated
    public WelviTiaAccountPresenter(BindLocalAccountFragment fragment, String tag) {
        super(fragment);
        Bundle args = fragment.getArguments();
        partnerId = args.getInt("partner_id");
        if (partnerId == 0) {
            return;
        }
        loginKey = tag;
        welviTiaHelper = new WelviTiaPresenter(this);
        // Only these three partner ids read third_entity. Any other non-zero partner leaves
        // thirdEntity null.
        switch (partnerId) {
            case 3:
            case 92:
            case 93:
                thirdEntity = args.getParcelable("third_entity");
                break;
        }
    }

    @Override
    public void showError(int sslErrorCode, String message) {
        // fragment.get() may return null or another type, and instanceof rejects both.
        if (fragment.get() instanceof BindLocalAccountFragment) {
            ((BindLocalAccountFragment) fragment.get()).showError(sslErrorCode, message);
        }

    }

    @Override
    public void onBindResult(boolean isError, boolean readFromLocal, int what, String msg) {
        if (fragment.get() instanceof BindLocalAccountFragment) {
            ((BindLocalAccountFragment) fragment.get()).onBindResult(isError, readFromLocal, what, msg);
        }
        if (fragment.get() != null) {
            // Runs for any live fragment after the forward, whatever its type.
            AccountBindingChecker.checkIsPhoneBound(fragment.get().getContext());
        }
    }

    @Override
    public void onSuccess(UserData userData, int loginType, LoadInfo2 loadInfo) {
        Log.d("WelviTiaAccountPresent", "onLoginSucceed() called with: userData = [" + userData + "], loginType = [" + loginType + "]");
        if (loadInfo != null) {
            loadInfo.markSucceeded();
        }
        if (CommonEnvManager.isFlag42()) {
            // The gender report needs a login type of 3 and an entity. A negative gender, such as
            // the -1 set by the three-argument constructor, skips it.
            if (loginType == 3 && thirdEntity != null) {
                if (thirdEntity.gender >= 0) {
                    // The name defaults to the Weibo label, which covers partner 3. Partner 93
                    // gives "QQ" and 92 gives the WeChat label.
                    String loginName = "微博";
                    if (partnerId == 93) {
                        loginName = "QQ";
                    } else if (partnerId == 92) {
                        loginName = "微信";
                    }
                    // Gender 0 maps to the female label and 1 to the male label. Any other
                    // non-negative value maps to the undisclosed label.
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.JA)
                            .setSvar1(thirdEntity.gender == 0 ? "女" : (thirdEntity.gender == 1 ? "男" : "保密")).setSvar2(loginName));
                }
            }
            //获取三方头像，用于自动换头像
            if (loginType == 3) {
                String userWebPhotot = CommonEnvManager.getUserHeadUrl();
                // Replaces the head image only when the current one is empty or equals the fixed
                // default image URL. The replacement is the value stored under key 147, and only
                // if it is non-empty.
                if (TextUtils.isEmpty(userWebPhotot) || userWebPhotot.equals("http://images.example/icons/165/20160113/20160113180717663307.jpg")) {
                    String url = GlobalVariableAccess.getInstance().getStringOrDefault(147, "");
                    if (!TextUtils.isEmpty(url)) {
                        // observeOn moves the three settings writes onto the main thread.
                        Observable.just(url).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                            @Override
                            public void call(String url) {
                                CommonSettingPrefs.getInstance().setUserHeadUrl(url);
                                CommonEnvManager.setPreUserHeadUrl(url);
                                CommonSettingPrefs.getInstance().putUserHeadUrl(CommonEnvManager.getUserId() + "", url);
                            }
                        });
                    }
                }
            }
        }
        if (getAttachActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("userdata", userData);
            // The host finishes with RESULT_OK and no result extras. If the returned user has no
            // phone, the phone-binding check then runs, with its flag true when account type is 1.
            getAttachActivity().setResult(Activity.RESULT_OK);
            getAttachActivity().finish();
            if (userData != null) {
                if(TextUtils.isEmpty(userData.getPhone())){
                    AccountBindingChecker.checkPhoneBoundThirdLogin(getAttachActivity(), 1 == userData.getAccountType(), true);
                }
            }
        }
    }

    @Override
    public void onEmptyResponse(LoadInfo2 loadInfo) {
        Log.d("WelviTiaAccountPresent", "onLoginError() called");
        if (getAttachActivity() != null) {
            // Uses loadInfo's failure toast when available, otherwise a plain toast, then cancels
            // the host.
            String tips = "网络异常，请稍后重试";
            if (loadInfo != null) {
                loadInfo.showFailureToast(tips);
            } else {
                ToastUtil.showToast(getAttachActivity(), tips);
            }
            getAttachActivity().setResult(Activity.RESULT_CANCELED);
            getAttachActivity().finish();
        }
    }

    @Override
    public void onLoginComplete(boolean isAutoLogin, String username, String password, String uid, String token, LoadInfo2 loadInfo) {
        // Password and token are masked in the log.
        Log.d("WelviTiaAccountPresent", "onLoginSucceedForSSO() called with: isAutoLogin = [" + isAutoLogin + "], username = [" + username + "], password = [***], uid = [" + uid + "], token = [***]");
        if (loadInfo != null) {
            loadInfo.markSucceeded();
        }
        if (getAttachActivity() != null) {
            getAttachActivity().setResult(Activity.RESULT_OK);
            getAttachActivity().finish();
        }
    }

    @Override
    public void onFailure(UserData loginResult, LoadInfo2 loadInfo) {
        Log.d("WelviTiaAccountPresent", "onLoginFailed() called with: loginResult = [" + loginResult + "]");
        // On failure loadInfo is finished with finishAndRun(null) rather than marked succeeded.
        // The login result goes back under "user_data" with RESULT_CANCELED.
        if (loadInfo != null) {
            loadInfo.finishAndRun(null);
        }
        if (getAttachActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("user_data", loginResult);
            getAttachActivity().setResult(Activity.RESULT_CANCELED, intent);
            getAttachActivity().finish();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (fragment.get() != null) {
            fragment.get().dismissProgressDialog();
        }
    }

    @Override
    public SimpleThirdEntity getThirdEntity() {
        // Returns this presenter's own entity; the base-class result is discarded.
        super.getThirdEntity();
        return thirdEntity;
    }

    @Override
    void onCreateNewAccount() {
        // Needs thirdEntity set, which only the constructor does for partners 3, 92 and 93. The
        // static BindLocalAccountActivity flags configure the login before it starts.
        UserLogin userLogin = new UserLogin(loginKey);
        userLogin.setFragment(fragment.get());
        userLogin.setResultHandler(this);
        userLogin.setForceLogin(true);
        userLogin.setSkipSwitchReset(BindLocalAccountActivity.sFromVip);
        userLogin.setNeedReportJump(BindLocalAccountActivity.sFromGuide);
        if (!TextUtils.isEmpty(BindLocalAccountActivity.sSource)) {
            userLogin.setLoginSource(BindLocalAccountActivity.sSource);
        }
        userLogin.loginThirdParty(false, thirdEntity.userId, partnerId, thirdEntity.token, AppState.getContext(), 0l, 0l);
    }

    @Override
    public void bindAccount(UserData data, int signUpResult) {
        // Other partners do nothing. For the three handled partners, a null entity or null data
        // returns before any check.
        switch (partnerId) {
            case 3:
            case 92:
            case 93:
                if(thirdEntity == null || data == null)
                    return;
                welviTiaHelper.checkWelviTia(thirdEntity.userId, String.valueOf(partnerId), thirdEntity.token, thirdEntity.openId, true);
                break;
        }

    }

    @Override
    public Activity getAttachActivity() {
        // Returns null once the fragment is gone, which is why each caller checks before using it.
        if (fragment.get() != null) {
            return fragment.get().getActivity();
        }
        return null;
    }

    @Override
    public void showProgressDialog() {
        if (fragment.get() != null) {
            fragment.get().showProgressDialog();
        }
    }

    /**
     * writeToParcel and the Parcel constructor must keep the same field order: userId, token,
     * openId, gender, type, and then checked as 1 or 0.
     */
    public static class SimpleThirdEntity implements Parcelable{
        private SimpleThirdEntity(){}

        public SimpleThirdEntity(String userId, String token, String openId) {
            // Gender -1 marks it as unknown, so onSuccess skips the gender report for entities
            // built this way.
            this(userId, token, openId, -1);
        }
        public SimpleThirdEntity(String userId, String token, String openId, int gender) {
            this.userId = userId;
            this.token = token;
            this.openId = openId;
            this.gender = gender;
        }

        String userId;// 第三方账号
        String token;
        String openId;
        int gender;
        /**
         * Stays -1 until setType is called.
         */
        int type = -1;//用户登录类型

        /**
         * Reads fields in the exact order writeToParcel writes them, so a change to one must be
         * made in the other.
         */
        public SimpleThirdEntity(Parcel in) {
            userId = in.readString();
            token = in.readString();
            openId = in.readString();
            gender = in.readInt();
            type = in.readInt();
            checked = in.readInt() == 1;
        }

        public String getToken() {
            return token;
        }

        public String getOpenId() {
            return openId;
        }

        public String getUserId() {
            return userId;
        }

        public int getType() {
            return type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public int getGender() {
            return gender;
        }

        /**
         * Travels through the Parcel as an int, where 1 means true.
         */
        boolean checked = false;

        public SimpleThirdEntity setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        /**
         * @param type 用户登录类型
         */
        public SimpleThirdEntity setType(@NonNull int type) {
            this.type = type;
            return this;
        }

        public void setGender(int gender){
            this.gender = gender;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeString(token);
            dest.writeString(openId);
            dest.writeInt(gender);
            dest.writeInt(type);
            dest.writeInt(checked ? 1 : 0);
        }


        /**
         * Parcel and Bundle.getParcelable use this to rebuild the entity, as the presenter
         * constructor does with third_entity.
         */
        public static final Creator<SimpleThirdEntity> CREATOR = new Creator<SimpleThirdEntity>() {
            @Override
            public SimpleThirdEntity createFromParcel(Parcel in) {
                return new SimpleThirdEntity(in);
            }

            @Override
            public SimpleThirdEntity[] newArray(int size) {
                return new SimpleThirdEntity[size];
            }
        };

    }


}
