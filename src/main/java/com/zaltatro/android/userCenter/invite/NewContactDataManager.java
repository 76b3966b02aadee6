/*
 * Loads registered users from the phone contacts on a background thread, marks which are already
 * followed or newly recommended, stores them, and tells listeners whether the load succeeded.
 * loadContacts builds an RxJava Observable whose subscribe step runs fetchRegisteredUsers on the
 * io scheduler, with results observed on the main thread. fetchRegisteredUsers first fetches and
 * persists the follow list through loadFollowInfo, then fetches contact users, marks them against
 * the follow list and the previously saved list, and replaces the saved list. Completion ends in
 * notifyLoadSuccess and failure in notifyLoadError, each setting the status field before calling
 * every listener.
 */
package com.zaltatro.android.userCenter.invite;

import android.annotation.SuppressLint;

import app.contact.GuestItem;
import app.contact.GuestListLoader;
import app.user.CommonEnvManager;

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.userCenter.UserInfo2;
import com.zaltatro.common.userCenter.UserInfoRelationDao;
import com.zaltatro.common.userCenter.UserInfoResult;
import com.zaltatro.common.userCenter.protocol.FollowListProtocol;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import contact.ContactRequestException;
import contact.FollowCache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 新的通讯录好友列表数据管理类
 *
 * @see #loadContacts()
 */
public class NewContactDataManager {

    private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1L);

    /**
     * Holds a RequestStatus value; the code here writes 0, 2 and 3 through setStatus.
     */
    @RequestStatus
    private int status = 0;

    /**
     * Called in insertion order by notifyLoadSuccess and notifyLoadError.
     */
    private List<OnDataLoadListener> listeners = new ArrayList<>();

    //==============================Method========================================================

    private NewContactDataManager() {
        init();
    }

    /**
     * The holder class defers creating the instance until getInstance first touches it, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final NewContactDataManager INSTANCE = new NewContactDataManager();
        static NewContactDataManager get() {
            return INSTANCE;
        }
    }

    public static NewContactDataManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 279851480170525L);
            if (proxyResult.isSupported) {
                return (NewContactDataManager) proxyResult.result;
            }
        }
        return SingletonHolder.get();
    }

    private void init() {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 279855775137822L).isSupported;
        }
    }

    private boolean isNullOrEmpty(List list) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(list, this, 279984624158748L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return list == null || list.isEmpty();
    }

    private void logUpload(String desc) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(desc, this, 279881544942108L).isSupported) {
            return;
        }
        if (DebugLog.isEnabled) {
            DebugLog.logInfoWithStack("通讯录上传", desc);
        }
    }

    private void notifyLoadError(Throwable e) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(e, this, 280001804028440L).isSupported) {
            return;
        }
        if (SystemUtils.isFlagEnabled()) {
            return;
        }
        // Status 3 records the failure before each listener's onError3 is called.
        setStatus(3);
        if (!isNullOrEmpty(listeners)) {
            for (OnDataLoadListener l : listeners) {
                l.onError3(e);
            }
        }
    }

    private UserInfoResult loadFollowInfo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 279941674485274L);
            if (proxyResult.isSupported) {
                return (UserInfoResult) proxyResult.result;
            }
        }
        if (SystemUtils.isFlagEnabled()) {
            return null;
        }
        // Whatever comes back, including a failed result, is passed to saveFollowResult before
        // being returned to the caller.
        final UserInfoResult userInfoResult = new FollowListProtocol().fetchFollowList(0);
        saveFollowResult(userInfoResult);
        return userInfoResult;
    }

    private void notifyLoadSuccess() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 279997509060639L).isSupported) {
            return;
        }
        if (SystemUtils.isFlagEnabled()) {
            return;
        }
        // Status becomes 2 when the follow cache reports loaded data for the current user,
        // otherwise it goes back to 0.
        if (!FollowCache.getInstance().hasLoaded(CommonEnvManager.getUserId())) {
            setStatus(0);
        } else {
            setStatus(2);
        }
        if (!isNullOrEmpty(listeners)) {
            for (OnDataLoadListener l : listeners) {
                l.onLoaded();
            }
        }
    }

    private void saveFollowResult(UserInfoResult result) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(result, this, 279945969452571L).isSupported) {
            return;
        }
        if (SystemUtils.isFlagEnabled()) {
            return;
        }
        // Nothing is recorded when the result or its user list is null.
        if (result != null && result.getUserInfos() != null) {
            final long count = UserInfoRelationDao.bulkInsertUserInfo2(result.getUserInfos(), CommonEnvManager.getUserId(), 1);
            // Update time and version advance only when the server list is empty or at least one
            // row was inserted, e.g. 5 users with 0 inserted leaves them unchanged; the synced
            // flag is set either way.
            if (result.getUserInfos().size() == 0 || count > 0L) {
                CommonSettingPrefs.getInstance().setFollowUpdateTime(System.currentTimeMillis());
                CommonSettingPrefs.getInstance().setFollowVersion(result.getVersion());
            }
            CommonSettingPrefs.getInstance().setFollowListSynced(true);
        }
    }

    private void fetchRegisteredUsers(Subscriber<? super List<GuestItem>> e) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(e, this, 279898724811800L).isSupported) {
            return;
        }
        /**
         * 1.上传通讯录数据成功后，调用其他接口。
         * 2.调用关注接口，获取我的关注列表
         */
        logUpload("上传通讯录数据成功后开始调用其他接口");
        if (SystemUtils.isFlagEnabled()) {
            return;
        }

        final UserInfoResult followResult = loadFollowInfo();

        // Status code 1 is the only success accepted; a null or other result fails the subscriber
        // with ContactRequestException code 2 and stops before the contact fetch.
        if (followResult == null || followResult.getStatusCode() != 1) {
            logUpload("调用获取我的关注用户接口失败了");
            e.onError(new ContactRequestException(2, "get user follow fail"));
            return;
        }
        logUpload("调用获取我的关注用户接口成功了");

        ContactRegisterUserFetcher fetcher = new ContactRegisterUserFetcher();
        // APM timing under key 42337 starts just before the fetch, and reportLoadResult records
        // the outcome under the same key.
        AutoApmStatsPrimary.getInstance().begin("42337");
        final ContactRegisterUserFetcher.ContactRegisterResult fetchResult = fetcher.fetchContactRegisterUsers(CommonEnvManager.getUserId());
        reportLoadResult(fetchResult, "42337");
        if (fetchResult.isSuccess()) {

            logUpload("调用list_user_by_mid接口成功");
            List<GuestItem> users = fetchResult.users;

            //标记是否已经关注过
            for (GuestItem user : users) {
                // A contact user counts as followed when any follow entry's user id, turned into a
                // string, equals its KgId as a string, e.g. follow id 1001 and KgId 1001 give
                // true.
                boolean match = false;
                for (UserInfo2 follow : followResult.getUserInfos()) {
                    String followUserId = String.valueOf(follow.getUserid());
                    String receivedFriendId = String.valueOf(user.getKgId());
                    if (followUserId.equals(receivedFriendId)) {
                        match = true;
                        break;
                    }
                }
                user.setFollowedFlag(match);
            }

            //标记是否新推荐好友（根据上次推荐列表）
            boolean hasNewUsers = false;
            // The previous saved list must be read here, before deleteByUserId below replaces it.
            List<GuestItem> oldItems = GuestListLoader.queryByUserId(CommonEnvManager.getUserId());
            // With no previous list, no new flag is set and hasNewUsers stays false, so a first
            // load never reports new friends.
            if (!isNullOrEmpty(oldItems)) {
                outerLoop:
                for (GuestItem newUser : users) {
                    // Followed users are skipped, so their new flag keeps whatever value it
                    // already had.
                    if (newUser.isFollowed()) {
                        continue;
                    }
                    for (GuestItem oldUser : oldItems) {
                        if (oldUser.getKgId() == newUser.getKgId()) {
                            newUser.setNewFlag(false);
                            // Found in the old list, so not new; the labelled continue moves
                            // straight to the next contact user.
                            continue outerLoop;
                        }
                    }
                    newUser.setNewFlag(true);
                    hasNewUsers = true;
                }
            }

            //上报推荐好友添加事件
            if (hasNewUsers) {
                BackgroundServiceUtil.reportEvent(FunctionPart1.CONTACT_NEW_FRIEND);
            }

            //每个用户只上报一次
            final long userId = CommonEnvManager.getUserId();
            final FollowCache followCache = FollowCache.getInstance();
            // FollowCache tracks per user whether this first-load event was sent, so it fires once
            // per user id.
            if (!followCache.hasReported(userId)) {
                followCache.setReported(userId, true);
                BackgroundServiceUtil.reportEvent(FunctionPart1.CONTACT_FRIEND_FIRST_LOAD);
            }

            //保存存储
            GuestListLoader.deleteByUserId(userId);
            GuestListLoader.bulkInsert(users);

            // Emits the marked list and completes; the subscriber's onCompleted then reports
            // success on the main thread.
            e.onNext(users);
            e.onCompleted();
        } else {
            logUpload("调用list_user_by_mid接口失败！！！");
            e.onError(new ContactRequestException(2, "get contact register user fail"));
        }
    }

    //==============================Main Method=======================================================

    /**
     * 加载通讯录中已注册的用户
     */
    @SuppressLint("RxJava subscribe异常处理")
    public void loadContacts() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 279890134876702L).isSupported) {
            return;
        }
        if (SystemUtils.isFlagEnabled()) {
            return;
        }

        // subscribeOn(io) runs fetchRegisteredUsers off the main thread, and observeOn(mainThread)
        // delivers onNext, onCompleted and onError on the main thread, so listeners run there.
        rx.Observable
                .create(new Observable.OnSubscribe<List<GuestItem>>() {
                    @Override
                    public void call(Subscriber<? super List<GuestItem>> e) {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(e, this, 279641026769948L).isSupported) {
                            return;
                        }
                        // When fetchRegisteredUsers returns early because the flag is enabled, the
                        // onCompleted below still ends the stream, and notifyLoadSuccess then
                        // returns at its own flag check.
                        fetchRegisteredUsers(e);
                        e.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GuestItem>>() {

                    @Override
                    public void onNext(List<GuestItem> users) {
                        if (SwordSwitches.switches3 != null) {
                            boolean isSupported = SwordProxy.proxy1Arg(users, this, 280134948016159L).isSupported;
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 280130653048862L).isSupported) {
                            return;
                        }
                        notifyLoadSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from fetchRegisteredUsers, such as ContactRequestException,
                        // arrive here on the main thread.
                        setStatus(3);
                        notifyLoadError(e);
                    }
                });
    }

    /**
     * (非线程安全)
     */
    public void setStatus(@RequestStatus int status) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(status, this, 279864365072920L).isSupported) {
            return;
        }
        // Plain field write with no synchronization; the calls shown here reach it from the main
        // thread through the subscriber.
        this.status = status;
    }

    /**
     * 上报结果
     */
    public static void reportLoadResult(ContactRegisterUserFetcher.ContactRegisterResult result, String apmKey) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(result, apmKey, null, 279894429843999L).isSupported) {
            return;
        }
        // A null result is recorded as a failure with fs 0 and te E1, and the event is sent at
        // once.
        if (null == result) {
            AutoApmStatsPrimary.getInstance().recordWithDetail(apmKey, "state", "0");
            AutoApmStatsPrimary.getInstance().recordWithDetail(apmKey, "fs", "0");
            AutoApmStatsPrimary.getInstance().recordWithDetail(apmKey, "te", "E1");
            AutoApmStatsPrimary.getInstance().recordWithDetail(apmKey, "position", "01");
            AutoApmStatsPrimary.getInstance().recordEvent(apmKey);
            return;
        }

        // Mapping: resultCode 200 with success gives state 1; 200 without success records
        // errorCode with te E2; any other code is recorded as fs with te E1 for 0 and E3
        // otherwise, e.g. 500 gives fs 500, te E3.
        if (result.resultCode == 200) {
            if (result.isSuccess()) {
                AutoApmStatsPrimary.getInstance().recordWithDetail(apmKey, "state", "1");
            } else {
                AutoApmStatsPrimary.getInstance().recordWithDetail(apmKey, "state", "0");
                AutoApmStatsPrimary.getInstance().recordWithDetail(apmKey, "fs", String.valueOf(result.errorCode));
                AutoApmStatsPrimary.getInstance().recordWithDetail(apmKey, "te", "E2");
                AutoApmStatsPrimary.getInstance().recordWithDetail(apmKey, "position", "01");
            }
        } else {
            AutoApmStatsPrimary.getInstance().recordWithDetail(apmKey, "state", "0");
            AutoApmStatsPrimary.getInstance().recordWithDetail(apmKey, "fs", String.valueOf(result.resultCode));
            AutoApmStatsPrimary.getInstance().recordWithDetail(apmKey, "te", result.resultCode == 0 ? "E1" : "E3");
            AutoApmStatsPrimary.getInstance().recordWithDetail(apmKey, "position", "01");
        }

        AutoApmStatsPrimary.getInstance().recordEvent(apmKey);
    }

    /**
     * 请求状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestStatus {
    }

    //==============================Callback=======================================================

    /**
     * 数据加载监听接口
     */
    public interface OnDataLoadListener {

        /**
         * Called on the main thread after a load completes, once the status has been updated.
         */
        void onLoaded();

        /**
         * Called on the main thread after a failed load, with the status already set to 3.
         */
        void onError3(Throwable e);

    }

}
