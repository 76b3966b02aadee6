/*
 * Singleton that runs order checks on a worker Handler, compares each result with the last record
 * kept by SettingsManager, and pushes results to listeners. Checks are requested through
 * notifyCheck: in the main process they are queued as CheckTask messages (what 1) on
 * AccountService's looper, and other processes forward them by IPC event 536870914. CheckTask
 * calls StateFactory2.queryOrder and then handleCheckResult. handleCheckResult saves or keeps the
 * stored state, calls notifyChange and notifyNetworkChange, and schedules a retry for unreportable
 * error codes. notifyChange and notifyNetworkChange publish on ChangeNotifier events 536870929 and
 * 536870930 and call local OnChangeListener and shell Handler.Callback listeners.
 * registerReceivers wires the bus suppliers, the broadcast receiver and the cloud command
 * listeners.
 */
package talvarix.internal;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import dualsim.common.DualErrCode;
import dualsim.common.IKcActivationInterface;
import dualsim.common.IKcActivationViewer;
import dualsim.common.IKcApplyInterface;
import dualsim.common.IKcApplyViewer;
import dualsim.common.IKingCardInterface;
import dualsim.common.IKingCardShelInterface;
import dualsim.common.OrderCheckResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 默认管理器，维护监听器列表、触发状态检测、广播状态变化等
 */
@SdkMark(code = 58)
public class JalmeRexManager implements IKingCardInterface,IKingCardShelInterface {

    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully constructed instance.
     */
    private volatile static JalmeRexManager sInstance = null;
    /**
     * Guards the force branch of registerReceivers, so the ChangeNotifier service, broadcast
     * receiver and cloud listeners are added only once.
     */
    private boolean receiverRegistered = false;
    /**
     * Guards the three event bus callbacks in registerReceivers so they are registered only once.
     */
    private boolean registered = false;
    /**
     * 是否需要通知变化(首次通知)
     */
    private volatile boolean notifyEnabled = true;

    /**
     * 变化回调接口列表
     */
    private Vector<OnChangeListener> listeners = new Vector<>();
    /**
     * 变化回调接口列表(壳使用)
     */
    private Vector<Handler.Callback> shellCallbacks = new Vector<>();
    /**
     * Created lazily by getHandler and stays null while creation fails; callers use it inside
     * their own try blocks.
     */
    private Handler handler;

    /**
     * Counts consecutive unreportable results. A value of 0 selects firstRetryDelay (60,000 ms)
     * for the next retry; any other value selects retryDelay (300,000 ms). A reportable result
     * resets it to 0.
     */
    private int retryCount = 0;
    /**
     * 首次重试时间
     */
    private long firstRetryDelay = 1 * 60 * 1000;
    /**
     * 后续重试时间
     */
    private long retryDelay = 5 * 60 * 1000;

    static {
        // Runs once at class initialization, before getInstance can return an instance.
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Readiness set by SdkBootstrap: false after initBase, true once initialize has finished.
     */
    private volatile boolean initialized = false;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private JalmeRexManager() {
    }

    public final void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Double-checked locking: the lock ensures only one instance is created, and later calls skip
     * the lock once sInstance is set.
     */
    public static JalmeRexManager getInstance() {
        if (null == sInstance) {
            synchronized (JalmeRexManager.class) {
                if (null == sInstance) {
                    sInstance = new JalmeRexManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * 检测两次结果是否有内容区别
     */
    private static boolean isStateChanged(JalmeRexState oldState, JalmeRexState state) {
        // A null on exactly one side counts as a change. Only errorCode, isJalmeRex, phoneNum,
        // imsi and detailInfo.product are compared, so changes only in other fields trigger no
        // notification.
        if (oldState == null && state != null) {
            return true;
        }
        if (oldState != null && state == null) {
            return true;
        }
        // From here oldState is non-null whenever state is. handleCheckResult reads
        // state.errorCode before calling, so state is never null there.
        if (oldState.errorCode != state.errorCode) {
            return true;
        }

        if (oldState.isJalmeRex != state.isJalmeRex) {
            return true;
        }

        if (StringUtils2.isDifferent(oldState.phoneNum, state.phoneNum)) {
            return true;
        }

        if (StringUtils2.isDifferent(oldState.imsi, state.imsi)) {
            return true;
        }

        // A null detailInfo on either side throws a NullPointerException, which is caught and
        // counted as a change. For example, an old record with detailInfo and a new one without it
        // returns true.
        try {
            if (oldState.detailInfo.product != state.detailInfo.product) {
                return true;
            }
        } catch (Throwable e) {
            return true;
        }
        return false;
    }

    /**
     * 配置开关非0时清理本地记录
     */
    public static void resetPendingState() {
        try {

            // A missing KEY_CHECK_SWITCH reads as -1, which is non-zero, so records are cleared
            // unless the switch is exactly 0. Any failure, such as an absent ConfigService, is
            // swallowed and leaves the records untouched.
            int status = ServiceRegistry.getService(ConfigService.class).getStore().getInt(CloudKeys.KEY_CHECK_SWITCH, -1);
            if (status != 0) {
                SettingsManager.getInstance().clearRecords(true);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * 通知状态变化，并关闭首次通知标志
     */
    private void notifyChangeFromState(JalmeRexState state) {
        // Clearing the flag first means that, after the first notification, unchanged results in
        // handleCheckResult no longer force another one.
        notifyEnabled = false;
        OrderCheckResult result = buildResult(state);
        // Passing isMainProcess as overall makes the main process broadcast on ChangeNotifier and
        // also call its local listeners. Other processes skip the broadcast and only call their
        // own listeners.
        notifyChange(result, AppContext.isMainProcess());
    }

    /**
     * 从本地缓存返回当前的缓存状态
     */
    public static JalmeRexState getCurrentState() {
        SettingsManager settingmanger = SettingsManager.getInstance();
        JalmeRexState oldState = settingmanger.loadLastError();
        return oldState;
    }

    /**
     * 通知联网/断网
     */
    private void notifyNetworkChangeFromState(JalmeRexState state) {
        // Unlike notifyChangeFromState, this leaves notifyEnabled untouched. handleCheckResult
        // calls it after every check, whether or not anything changed.
        OrderCheckResult result = buildResult(state);
        notifyNetworkChange(result, AppContext.isMainProcess());

    }

    /**
     * 懒加载检测用Handler
     */
    private Handler getHandler() {
        // Messages run on AccountService's looper one at a time, so queued CheckTasks never run
        // concurrently.
        if (handler == null) {
            try {
                handler = new Handler(ServiceRegistry.getService(AccountService.class).getLooper()) {

                    @Override
                    public final void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Only what 1 is handled. Both notifyCheck and handleCheckResult post
                        // CheckTask with that code, so removeMessages(1) cancels any pending check
                        // or retry.
                        switch (msg.what) {
                            case 1:
                                Object obj = msg.obj;
                                if (obj != null && obj instanceof Runnable) {
                                    ((Runnable) obj).run();
                                }
                                break;
                        }
                    }
                };
            } catch (Exception e) {
                // On failure handler stays null and the next call tries again. Callers then get a
                // NullPointerException, which their own catch blocks absorb.
                e.printStackTrace();
            }


        }
        return handler;
    }

    /**
     * Builds the public result from a stored or fresh state. Both the notify paths and getResult
     * use it.
     */
    private static OrderCheckResult buildResult(JalmeRexState state) {

        OrderCheckResult result = new OrderCheckResult();
        // jalmerex is 1 for a successful check that found the card, -1 for a successful check that
        // did not, and 0 whenever errorCode is non-zero. For example, errorCode 0 with isJalmeRex
        // false gives -1.
        result.jalmerex = (state.errorCode == 0) ? (state.isJalmeRex ? 1 : -1) : 0;
        result.product = (state.detailInfo != null) ? state.detailInfo.product : 0;
        result.stateTag = (state.detailInfo != null) ? state.detailInfo.stateTag : null;
        // Only an 11-character number is masked and exposed; a number of any other length leaves
        // result.phoneNum unset.
        if (state.phoneNum != null && state.phoneNum.length() == 11) {
            result.phoneNum = PhoneNumberUtils.maskPhoneNumber(state.phoneNum);
        }
        // operator is 1 whenever any phone number is present, even one that was not exposed above.
        // Otherwise it is derived from the IMSI.
        if (!TextUtils.isEmpty(state.phoneNum)) {
            result.operator = 1;
        } else {
            result.operator = OperatorTypeUtil.getOperatorType(state.imsi);
        }
        result.activationUrl = ActivationUrlBuilder.buildUrlForUser(state, false);
        result.errorCode = state.errorCode;
        result.subErrorCode = state.subErrCode;
        result.productType = StringUtils2.parseIntOrDefault(state.sessionId);
        result.freeFlowContent = state.freeFlowContent;
        result.specificFlowInfo = state.extraInfo;
        result.extra = state.apnName;

        return result;
    }

    /**
     * 公共API，通知变化
     */
    public final void notifyChange(OrderCheckResult result, boolean overall) {
        Logger2.logInfo("KcState", "[notifyChange] - (" + overall + ") " + result);
        // The ChangeNotifier lookup is repeated rather than cached, and a missing service only
        // skips the broadcast; local listeners are still called.
        if (overall) {
            Bundle content = new Bundle();
            content.putParcelable("state", result);

            if (ServiceRegistry.getService(ChangeNotifier.class) != null) {
                ServiceRegistry.getService(ChangeNotifier.class).dispatchEvent(3, 536870929, content, new Bundle());
            }
        }

        if (!overall && AppContext.isMainProcess()) {
            //主进程中非全局通知时，不通知本地listener
            return;
        }
        if (listeners.size() != 0) {
            for (OnChangeListener listener : listeners) {
                listener.onChanged(result);
            }
        }
        if (shellCallbacks.size() != 0) {
            for (Handler.Callback callback : shellCallbacks) {
                // Each shell callback gets its own JSONObject built from the same result. If a put
                // fails, Logger2 is flushed and the partly filled object is still sent.
                JSONObject jo = new JSONObject();
                try {
                    jo.put("jalmerex", result.jalmerex);
                    jo.put("activationUrl", result.activationUrl);
                    jo.put("phoneNum", result.phoneNum);
                    jo.put("operator", result.operator);
                    jo.put("product", result.product);
                    jo.put("errorCode", result.errorCode);
                    jo.put("subErrorCode", result.subErrorCode);
                    jo.put("extra", result.extra);
                } catch (Throwable e) {
                    Logger2.flush();
                }
                // what 0 marks a state change, while notifyNetworkChange uses what 1. The callback
                // runs directly on the calling thread and is not posted to a Handler.
                Message message = new Message();
                message.obj = jo.toString();
                message.what = 0;
                callback.handleMessage(message);
            }
        }
    }

    /**
     * 公共API，通知检测状态改变
     */

    public final void notifyCheck(final String message, final boolean notify, final Intent intent) {

        // In the main process a new request replaces any pending check or retry and runs after 0
        // ms if notify is true, otherwise after 3,000 ms. For example, several connectivity
        // broadcasts within 3 s collapse into one check that uses the last message and intent.
        if (AppContext.isMainProcess()) {
            Logger2.logError("KcState",
                    LogFormatter.getProcessName(AppContext.getContext()) + "-- notifyCheck msg: " + message + "   immediate: " + notify);
            try {
                getHandler().removeMessages(1);
                Message message1 = Message.obtain(getHandler(), 1, new CheckTask(message, intent));
                getHandler().sendMessageDelayed(message1, notify ? 0 : 3 * 1000);
            } catch (Exception e) {
            }
        } else {
            // Other processes do not check themselves. They send the same message, immediate flag
            // and intent over IPC event 536870914 on channel 3.
            Bundle data = new Bundle();

            data.putString("msgType", message);
            data.putBoolean("immediate", notify);
            data.putParcelable("extra", intent);
            ServiceRegistry.getService(EventBus2.class).performIpcCall(3, 536870914, data, null);
        }
    }

    /**
     * Each of the four generate methods returns a new object per call; none is cached.
     */
    @Override
    public IKcActivationInterface generateActivationInterface(Context context) {
        return new ActivationBridge(context);
    }

    @Override
    public IKcActivationViewer generateActivationView(Context context) {
        return new ActivationViewImpl(context);
    }

    @Override
    public IKcApplyInterface generateApplyInterface(Context context) {
        return new ApplyInterfaceImpl(context);
    }

    @Override
    public IKcApplyViewer generateApplyViewer(Context context) {
        return new ApplyViewerImpl(context);
    }

    @Override
    public String getGuid() {
        return ServiceRegistry.getService(CloudService.class).getGuid();
    }

    @Override
    public Vector<OnChangeListener> getOnChangeListeners() {
        // Returns the live Vector, so a caller who modifies it changes which listeners
        // notifyChange and notifyNetworkChange reach.
        return listeners;
    }

    @Override
    public OrderCheckResult getResult() {
        // Builds from the last saved record. If there is none, or loading or building throws, it
        // returns a default result that carries only the activation URL for the current user.
        try {
            JalmeRexState record = SettingsManager.getInstance().loadLastError();
            if (record != null) {
                return buildResult(record);
            }
        } catch (Throwable e) {
            Logger2.logError("KcState", e);
        }
        OrderCheckResult ret = new OrderCheckResult();
        ret.activationUrl = ActivationUrlBuilder.buildUrlForCurrentUser(false);
        return ret;
    }

    /**
     * 通知网络状态变化
     */
    public final void notifyNetworkChange(OrderCheckResult result, boolean notify) {
        Logger2.logInfo("KcState", "[notifyNetworkChange] - " + "(" + notify + ") " + result);
        // Same process rules as notifyChange, but with event 536870930 and onNetworkChanged.
        if (notify) {
            Bundle content = new Bundle();
            content.putParcelable("state", result);
            if (ServiceRegistry.getService(ChangeNotifier.class) != null) {
                ServiceRegistry.getService(ChangeNotifier.class).dispatchEvent(3, 536870930, content, new Bundle());
            }
        }
        if (!notify && AppContext.isMainProcess()) {
            //主进程中非全局通知时，不通知本地listener
            return;
        }

        if (listeners.size() != 0) {


            for (OnChangeListener listener : listeners) {

                listener.onNetworkChanged(result);

            }
        }
        if (shellCallbacks.size() != 0) {


            for (Handler.Callback callback : shellCallbacks) {
                // This shell payload carries stateTag but not errorCode, subErrorCode or extra,
                // unlike the change payload.
                JSONObject jo = new JSONObject();
                try {
                    jo.put("jalmerex", result.jalmerex);
                    jo.put("activationUrl", result.activationUrl);
                    jo.put("phoneNum", result.phoneNum);
                    jo.put("operator", result.operator);
                    jo.put("product", result.product);
                    jo.put("stateTag", result.stateTag);
                } catch (Throwable e) {
                    Logger2.flush();
                }
                Message message = new Message();
                // what 1 lets shell callbacks tell network updates apart from state changes (what
                // 0).
                message.what = 1;
                message.obj = jo.toString();
                callback.handleMessage(message);
            }
        }
    }

    /**
     * 注册状态监听器
     */
    @Override
    public void registerOnChangeListener(OnChangeListener listener) {
        // Only a new, non-null listener triggers an immediate check. FIRST_REGISTER_LISTENER makes
        // CheckTask call NetworkHelper.clearOnInit before it queries.
        if (null != listener && !listeners.contains(listener)) {
            listeners.add(listener);
            notifyCheck("FIRST_REGISTER_LISTENER", true, null);
        }
    }

    /**
     * 注册壳监听器
     */
    @Override
    public void registerShellOnChangeListener(Handler.Callback callback) {
        // As with registerOnChangeListener, a newly added callback triggers an immediate
        // FIRST_REGISTER_LISTENER check, and one already in the list is ignored.
        if (null != shellCallbacks && !shellCallbacks.contains(callback)) {
            shellCallbacks.add(callback);
            notifyCheck("FIRST_REGISTER_LISTENER", true, null);
        }
    }

    /**
     * 取消注册监听器
     */
    @Override
    public void unRegisterOnChangeListener(OnChangeListener listener) {
        if (null != listener && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void unRegisterShellOnChangeListener(Handler.Callback callback) {
        if (null != shellCallbacks && shellCallbacks.contains(callback)) {
            shellCallbacks.remove(callback);
        }
    }

    /**
     * 注册通知变化BroadCastReceiver，和各种监听器
     */
    public final void registerReceivers(boolean force) {
        // The bus suppliers are wired on the first call whatever force is: ChangeSupplier for
        // 536870929, NetworkChangeSupplier for 536870930 and ActionSupplier for 536870931.
        if (!registered) {
            ServiceRegistry.getService(EventBus2.class).registerCallback(3, 536870929, new ChangeSupplier(this));
            ServiceRegistry.getService(EventBus2.class).registerCallback(3, 536870930, new NetworkChangeSupplier(this));
            ServiceRegistry.getService(EventBus2.class).registerCallback(3, 536870931, new ActionSupplier(this));
            registered = true;
        }
        // force also does the one-time setup below. A call with force false followed by one with
        // force true still completes it.
        if (force) {
            if (!receiverRegistered) {
                if (ServiceRegistry.getService(ChangeNotifier.class) != null) {
                    ServiceRegistry.getService(ChangeNotifier.class).registerService(3, new ResultSupplier(this));
                }

                NetworkStateReceiver receiver = new NetworkStateReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
                filter.addAction("android.intent.action.SIM_STATE_CHANGED");
                IntentFilter filter2 = new IntentFilter();
                // Connectivity uses its own filter so that the sticky intent returned by that
                // registration can be recognised.
                filter2.addAction("android.net.conn.CONNECTIVITY_CHANGE");

                Intent sticky = null;
                try {
                    AppContext.getContext().registerReceiver(receiver, filter);
                    sticky = AppContext.getContext().registerReceiver(receiver, filter2);
                    if (sticky != null) {
                        // A replayed connectivity broadcast also reaches NetworkStateReceiver and
                        // queues a CONNECTIVITY_CHANGE check. markClearing sets the mark that
                        // CheckTask reads through isClearing to skip that check.
                        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(sticky.getAction())) {
                            NetworkHelper.markClearing();
                        }
                        Logger2.logInfo("KcState", "** register sticky action:" + sticky.getAction());
                    }
                } catch (Throwable e) {
                    Logger2.logError("KcState", e);
                }

                // The seven command ids are handed to ListenerRegistry together with one
                // CloudCommandHandler instance.
                List<Integer> msgs = new ArrayList<>();
                msgs.add(6032);
                msgs.add(6034);
                msgs.add(6039);
                msgs.add(6040);
                msgs.add(2071);
                msgs.add(6048);
                msgs.add(6200);
                ServiceRegistry.getService(ListenerRegistry.class).addListeners(msgs, new CloudCommandHandler());

                receiverRegistered = true;
            }
        }
    }

    /**
     * 自动检测
     */
    @SdkMark(code = 58)
    final class CheckTask implements Runnable {

        /**
         * message selects the pre-query step in run. intent is only passed on for SIM state
         * changes and may be null.
         */
        private String message;
        private Intent intent;

        public CheckTask(String message, Intent intent) {
            this.message = message;
            this.intent = intent;
        }

        @Override
        public final void run() {
            // Any exception is swallowed, so a query that throws neither notifies nor schedules a
            // retry.
            try {
                Logger2.logInfo("KcState", "auto_check_msg: " + message);

                // The mark is read before checkNetChangeClear runs, so the skip decision reflects
                // the mark as it stood when the task started.
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(message)) {
                    boolean cleared = NetworkHelper.isClearing();
                    NetworkHelper.checkNetChangeClear();
                    if (cleared) {// 已清理过标志位时跳过本次检测
                        return;
                    }
                } else if ("android.intent.action.SIM_STATE_CHANGED".equals(message)) {
                    NetworkHelper.onSimChanged(intent);
                } else if ("FIRST_REGISTER_LISTENER".equals(message)) {
                    NetworkHelper.clearOnInit();
                }

                // Other messages, such as NET_RETRY or the hotspot action, go straight to the
                // query.
                JalmeRexState newState = StateFactory2.queryOrder();
                JalmeRexManager.this.handleCheckResult(newState);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 处理检测结果
     */
    public final void handleCheckResult(JalmeRexState state) {
        {
            // Logging only, but it reads state's fields, so state must be non-null.
            StringBuilder debugLog = new StringBuilder();
            debugLog.append("[checkChange]: ");
            StringBuffer result = new StringBuffer();
            result.append("errorCode:").append(state.errorCode)
                    .append("subErrorCode:").append(state.subErrCode)
                    .append(", isJalmeRex:").append(state.isJalmeRex)
                    .append(", apn:").append(state.apnName)
                    .append(", requestParamType:").append(state.requestParamType)
                    .append(", requestParamValue:").append(state.requestParamValue);
            if (state.detailInfo != null)
                result.append(", unicomRet:").append(state.detailInfo.judgeRet)
                        .append(", Product:").append(state.detailInfo.product);

            JalmeRexState.PhoneGetResult phoneGetResult = state.phoneGetResult;
            if (phoneGetResult != null) {
                result.append(", phone-ErrorCode:").append(phoneGetResult.errCode).append("[").append(DualErrCode.printCodeName(phoneGetResult.errCode)).append("]")
                        .append(", phone-Source:").append(phoneGetResult.detailSource)
                        .append(", phone-subErrCode:").append(phoneGetResult.subErrCode)
                        .append(", phone-Ip:").append(phoneGetResult.ipAddr)
                        .append(", phone-NetworkCode:").append(phoneGetResult.networkCode)
                        .append(", phone-imsi:").append(phoneGetResult.imsi)
                ;

            }
            debugLog.append(result.toString());
            Logger2.logInfo("KcState", debugLog.toString());
        }

        boolean shouldNotify = false;
        final int errorCode = state.errorCode;
        // The singleton is the same object as this, because the private constructor is reached
        // only through getInstance.
        final JalmeRexManager manager = JalmeRexManager.getInstance();
        final SettingsManager settingsManager = SettingsManager.getInstance();
        if (errorCode == 0) {
            // 成功

            JalmeRexState oldOne = settingsManager.loadLastError();
            // 状态有变，或尚未首次通知，则需要通知
            shouldNotify = isStateChanged(oldOne, state);
            // Saving must come after the load above; saving first would make isStateChanged
            // compare the state with itself.
            settingsManager.saveLastError(state);

            if (shouldNotify || notifyEnabled) {
                // 检测结果成功，有变化进行通知
                manager.notifyChangeFromState(state);
            }
        } else {

            // 失败
            JalmeRexState oldOne = settingsManager.loadLastError();
            JalmeRexState newOne;
            // With no previous record, the failure is stored and always notified.
            if (oldOne == null) {
                newOne = state;
                settingsManager.saveLastError(state);
            } else {
                boolean expired = false;
                // Records with requestType 1 expire according to isRecordFresh on fetchTime; other
                // records stay valid while isSameMonth holds.
                if (oldOne.requestType == 1) {
                    //判断上次记录的时效性
                    expired = !settingsManager.isRecordFresh(oldOne.fetchTime);
                } else {
                    expired = !settingsManager.isSameMonth(oldOne.fetchTime);
                }
                if (expired) {
                    newOne = state;
                    settingsManager.saveLastError(state);
                } else {
                    // While the stored record is valid, a failure does not overwrite it. Before
                    // the first notification the old record is reported; after that nothing is.
                    // For example, a success saved this month followed by a network error with
                    // notifyEnabled false sends no change notification.
                    newOne = notifyEnabled ? oldOne : null;
                }
            }
            if (newOne != null) {
                manager.notifyChangeFromState(newOne);
            }
        }
        // Sent after every check, success or failure, with the new state even when the stored
        // record was kept.
        manager.notifyNetworkChangeFromState(state);
        // An unreportable error code schedules a NET_RETRY CheckTask and replaces any pending
        // check. For example, the first such failure retries after 60,000 ms and later ones after
        // 300,000 ms, until a reportable code resets retryCount.
        if (!PhoneNumberUtils.isReportableCode(state.errorCode)) {
            try {
                getHandler().removeMessages(1);
                Message message = Message.obtain(getHandler(), 1, new CheckTask("NET_RETRY", null));
                //首次重试时间为1分钟
                getHandler().sendMessageDelayed(message, retryCount == 0 ? firstRetryDelay : retryDelay);
                retryCount++;
                // Wrapping to 2 rather than 0 keeps an overflow from selecting the short first
                // delay again.
                if (retryCount == Integer.MAX_VALUE) {
                    retryCount = 2;
                }
            } catch (Exception e) {
            }
        } else {
            retryCount = 0;
        }
    }

}
