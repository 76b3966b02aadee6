/*
 * Presenter for the third-party registration and mobile-binding screens, built on the saved entity
 * from ThirdRegBasePresenter. It finds the check-mobile delegate through the view, reports
 * registration trace events, and syncs the avatar after a bind. syncAvatarOnBind reports the
 * provider gender, then applies the avatar URL that ThirdLoginHandler.updateAvatar stored in
 * global slot 147 while no user was logged in.
 */
package com.zaltatro.common.userinfo.thirdreg;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.WelviTiaAccountPresenter;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.context2.AppState;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import subscription.SubscriptionTracker;

/**
 * 检查手机号码和绑定注册相关mvp presenter
 */
public class ThirdRegCheckMobilePresenter<V extends KGThirdRegBaseDelegate<?>> extends ThirdRegBasePresenter<V> implements IRecHostCheckMobileListener {

    /**
     * Created in the constructor, so subclasses can use it without a null check.
     */
    protected SubscriptionTracker mobileChecker;
    protected KGThirdRegCheckMobileBindDelegate checkMobileDelegate;

    public ThirdRegCheckMobilePresenter(V view) {
        super(view);
        mobileChecker = SubscriptionTracker.create();
    }

    /**
     * Returns the proxy's result when supported; otherwise it returns the view's delegate, or null
     * once the view is gone.
     */
    @Override
    public KGThirdRegCheckMobileBindDelegate getCheckMobileBindDelegate() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 39792872590344L);
            if (proxyResult.isSupported) {
                return (KGThirdRegCheckMobileBindDelegate) proxyResult.result;
            }
        }
        return getView() == null ? null : getView().getCheckMobileBindDelegate();
    }

    /**
     * 第三方登录成功后同步头像并统计
     */
    public void syncAvatarOnBind(WelviTiaAccountPresenter.SimpleThirdEntity entity,@NonNull int loginType){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(entity, loginType, this, 39801462524938L).isSupported) {
            return;
        }
        // Runs only when environment flag 42 is set and loginType is 3; in every other case the
        // method does nothing.
        if (CommonEnvManager.isFlag42() && loginType == 3) {
            if (entity != null){
                int gender = entity.getGender();
                // A negative gender skips the report; 0, 1 and other values map to 女, 男 and 保密, as
                // in ThirdLoginHandler.
                if (gender >= 0){
                    String type = "";
                   // Entity types 93, 92 and 3 get the labels QQ, 微信 and 微博; any other type is
                   // reported with an empty label.
                   if (entity.getType() == 93) {
                        type = "QQ";
                    } else if (entity.getType() == 92) {
                        type = "微信";
                    } else if (entity.getType() == 3) {
                        type = "微博";
                    }
                    EasyTraceReporter.reportDefault(
                            new WidgetTraceTask(Function2Part1.THIRD_LOGIN_GENDER).setSvar1(gender == 0 ? "女" : (gender == 1 ? "男" : "保密")).setSvar2(type));
                }

            }
            String avatarUrl = CommonEnvManager.getUserHeadUrl();
            // Only an empty head URL or the default avatar URL is replaced, so an avatar the user
            // already has is kept.
            if (TextUtils.isEmpty(avatarUrl) || avatarUrl.equals("http://images.example/icon/default_avatar.jpg")) {
                // An empty stored value means no URL was stashed, and the update is skipped.
                String url = GlobalVariableAccess.getInstance().getStringOrDefault(147, "");
                if (!TextUtils.isEmpty(url)) {
                    // The three writes run on the main thread, whatever thread called this method.
                    Observable.just(url)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String url) {
                                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 39496519842315L).isSupported) {
                                        return;
                                    }
                                    CommonSettingPrefs.getInstance().setUserAvatarUrl(url);
                                    CommonEnvManager.setPreUserHeadUrl(url);
                                    CommonSettingPrefs.getInstance().saveUserAvatarUrl(CommonEnvManager.getUserId() + "", url);
                                }
                            });
                }
            }
        }
    }

    /**
     * 上报第三方注册统计
     */
    public void reportEvent(String cat, String label) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(cat, label, this, 39797167557641L).isSupported) {
            return;
        }
        // cat and label become svar1 and svar2 of a THIRD_REG_EVENT trace.
        EasyTraceReporter.reportDefault(
                new WidgetTraceTask(AppState.getContext(), EasyTraceEvent.THIRD_REG_EVENT).setSvar1(cat).setSvar2(label));
    }
}
