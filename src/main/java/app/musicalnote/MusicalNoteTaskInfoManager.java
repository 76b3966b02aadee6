/*
 * Keeps the current user's musical-note account info, chiefly the coin balance, in memory, mirrors
 * it to a per-user settings cache, and refreshes it from the network. init registers for login and
 * logout broadcasts and starts the first refresh; login triggers another refresh and logout clears
 * the state. doRequestUpdate is the one fetch path: it blocks overlapping runs with isUpdating and
 * alreadyUpdated under a shared lock, then on an io thread optionally loads the cache, fetches,
 * stores and publishes the result. Each change to the info posts an event on the default EventBus,
 * and an accepted fetch also pushes the balance to a web page as a JavaScript call string.
 */
package app.musicalnote;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.android.musicalnote.MusicalNoteTaskManager;
import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitorManager;
import com.zaltatro.android.musicalnote.entity.MusicalNoteInfo;
import com.zaltatro.android.mymusic.localmusic.staticclass.StaticBroadcastReceiver;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.account3.SubscriptionUtils;
import app.broadcast.BroadcastUtils;
import app.musicalnote2.MusicalNoteTasks;
import app.user.CommonEnvManager;
import ixvezo.Logger2;
import reward.LevelEventStub;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MusicalNoteTaskInfoManager {

    private static final String TAG = "MusicalNoteTaskInfoManager";

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile MusicalNoteTaskInfoManager instance;

    private StaticBroadcastReceiver staticReceiver;
    /**
     * Zero-length array used only as a monitor; it guards isUpdating, alreadyUpdated and the info
     * writes made in setMusicalNoteInfo and onLogout.
     */
    private final byte[] lock = new byte[0];
    /**
     * True from the moment doRequestUpdate claims a fetch until its subscriber or error handler
     * runs; while true, further fetch requests return early.
     */
    private boolean isUpdating;
    /**
     * Set once a fetched info is accepted; later non-forced requests are skipped until logout
     * resets it.
     */
    private boolean alreadyUpdated;
    private boolean initialized;
    /**
     * Set when a login arrives while MusicalNoteConfig says the feature cannot be shown; cleared
     * on logout.
     */
    private boolean pendingOpen;

    /**
     * getCoins and updateMusicalNote copy this to a local before use, so each call works on one
     * reference even if another thread replaces it.
     */
    private MusicalNoteInfo musicalNoteInfo;
    /**
     * The fetch in progress; unsubscribed before each new fetch and on logout.
     */
    private Subscription updateSubscription;

    /**
     * Handles the two actions registered in registerStaticReceiver: logout clears this manager
     * first and then the task manager, while login success passes the key_login_type extra (false
     * when absent) as the auto-login flag.
     */
    private final StaticBroadcastReceiver.StaticBroadcastReceiverCall loginReceiver =
            new StaticBroadcastReceiver.StaticBroadcastReceiverCall() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(context, intent, this, 306192514989594L);
                if (result.isSupported) {
                    return;
                }
            }
            String action = intent.getAction();
            if ("com.zaltatro.android.user_logout".equals(action)) {
                MusicalNoteTaskInfoManager.this.onLogout();
                MusicalNoteTaskManager.getInstance().clearOnLogout();
            } else if ("com.zaltatro.android.user_login_success".equals(action)) {
                MusicalNoteTaskInfoManager.this.onLogin(intent.getBooleanExtra("key_login_type", false));
            }
        }
    };

    private MusicalNoteTaskInfoManager() {

    }

    public static MusicalNoteTaskInfoManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 305986356556314L);
            if (result.isSupported) {
                return (MusicalNoteTaskInfoManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (MusicalNoteTaskInfoManager.class) {
                if (instance == null) {
                    instance = new MusicalNoteTaskInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the io thread inside doRequestUpdate before the network fetch, so cached info is
     * published first and replaced if the fetch is accepted. An empty cache string or a parse
     * failure leaves the info as it is, and a parsed info for a different user id is dropped by
     * setMusicalNoteInfo.
     */
    private void loadCache(long userId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(userId, this, 306007831392799L);
            if (result.isSupported) {
                return;
            }
        }
        String cacheStr = CommonSettingPrefs.getInstance().getMusicalNoteInfoCache(userId);
        MusicalNoteInfo info = null;
        if (!TextUtils.isEmpty(cacheStr)) {
            if (DebugLog.debugEnabled) {
                Logger2.logForce(TAG, "loadCache str:" + cacheStr);
            }
            try {
                info = new Gson().fromJson(cacheStr, MusicalNoteInfo.class);
            } catch (Exception e) {
                Logger2.logForce(TAG, "loadCache e:" + Log.getStackTraceString(e));
            }
        } else {
            if (DebugLog.debugEnabled) {
                Logger2.logForce(TAG, "loadCache no cache data");
            }
        }
        if (info != null) {
            setMusicalNoteInfo(info);
            if (DebugLog.debugEnabled) {
                Logger2.logForce(TAG, "loadCache success");
            }
        }
    }

    private void refreshH5Coins() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 306033601197085L);
            if (result.isSupported) {
                return;
            }
        }
        try {
            JSONObject object = new JSONObject();
            object.put("status", 1);
            object.put("coins", getCoins());
            // Example: with a balance of 120 the string calls the page's
            // musicNoteClientToWebRefreshCoins with {"status":1,"coins":120}; an unknown balance
            // is sent as -1.
            String str = "javascript:KgWebMobileCall.musicNoteClientToWebRefreshCoins(" + object.toString() + ")";
            MusicalNoteTaskMonitorManager.getInstance().notifyH5Progress(str);
        } catch (Exception e) {
            Logger2.logForce(TAG, "refreshH5Coins e:" + Log.getStackTraceString(e));
        }
    }

    private void registerStaticReceiver() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 306050781066777L);
            if (result.isSupported) {
                return;
            }
        }
        // Wraps loginReceiver and registers it for the login-success and logout actions; init is
        // the only caller here.
        staticReceiver = new StaticBroadcastReceiver(loginReceiver);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.user_login_success");
        intentFilter.addAction("com.zaltatro.android.user_logout");
        BroadcastUtils.registerLocalReceiver(staticReceiver, intentFilter);
    }

    public long getCoins() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305994946490908L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }
        // Returns -1 when the info, its data or its account is missing, for example before the
        // first load or after logout.
        MusicalNoteInfo info = musicalNoteInfo;
        if (info != null && info.getData() != null &&
                info.getData().getAccount() != null) {
            return info.getData().getAccount().getBalance_coins();
        }
        return -1;
    }

    //初始化，仅执行一次
    public void init() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305990651523611L);
            if (result.isSupported) {
                return;
            }
        }
        if (initialized) {
            return;
        }

        //任务中心请求延后1s
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(aLong, this, 306497457672217L);
                            if (result.isSupported) {
                                return;
                            }
                        }
                        // This task refresh runs one second after init, apart from the info update
                        // started at the end of init; timer errors go to the empty handler below.
                        MusicalNoteTaskManager.getInstance().refreshIfLoggedIn();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

        Logger2.logWithStack(TAG, "init");
        // The first update passes needLoadCache true, so the cached info is published before the
        // network reply arrives.
        initialized = true;
        registerStaticReceiver();
        updateMusicalNoteInfo(true, false);
    }

    public void onLogin(boolean isAutoLogin) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isAutoLogin, this, 306020716295194L);
            if (result.isSupported) {
                return;
            }
        }
        if (!isAutoLogin) {
            MusicalNoteTaskManager.getInstance().refreshTask();
        }
        // When the feature cannot be shown, no fetch is made and only the pending flag is
        // recorded.
        if (!MusicalNoteConfig.canShowMusicalNote()) {
            pendingOpen = true;
            if (DebugLog.debugEnabled) {
                Logger2.logForce(TAG, "login openMusicalNote false");
            }
            return;
        }
        Logger2.logForce(TAG, "login autoLogin:" + isAutoLogin);
        // An explicit login loads the cache before fetching, an auto login does not; neither is
        // forced, so both are skipped while a fetch runs or alreadyUpdated is still true.
        updateMusicalNoteInfo(!isAutoLogin, false);
    }

    public void onLogout() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 306029306229788L);
            if (result.isSupported) {
                return;
            }
        }
        Logger2.logForce(TAG, "logout");
        // Resets every flag and the info under one lock and posts an event so listeners see the
        // empty state; the running fetch subscription is also dropped.
        synchronized (lock) {
            isUpdating = false;
            alreadyUpdated = false;
            pendingOpen = false;
            musicalNoteInfo = null;
            EventBus.getDefault().post(new LevelEventStub());
            SubscriptionUtils.unsubscribeArray(updateSubscription);
        }
    }

    public boolean setMusicalNoteInfo(MusicalNoteInfo info) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(info, this, 306003536425502L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Rejects info whose base user id differs from the current user, such as a reply for a
        // user who has since logged out. Null info, or info lacking data or base, passes the check
        // and is stored.
        if (info != null && info.getData() != null &&
                info.getData().getBase() != null &&
                info.getData().getBase().getUserid() !=
                        CommonEnvManager.getUserId()) {
            Logger2.logForce(TAG, "setMusicalNoteInfo userid:" +
                    info.getData().getBase().getUserid() + ",curUserid:" +
                    CommonEnvManager.getUserId());
            return false;
        }
        // Stores the info and posts the event under the lock; returns true whenever the user check
        // passed.
        synchronized (lock) {
            musicalNoteInfo = info;
            EventBus.getDefault().post(new LevelEventStub());
            return true;
        }
    }

    /**
     * After the local adjustment, or its failure, the method ends by requesting a forced fetch
     * without cache load; that bypasses alreadyUpdated but is still skipped while another fetch
     * runs.
     */
    public void updateMusicalNote(@IntRange(to = Integer.MAX_VALUE) int type,
                                  @IntRange(to = Long.MAX_VALUE) long coins,
                                  @IntRange(to = Integer.MAX_VALUE) int taskid, boolean isH5) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(type, coins, taskid, isH5, this, 306042191131679L);
            if (result.isSupported) {
                return;
            }
        }
        Logger2.logForce(TAG, "updateMusicalNote type:" + type + ",coins:" + coins);
        try {
            // Type 1 also marks the task's reward as received in the monitor manager, whether or
            // not the feature can be shown.
            if (type == 1) {
                MusicalNoteTaskMonitorManager.getInstance().receiveReward2(taskid);
            }

            if (MusicalNoteConfig.canShowMusicalNote()) {
                //更新本地金额
                MusicalNoteInfo info = musicalNoteInfo;
                if (info != null) {
                    // The balance is adjusted locally before the server confirms: type 2 subtracts
                    // and type 1 adds, so 100 becomes 70 after a type 2 call with 30 coins, and
                    // other types keep it. An unknown balance starts from -1. A missing account or
                    // base throws and is caught below, which skips the cache write and the event.
                    long balanceCoins = getCoins();
                    if (type == 2) {
                        balanceCoins -= coins;
                    } else if (type == 1) {
                        balanceCoins += coins;
                    }
                    info.getData().getAccount().setBalance_coins(balanceCoins);
                    Logger2.logForce(TAG, "H5 updateMusicalNote info:" + info.toString());
                    CommonSettingPrefs.getInstance().setMusicalNoteInfoCache(new Gson().toJson(info),
                            info.getData().getBase().getUserid());
                }
                if (taskid == 23) {
                    CommonSettingPrefs.getInstance().setMusicalNoteTaskFlag(0);
                }
                EventBus.getDefault().post(new LevelEventStub());
            }
        } catch (Exception e) {
            Logger2.logForce(TAG, "updateMusicalNote e:" + Log.getStackTraceString(e));
        }
        //请求最新数据
        doRequestUpdate(false, true, isH5);
    }

    public void updateMusicalNoteFromJson(String json) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 306046486099480L);
            if (result.isSupported) {
                return;
            }
        }
        Logger2.logForce(TAG, "H5 updateMusicalNote json:" + json);
        try {
            // type and coins are required integers and taskid defaults to 0; a missing field or
            // bad JSON throws, and the whole update, including the follow-up fetch, is skipped.
            JSONObject object = new JSONObject(json);
            int type = object.getInt("type");
            int coins = object.getInt("coins");
            int taskid = object.optInt("taskid");
            updateMusicalNote(type, coins, taskid, true);
        } catch (Exception e) {
            //解析失败时忽略
        }
    }

    /**
     * Entry point for non-web callers; same as doRequestUpdate with isH5 false.
     */
    public void updateMusicalNoteInfo(boolean needLoadCache, boolean isForceUpdate) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(needLoadCache,
                    isForceUpdate, this, 306012126360600L);
            if (result.isSupported) {
                return;
            }
        }
        doRequestUpdate(needLoadCache, isForceUpdate, false);
    }

    public void doRequestUpdate(boolean needLoadCache, boolean isForceUpdate, boolean isH5) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(needLoadCache,
                    isForceUpdate, isH5, this, 306016421327897L);
            if (result.isSupported) {
                return;
            }
        }
        // Does nothing while logged out and leaves the flags as they are.
        if (!CommonEnvManager.isLoggedIn()) {
            return;
        }
        synchronized (lock) {
            // Check and claim happen in one locked block, so two callers cannot both start a
            // fetch. Example: with alreadyUpdated true, a call with isForceUpdate false returns
            // here, while a forced call goes on.
            if (isUpdating || (alreadyUpdated && !isForceUpdate)) {
                if (DebugLog.debugEnabled) {
                    Logger2.logForce(TAG, "updateMusicalNoteInfo isUpdateing:" +
                            isUpdating + ",alreadyUpdate:" + alreadyUpdated);
                }
                return;
            }
            isUpdating = true;
        }
        if (DebugLog.debugEnabled) {
            Logger2.logForce(TAG, "updateMusicalNoteInfo needLoadCache:" + needLoadCache);
        }
        SubscriptionUtils.unsubscribeArray(updateSubscription);
        // The user id is read on the calling thread, then the map runs on the io scheduler:
        // optional cache load, network fetch, cache write under that id, then publish. The map
        // returns null in every case, so the subscriber only ends the update; an exception thrown
        // in the map goes to the error handler, which also clears isUpdating.
        updateSubscription = Observable.just(CommonEnvManager.getUserId())
                .observeOn(Schedulers.io())
                .map(new Func1<Long, MusicalNoteInfo>() {
                    @Override
                    public MusicalNoteInfo call(Long aLong) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(aLong, this, 306540407345691L);
                            if (result.isSupported) {
                                return (MusicalNoteInfo) result.result;
                            }
                        }
                        if (needLoadCache) {
                            loadCache(aLong);
                        }
                        MusicalNoteInfo info = MusicalNoteTasks.fetchInfo(aLong, isH5);
                        // Only status 1 counts as success; any other status or a null reply leaves
                        // the cache, the in-memory info and alreadyUpdated unchanged.
                        if (info != null && info.getStatus() == 1) {
                            if (DebugLog.debugEnabled) {
                                Logger2.logForce(TAG, "updateMusicalNoteInfo request success info:" +
                                        info.toString());
                            }
                            // The cache is written before the user check, under the id read at
                            // request time, even if setMusicalNoteInfo then rejects the info.
                            CommonSettingPrefs.getInstance().setMusicalNoteInfoCache(new Gson().toJson(info), aLong);
                            if (setMusicalNoteInfo(info)) {
                                refreshH5Coins();
                                if (DebugLog.debugEnabled) {
                                    Logger2.logForce(TAG, "updateMusicalNoteInfo save data success");
                                }
                                // Set only after the info was accepted, so after a rejected reply
                                // the next non-forced request fetches again.
                                synchronized (lock) {
                                    alreadyUpdated = true;
                                }
                            } else {
                                if (DebugLog.debugEnabled) {
                                    Logger2.logForce(TAG, "updateMusicalNoteInfo save data fail");
                                }
                            }
                        } else {
                            if (DebugLog.debugEnabled) {
                                Logger2.logForce(TAG, "updateMusicalNoteInfo request fail");
                            }
                        }
                        return null;
                    }
                })
                .subscribe(new Action1<MusicalNoteInfo>() {
                    @Override
                    public void call(MusicalNoteInfo info) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(info, this, 306196809956891L);
                            if (result.isSupported) {
                                return;
                            }
                        }
                        if (DebugLog.debugEnabled) {
                            Logger2.logForce(TAG, "updateMusicalNoteInfo end");
                        }
                        synchronized (lock) {
                            isUpdating = false;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        synchronized (lock) {
                            isUpdating = false;
                        }
                        Logger2.logForce(TAG, "updateMusicalNoteInfo throwable:" +
                                Log.getStackTraceString(throwable));
                    }
                });
    }
}
