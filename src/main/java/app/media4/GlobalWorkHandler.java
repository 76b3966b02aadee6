/*
 * Runs background work for the media activity on the looper it is given, with each message code
 * selecting at most one case. The cases check network or SIM state, store or reset settings,
 * handle pushed message batches, schedule checks or prepare dialogs. Results that must reach the
 * UI go to the page handler taken from the controller, either as new message codes or as posted
 * runnables. Two cases schedule their own code again to keep a periodic check going, and the
 * download-notice case keeps a lazily created downloader in a field. A handled message ends with
 * an elapsed-time debug log unless its case returns early.
 */
package app.media4;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.additionalui.playingbar.PlayingBar;
import com.zaltatro.android.app.additionalui.playingbar.PlaylistSyncNotice;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.dialog.pushglobaldialog.MsgGlobalDialogManager;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.common.utils.MessageJumpUtils;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.sword.patch.SwordPatchUtil;
import com.zaltatro.android.userCenter.invite.NewContactDataManager;
import com.zaltatro.common.business.chiannet.proxy.ChinaTelecomProxyManager;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.vo.StateEvent;
import com.zaltatro.common.module.dlna.tools.IDLNATools;
import com.zaltatro.common.msgcenter.entity.MsgCotent;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;
import com.zaltatro.common.msgcenter.utils.MsgLoadParams;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.relinker.ReLinker;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.useraccount.AccountBindHelper;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FanxingDownloadUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.datacollect.StarlinkReporter;
import com.zaltatro.datacollect.starlink.StarlinkEvent;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.database.RecentPlaylistUtils;
import com.zaltatro.framework.valrenix.flexicard.VipFlexiCardH5Utils;
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager;
import com.zaltatro.framework.valrenix.utils.StrenDialogPlayAdVideoManager;
import com.zaltatro.framework.scan.FolderWatcherManager;
import com.zaltatro.framework.service.ipc.iservice.globalevent.GlobalEventManager;
import com.zaltatro.framework.service.ipc.iservice.msgpush.MessagePusherHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.kpi.LoginCheckStatisticsTask;
import com.lordaren.tuned.manager.GeneratedSongManager;

import de.greenrobot.event.EventBus;

import app.dialog3.MessageDialog;

import app.delete.dialog.GooglePlayCommentDialog;

import difftime.GetDiffTimeRequest;

import difftime.GetDiffTimeResponse;

import app.payload.MessageEventInfo;

import app.playback2.PlayDayCounter;

import app.vipinfo.UserInfoGetUtils;

import app.chinamobile.ChinaMobileMsgHandler;

import app.unicom2.UnicomMsgDelegate;

import app.msgcenter.MsgSystemListBuilder;

import app.msgcenter3.MsgNotifyUtils;

import app.msgcenter4.CylevelSourceChecker;

import app.core2.MediaActivityController;

import app.solvavo.NativeLibNames;

import app.simInfo.ImsiInfo;

import app.network5.IpChecker;

import app.context2.AppState;

import app.eventstats.StartupKpiReporter;

import app.realtime.ConfigManager2;

import app.broadcast.BroadcastUtils;

import app.user.CommonEnvManager;

import app.alarm.store.AdConfig;

import statistics2.AppStartStatisticsTask;

import skin.custom.SkinManager2;

import myfollow.FollowChangeHandler;

import msg.popup.BountyMsgPopupManager;

import account.IdLabel;

import carrier.proxy.ImsiInfoManager;

import carrier.proxy.SimProxyManager;

import carrier.proxy.ChinaNetTrafficManager;

import netstate.NetStateEvent;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 工作线程消息处理
 *
 */
public class GlobalWorkHandler extends SafeHandler {
    private MediaActivity mediaActivity;
    private MediaHandler uiHandler;
    private MediaActivityController host;
    /**
     * Starts true and is set to false the first time case 18 finds Wi-Fi connected; in this class
     * it otherwise only feeds the debug log.
     */
    private boolean firstNetworkCheck = true;
    /**
     * Created on first need in case 71 and then kept for later messages.
     */
    private FanxingDownloadUtil fanxingDownloader;

    /**
     * The looper decides which thread runs handleMessage; the activity and the page handler are
     * read from the controller once, here.
     */
    public GlobalWorkHandler(MediaActivityController host, Looper looper) {
        super(looper);
        mediaActivity = host.getMediaActivity();
        this.host = host;
        // Cases 18, 71 and 79 send or post their UI work to this handler.
        this.uiHandler = host.pageHelper;
    }

    @Override
    public void handleMessage(final Message msg) {
        // Start time for the per-message duration log at the end of the method.
        long start = SystemClock.elapsedRealtime();
        switch (msg.what) {
            case 18:
                // Case 18 first tells the UI handler, under code 75, whether the playing bar menu
                // is open (arg1 1 or 0). Queued 75 messages are removed first so only the newest
                // state stays pending.
                Message msgKpi = Message.obtain();
                msgKpi.what = 75;
                PlayingBar playingBar = host.getPlayingBar();
                if (playingBar != null && playingBar.isMenuShowing()) {
                    msgKpi.arg1 = 1;
                } else {
                    msgKpi.arg1 = 0;
                }
                if (uiHandler != null) {
                    uiHandler.removeMessages(75);
                    uiHandler.sendMessage(msgKpi);
                }
                // 检查当前联网状态，并报告
                final ConnectivityManager cm = (ConnectivityManager) mediaActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

                // Without a connectivity manager, downloads are still stopped by the broadcast,
                // but the global network flag is left unchanged.
                if (cm != null) {
                    try {
                        NetworkInfo mobInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        NetworkUtils.updateNetworkState();
                        // Online means connected on either mobile or Wi-Fi. The single flag goes
                        // to the data collector, while both flags go to the bus.
                        boolean isMobNetOk = mobInfo != null && mobInfo.isConnected();
                        boolean isWifiNetOk = wifiInfo != null && wifiInfo.isConnected();
                        boolean anyNetOk = (isMobNetOk || isWifiNetOk);
                        StateEvent action = StateEvent.createNetworkState(anyNetOk);
                        DataCollector.getCollector().postStateEvent(action);
                        EventBus.getDefault().post(new NetStateEvent(isMobNetOk, isWifiNetOk));

                        if (DebugLog.anyEnabled) {

                            DebugLog.logDebugFormat("GlobalWorkHandler", "MSG_NETWORK_CHANGED,Online:%s, WifiNet:%s,MobNet:%s,  isFirstFromBoot:%s",
                                    anyNetOk, isWifiNetOk, isMobNetOk, firstNetworkCheck);
                        }
                        // When online, a Wi-Fi link triggers the DLNA hook, then the reward-ad,
                        // retry and daily play-count work runs, and the login check runs too if no
                        // prompt has been shown today. When offline, the network flag is cleared
                        // and a broadcast stops all downloads.
                        if (anyNetOk) {
                            if (isWifiNetOk) {
                                IDLNATools.onWifiConnected();
                                if (firstNetworkCheck) {
                                    firstNetworkCheck = false;
                                }
                            }
                            // 发送app启动
                            if (DebugLog.anyEnabled)
                                DebugLog.logDebugPair("MorBK", "before getHasAppStartSent");
                            if (!AdConfig.isAutoRefreshEnabled()) {
                                StatisticsDispatcher.dispatch(new AppStartStatisticsTask(mediaActivity, true));
                                StartupKpiReporter.getInstance().reportReconnect();
                            }
                            RewardAdObleVelRecordManager.getInstance().onNetworkChanged(isMobNetOk, isWifiNetOk);

                            StrenDialogPlayAdVideoManager.getInstance().checkNeedRetry2getReward(mediaActivity);
                            PlayDayCounter.updatePlayCountDaily();
                            if (!AdConfig.isPromptShownToday()) {
                                StatisticsDispatcher.dispatch(new LoginCheckStatisticsTask(mediaActivity));
                            }
                        } else {
                            // 停止所有下载
                            GlobalEventManager.getInstance().setNetworkAvailable(false);
                            BroadcastUtils.sendBroadcast(new KGIntent(
                                    "com.zaltatro.android.action.all_download_stop"));
                        }

                    } catch (Exception e) {
                        // Any exception from the connectivity checks is swallowed and is reported
                        // only when report logging is on; the IMSI refresh below still runs.
                        if (DebugLog.getReportLogEnabled())
                            DebugLog.reportException(e);
                    }
                } else {
                    // 停止所有下载
                    BroadcastUtils.sendBroadcast(new KGIntent(
                            "com.zaltatro.android.action.all_download_stop"));
                }

                // Runs on every case-18 message, whether or not the connectivity manager existed
                // or the checks threw.
                ImsiInfoManager.getInstance(AppState.getContext()).refreshImsiInfo();
                break;
            case 25: {
                // 下载目录在非主存储上时，改用该存储上的应用私有目录
                String downloadFolder = DefaultPrefs.getInstance().getDownloadFolder();
                // Case 25 only considers moving the download folder while the detect status is not
                // yet the checked value.
                if (!DefaultPrefs.getInstance().getDownloadedDirDetect().equals("STATUS_CHECKED")) {
                    ArrayList roots = MusicFileQualityUtils.getStoragePaths();
                    // A folder on the first storage root is left as it is. This return, like the
                    // other returns in this case, also skips the timing log at the end.
                    if (downloadFolder.startsWith((String) roots.get(0))) {
                        return;
                    }
                    // The other roots are checked in order. Example: with roots
                    // [/storage/emulated/0, /storage/X], folder /storage/X/Music and the switch
                    // on, the switch is turned off and the folder becomes /storage/X followed by
                    // the app-private download path. A folder already inside that app-private tree
                    // is kept.
                    for (int i = 1; i < roots.size(); i++) {
                        if (downloadFolder.startsWith((String) roots.get(i) + "/Android/data/com.norratra.venus")) {
                            return;
                        }
                        if (downloadFolder.startsWith((String) roots.get(i)) && DefaultPrefs.getInstance().isSecondaryStorageSwitchEnabled()) {
                            DefaultPrefs.getInstance().setSecondaryStorageSwitchEnabled(false);
                            DefaultPrefs.getInstance().setDownloadedFolder((String) roots.get(i)
                                    + "/Android/data/com.norratra.venus/kgmusic/download");
                            return;
                        }
                    }
                }
                break;
            }
            case 63:
                // Puts the cached user and VIP info back into an unloaded state: update times 0,
                // versions -1, personal info empty and both loaded flags false.
                CommonSettingPrefs.getInstance().setUserInfoUpdateTime(0L);
                CommonSettingPrefs.getInstance().setUserInfoVersion(-1L);
                CommonSettingPrefs.getInstance().setVipInfoUpdateTime(0L);
                CommonSettingPrefs.getInstance().setVipInfoVersion(-1L);
                CommonSettingPrefs.getInstance().putString("user_personal_info", "");
                CommonSettingPrefs.getInstance().setUserInfoLoaded(false);
                CommonSettingPrefs.getInstance().setVipInfoLoaded(false);
                break;

            case 103:
                // Keeps the young-mode check periodic. Any pending 103 on the main handler is
                // dropped before a new one is queued one interval ahead, so this path leaves at
                // most one such timer queued there.
                host.getMainHandler().removeMessages(103);
                host.getMainHandler().sendEmptyMessageDelayed(103, MediaActivityController.youngModeCheckInterval);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("YoungMode", "time add WORK_MSG_YOUNG_MODE_TIME_CALLBACK:" + MediaActivityController.youngModeCheckInterval);
                }
                //判断是否超时
                ThreadUtils2.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // This check runs off this handler's thread. It acts when the young-mode
                        // status is not 1 or play time is exceeded, and playback is paused only if
                        // the password dialog was actually shown.
                        if (YoungModeManager.getYoungModeStatus() != 1 || YoungModeManager.isPlayTimeExceeded()) {

                            boolean showWarn = YoungModeManager.checkAndShowPasswordDialog(null, null);
                            if (showWarn) {
                                PlaybackServiceUtil.pause();
                            } else {
                                if (DebugLog.getReportLogEnabled()) {
                                    DebugLog.logInfoWithStack("YoungMode", "showWarn?" + showWarn);
                                }
                            }
                        }
                    }
                });
                break;

            case 38:
                FolderWatcherManager.getInstance().watchAllFolders();
                break;

            case 47: {
                // The rating dialog appears only if its own rule allows it and the diff-time
                // request then succeeds. If the request throws, the exception is reported and the
                // response is still read, so the dialog shows only when that response reports
                // success.
                GooglePlayCommentDialog dialog = new GooglePlayCommentDialog(mediaActivity);
                boolean check = dialog.shouldShowRateDialog();
                if (check) {
                    GetDiffTimeRequest requestGetDiffTime = new GetDiffTimeRequest();
                    GetDiffTimeResponse responseGetDiffTime = new GetDiffTimeResponse();
                    NetworkManager manager = NetworkManager.getInstance();
                    try {
                        manager.request(requestGetDiffTime, (ResponsePackage) responseGetDiffTime);
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                    check = responseGetDiffTime.isSuccess();
                }
                if (check) {
                    dialog.show();
                }
            }
            break;

            case 54: {
                // msg.obj must hold an Integer SIM status; the cast and unboxing throw on anything
                // else, including null. Status 1 also hands the current IMSI info to the traffic
                // manager, while the proxy is refreshed for every status.
                int simStaus = (Integer) msg.obj;
                SimProxyManager.getImsiInfo(mediaActivity.getApplicationContext(), true);
                if (simStaus == 1) {
                    ImsiInfo imsiInfo = ImsiInfoManager.getInstance(mediaActivity).getImsiInfo();
                    ChinaNetTrafficManager.getInstance(mediaActivity).onSimChanged(imsiInfo);
                }
                ChinaTelecomProxyManager.getInstance().refreshProxy();

                break;
            }
            case 33: {
                if (DebugLog.anyEnabled) {
                    DebugLog.logErrorPair("CheckIpEvent", "CheckIpEvent checkSource = " + msg.arg1);
                }
                // arg1 carries which check asked for the IP lookup; it is forwarded together with
                // a false result.
                int checkSource = msg.arg1;
                IpChecker.getInstance().onLocateResult(false, checkSource);
                break;
            }

            case 36:
            case 58:
                // Codes 36 and 58 share this check: the playback-end broadcast goes out only when
                // the play queue is empty.
                if (PlaybackServiceUtil.getQueueSize() == 0) {
                    if (DebugLog.anyEnabled) {
                        DebugLog.logDebugPair("localmusicdelete", "MediaActivity:send com.zaltatro.android.music.playbackend");
                    }
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.playbackend"));
                }
                break;

            case 66:
                if (DebugLog.anyEnabled) {
                    DebugLog.logDebugPair("jmt_msg", "GlobalWorkHandler#handleMessage: WORK_GET_NEW_MSG_BROADCAST_READ");
                }
                MsgEntity[] msgs;
                // Anything that is not a MsgEntity array becomes an empty array. No popup or
                // per-message work then happens, but the reload event at the end is still posted.
                if (msg.obj instanceof MsgEntity[]) {
                    msgs = (MsgEntity[]) msg.obj;
                } else {
                    msgs = new MsgEntity[0];
                }
                BountyMsgPopupManager.showKnownPopup(msgs);

                for (int i = 0; i < msgs.length; i++) {
                    // Only non-null, new messages whose source is not 2 are handled. Old messages
                    // and source-2 messages are skipped entirely, including the report.
                    if (msgs[i] != null
                            && !msgs[i].oldMsg
                            && msgs[i].source != 2) {
                        if (DebugLog.anyEnabled) {
                            DebugLog.logDebugPair("jmt_msg", "GlobalWorkHandler#handleMessage(" + msgs[i].tag + ") " + msgs[i].message);
                        }

                        MsgEntity msgEntity = msgs[i];
                        // objMsg stays null unless a generated-song message parses, and that value
                        // is later passed to the common notice.
                        MsgCotent objMsg = null;
                        if (CylevelSourceChecker.isGeneratedSongMsg(msgEntity.tag, msgEntity.msgtype)) {
                            if (!TextUtils.isEmpty(msgEntity.message)) {
                                objMsg = JsonUtils2.fromJson(msgEntity.message, MsgCotent.class);
                                if (objMsg != null) {
                                    GeneratedSongManager.INSTANCE.addSongIds(objMsg.object_ids);
                                }
                            }
                        } else if (CylevelSourceChecker.isRealtimeJumpMsg(msgEntity.tag, msgEntity.msgtype)) {
                            long delay = ConfigManager2.getInstance().getLong(KGConfigKeys.REALTIME_PUSH_DELAY, 4000L);
                            if (DebugLog.anyEnabled) {
                                DebugLog.logDebugPair("jmt_msg", "GlobalWorkHandler#handleMessage: " + System.currentTimeMillis());
                                DebugLog.logDebugPair("jmt_msg", "GlobalWorkHandler#handleMessage: " + KGSystemUtil.getRealTimePushConnectedTime());
                            }
                            // Jumps only when the delay is off or the push link has been connected
                            // longer than the delay. Example: with the default 4000 ms, a link
                            // connected 2000 ms ago gives no jump, and one connected 5000 ms ago
                            // gives a jump.
                            if (delay <= 0 || (System.currentTimeMillis() - KGSystemUtil.getRealTimePushConnectedTime()) > delay) {
                                MessageJumpUtils.handleMessage(msgEntity, "app", false);
                            }
                        }

                        if (CylevelSourceChecker.isAccountBindMsg(msgEntity.tag, msgEntity.msgtype)) {
                            AccountBindHelper.INSTANCE.setAccountApiStarted(false);
                        }

                        // A collection-import message is handled by the sync notice and never
                        // reaches the common notice. Other messages get the common notice only
                        // when no bounty popup was shown for them.
                        boolean sync = CylevelSourceChecker.isCollectionImport1(msgEntity.tag, msgEntity.msgtype);
                        if (sync) {
                            // 音乐馆歌单分享自动导入
                            PlaylistSyncNotice.handleSyncMessage(mediaActivity, msgEntity.message);
                        }

                        if (!sync && !BountyMsgPopupManager.showPopupFromMsg(msgEntity)) {
                            MessageJumpUtils.showCommNotice(mediaActivity, msgEntity, objMsg);
                        }

                        // Each handled message is dispatched and then reported with its tag, type
                        // and text. A failure while building or sending the report is ignored, so
                        // the loop continues.
                        MessageEventInfo.dispatchMessage(msgEntity);

                        try {
                            JSONObject extr5 = new JSONObject();
                            extr5.put("tag", msgEntity.tag);
                            extr5.put("msgtype", msgEntity.msgtype);
                            extr5.put("message", msgEntity.message);

                            StarlinkReporter.report(StarlinkEvent
                                    .create("statistics")
                                    .put("element_id", "long_ms_arrive")
                                    .put("ex5", extr5.toString()));
                        } catch (Exception e) {
                        }
                    }

                }

                // Posted once per batch, after the loop, even when the array was empty.
                EventBus.getDefault().post(new MsgLoadParams(true, 1));
                break;

            case 64:
                if (DebugLog.anyEnabled) {
                    DebugLog.logErrorPair("mapleqi", "收到 MediaActivity WORK_GET_NEW_MSG消息");
                }
                // Unlike case 66, obj is cast directly here. A null or empty array skips
                // everything, including the two events at the end of the block.
                MsgEntity[] msg2 = (MsgEntity[]) msg.obj;
                ArrayList<MsgSystemEntity> recommend = new ArrayList<>();
                IdLabel label = null;
                if (msg2 != null && msg2.length > 0) {
                    BountyMsgPopupManager.showAnyPopup(msg2);
                    for (int i = 0; i < msg2.length; i++) {
                        String tag = msg2[i].tag;
                        // Messages without a tag are skipped before any handler sees them.
                        if (TextUtils.isEmpty(tag)) {
                            //未识别的消息
                            continue;
                        }

                        // A general message of type 4 starts a contact reload and returns from
                        // handleMessage. Later messages in the batch, the closing events and the
                        // timing log are all skipped.
                        if (TextUtils.equals("general", tag)
                                && msg2[i].msgtype == 4) {
                            // 接收到有新增未音注册账号的消息后,主动去服务端拉取数据
                            DebugLog.logErrorPair("alexm", "接收到有新增未音注册账号的消息后,主动去服务端拉取数据msg:" + msg2[i].toString());
                            NewContactDataManager.getInstance().loadContacts();
                            return;
                        }
                        // 免流红包下发
                        if (TextUtils.equals("freepackage", tag)) {
                            ChinaMobileMsgHandler.handleMessage(msg2[i]);
                        }
                        // vip状态刷新
                        if (TextUtils.equals("vipstatusnotify", tag)) {
                            UserInfoGetUtils.refreshVipFromMsgEntity(msg2[i]);
                        }
                        //uincom免流状态变更
                        if (TextUtils.equals("unicom_freeflow", tag)) {
                            UnicomMsgDelegate.handleMessage(msg2[i]);
                        }

                        //vip弹窗
                        if (TextUtils.equals("flexi_bundle", tag)) {
                            VipFlexiCardH5Utils.INSTANCE.checkShowAutoActiveDialogBySocket(msg2[i]);
                        }

                        if (TextUtils.equals("user_assets", tag)) {
                            if (null != host) {
                                host.handleMsgEntity(msg2[i]);
                            }
                        }
                        //推送通知
                        host.handlePopupMsg(msg2[i], tag);


                        //酷群消息通知
                        PriribexUtilsCommon.insertMessage(msg2[i]);

                        if ("special".equals(tag)) {
                            // Special messages are parsed into system entities keyed as recommend;
                            // only those with jump type 2 join the list posted after the loop.
                            MsgSystemEntity sysEntity = MsgNotifyUtils.parseSystemEntity(msg2[i].message);
                            if (sysEntity != null) {
                                sysEntity.setKey("recommend");
                                if (sysEntity.jumptype == 2) {
                                    recommend.add(sysEntity);
                                }
                            }
                        } else if ("uupgrade".equals(tag)) {
                            // uupgrade可能包含多个消息，只发一次广播即可
                            if (label == null) {
                                label = new IdLabel(4);
                                EventBus.getDefault().post(label);
                            }
                        }

                        // Each tagged message that gets this far goes to the host popup handler,
                        // insertMessage and this dispatchMessage, whatever its tag.
                        PriribexUtilsCommon.dispatchMessage(msg2[i]);

                        if ("fxeventnotify".equals(tag) && msg2[i].msgtype == -5) {
                            FollowChangeHandler.getInstance().handleFollowChange(msg2[i]);
                        }

                        // Old messages never reach the popup checks. A new type-302 message is
                        // held back when the config value is 1; otherwise only type-1
                        // advertisement messages go to the global dialog manager.
                        if (!msg2[i].oldMsg) {
                            int showPushMessage = ConfigManager2.getInstance().getInt(KGConfigKeys.SHOW_POLL_PUSH_MESSAGE);
                            if (DebugLog.anyEnabled) {
                                DebugLog.logErrorPair("mapleqi", "msgs[i].msgtype:" + msg2[i].msgtype);
                            }
                            if ((msg2[i].msgtype == 302 && showPushMessage == 1)  // 轮询
                                    ) {
                                // 用轮询接收到的强推不进行弹窗


                            } else {
                                // 实时收到通知
                                if (msg2[i].msgtype == 1
                                        && "advertisement".equals(msg2[i].tag)) {
                                    // 广告
                                    MsgGlobalDialogManager.getInstance(MediaActivity.mediaActivityWeakReference).dispatchMsg(msg2[i]);
                                }
                            }
                        }
                    }

                    // 通知系统消息来刷新
                    EventBus.getDefault().post(new MsgLoadParams(true));
                    EventBus.getDefault().post(new MsgSystemListBuilder()
                            .setMessages(recommend));
                }
                break;

            case 65:
                // Dropping the queued 65 messages collapses a burst of them into this one update.
                removeMessages(65);
                MessagePusherHelper.updateMessage(7, false, 0L);
                break;

            case 69:
                PriribexUtilsCommon.removeStaleMessages((MsgEntity[]) msg.obj);
                break;
            case 71:
                // Nothing is done when the package checked here is already installed. This return
                // and the other returns in case 71 skip the timing log.
                if (SystemUtils.isAppInstalled(mediaActivity, "com.zaltatro.fanxing")) {
                    return;
                }
                FanxingDownloadUtil.CacheEntry en = FanxingDownloadUtil.loadCache();
                // A download that was started but not finished is either cancelled or continued
                // here, and the case ends. It is cancelled unless the network is available and on
                // Wi-Fi; otherwise the notice is updated to start loading and check the link.
                if (en != null && en.isStartLoadApk() && !en.isLoadDownded()) {
                    if (fanxingDownloader == null) {
                        fanxingDownloader = FanxingDownloadUtil.getInstance();
                    }
                    // 如果不满足则停止下载
                    if (!NetworkUtils.isNetworkAvailable(mediaActivity) || !NetworkUtils.isWifiConnected(mediaActivity)) {
                        fanxingDownloader.cancelDownload();
                    } else {
                        // 启动loading，检测下载链接是否有效
                        fanxingDownloader.updateNoticeInternal(
                                en.getTitle(),
                                en.getContent(),
                                en.getUrl(),
                                String.valueOf(en.getLiveVersion()),
                                en.getImageUrl(),
                                en.getBtnTingContent(),
                                en.getBtnLiveContent(),
                                false,
                                true
                        );
                    }
                    return;
                }
                // With no download in progress, the prompt is shown only when checkUpdate accepts
                // the cached entry. The UI handler then receives code 72 with the entry in obj.
                if (!FanxingDownloadUtil.getInstance().checkUpdate(en)) {
                    return;
                }
                // 显示下载提示对话框
                Message myMsg = uiHandler.obtainMessage();
                myMsg.what = 72;
                myMsg.obj = en;
                uiHandler.sendMessage(myMsg);
                break;

            case 123:
                // 检测sword补丁
                long delayTime = SwordPatchUtil.INSTANCE.checkSword(AppState.getContext());
                // The check returns the wait before its next run. A positive value schedules 123
                // again on this handler; zero or less ends the cycle.
                if (delayTime > 0) {
                    sendEmptyMessageDelayed(123, delayTime);
                }
                break;

            case 79:
                try {
                    // The installfail value is false only after the reinstall button below was
                    // tapped. The next successful load sets it to true and reports the recovery
                    // once.
                    String string = ACache.get(AppState.getContext()).getAsString("installfail");
                    ReLinker.loadLibrary(AppState.getContext(), NativeLibNames.LIB_APKPATCHLIBRARY);
                    if ("false".equals(string)) {
                        ACache.get(AppState.getContext()).put("installfail", "true");
                        KGUncaughtHandler.sendSoLoadException(new UnsatisfiedLinkError("reInstall APK success,so is normal work!!!"));
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    // libCount stays 0 when the lib folder is empty or cannot be listed. The
                    // dialog needs both that and a non-null error message.
                    int libCount = 0;
                    try {
                        libCount = new File("/data/data/com.norratra.venus/lib").list().length;
                    } catch (Exception ignored) {
                    }
                    if (libCount == 0 && t.getMessage() != null) {
                        final MessageDialog dialog;
                        final String message;
                        final String hint;
                        // The redownload-or-reinstall choice sets both the dialog text and what
                        // the button does.
                        if (SystemUtils.shouldRedownloadApk()) {
                            message = "检测到安装过程出现错误，部分功能可能无法正常使用，请尝试重新下载。如果重新安装后仍无法正常使用，请重启手机后再次尝试重新安装未音";
                            hint = "重新下载";
                        } else {
                            message = "检测到安装过程出现错误，部分功能可能无法正常使用，请尝试重新安装。如果重新安装后仍无法正常使用，请重启手机后再次尝试重新安装未音";
                            hint = "重新安装";
                        }
                        dialog = new MessageDialog(mediaActivity);
                        dialog.setTitleVisible(false);
                        dialog.setButtonMode(0);
                        dialog.setNegativeHint(hint);
                        dialog.setMessage(message);
                        dialog.getNegativeBtn().setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Redownload opens the download page in a viewer.
                                        // Reinstall hands the installed APK path to the installer
                                        // and writes false, so the next successful load gets
                                        // reported.
                                        try {
                                            if (SystemUtils.shouldRedownloadApk()) {
                                                Uri uri = Uri.parse("https://download.player.example/download/android");
                                                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                                mediaActivity.startActivity(i);
                                            } else {
                                                ApplicationInfo appInfo = mediaActivity.getApplicationInfo();
                                                if (null != appInfo) {
                                                    if (DebugLog.getReportLogEnabled())
                                                        DebugLog.logErrorPair("kdr", "sourceDir " + appInfo.sourceDir);
                                                    SystemUtils.installApk(mediaActivity, appInfo.sourceDir);
                                                    //将是否点击了重新安装写入配置文件，防止重复调用安装方法
                                                    ACache.get(AppState.getContext()).put("installfail", "false");
                                                }
                                            }
                                        } catch (Exception ignored) {
                                            ignored.printStackTrace();
                                        }

                                    }
                                });
                        // The dialog is built on this worker thread but shown through the UI
                        // handler, so show() runs on that handler's thread.
                        uiHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                dialog.show();
                            }
                        });
                        if (DebugLog.getReportLogEnabled())
                            DebugLog.logDebugPair("kdr", "Reinstall dialog is show");
                    }
                }
                // Case 79 returns rather than breaks, so no timing log is written for it.
                return;

            // 把默认歌单下的没有sid的脏数据处理
            case 91: {
                // One-time cleanup: the cleared flag is set right after the deletion, so later 91
                // messages do nothing.
                if (!CommonSettingPrefs.getInstance().isDirtyDataCleared()) {
                    RecentPlaylistUtils.deleteOtherUsersPlaylists(CommonEnvManager.getUserId(), 0);
                    CommonSettingPrefs.getInstance().setDirtyDataCleared(true);
                }
                break;
            }

            case 96: {
                SkinManager2.getInstance().bindTheme(6);
                break;
            }

            default:
        }
        // Only cases that break or fall through reach this timing log; cases that return skip it.
        if (DebugLog.anyEnabled) {
            Log.d("hmk_thread", "MediaActivity msg what: " + msg.what + " time: "
                    + (SystemClock.elapsedRealtime() - start));
        }
    }
}
