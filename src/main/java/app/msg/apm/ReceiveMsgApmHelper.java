/*
 * Measures whether a sent message of type 201 comes back over the push channel within a timeout,
 * and reports each outcome as an ApmTracker session. onMsgSent and onReceiveMsg turn events into
 * scheduler instructions 2 and 3, a timeout is queued as instruction 1, and ApmWorkHandler routes
 * them to handleStartMsgApm or handleSendMsgApm. The pendingMsgs map, keyed by message id, pairs
 * the two sides: whichever event arrives first parks its wrapper, the second removes it and ends
 * the session, and the delayed timeout reports only if the wrapper is still parked. initApm must
 * run before events are queued; until then received messages are only parked.
 */
package app.msg.apm;

import android.text.TextUtils;

import app.user.CommonEnvManager;
import apm.ApmTracker;

import com.zaltatro.common.msgcenter.MsgFilter;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.framework.service.ipc.iservice.msgpush.MessagePusherHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * 接收IM消息APM统计入口
 */
public class ReceiveMsgApmHelper {

  /**
   * 备用通道标志，超时上报时 fs 记为 3
   */
  private static boolean fallbackFlag;
  /**
   * 是否初始化了apm统计功能
   */
  private boolean initialized;
  /**
   * 工作派发器，用来延迟排队任务，在超时后上报接收消息的apm
   */
  private ApmWorkHandler scheduler = null;
  /**
   * 暂存待上报的msg，超时后仍未收到对应消息，就按超时上报
   */
  private final Map<Long, MsgDataWrapper> pendingMsgs = Collections.synchronizedMap(new HashMap<>());
  /**
   * apm 订单号
   */
  private final String apmId;
  /**
   * 延迟消息阈值
   */
  private final long timeoutMs;

  /**
   * @param apmId     apm订单号
   * @param timeoutMs 延迟消息阈值
   */
  private ReceiveMsgApmHelper(String apmId, long timeoutMs) {
    // Private, so instances come from getInstance, which passes the fixed id and timeout.
    this.apmId = apmId;
    this.timeoutMs = timeoutMs;
  }

  static void forwardStartMsgApm(ReceiveMsgApmHelper helper, MsgDataWrapper msgDataWrapper) {
    helper.handleStartMsgApm(msgDataWrapper);
  }

  static void forwardSendMsgApm(ReceiveMsgApmHelper helper, MsgDataWrapper msgDataWrapper, boolean isTimeOut) {
    helper.handleSendMsgApm(msgDataWrapper, isTimeOut);
  }

  private int getSocketState() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 525283090382389L);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    // Returns 0 when MessagePusherHelper.getUnreadCount() equals 4 and 1 otherwise; the value is
    // stored at send time and read again when the timeout fires, to be compared.
    return MessagePusherHelper.getUnreadCount() == 4 ? 0 : 1; //0: 已链接建立， 1: 未建立
  }

  /**
   * 创建接收消息APM统计实例
   *
   * @return 新实例
   */
  public static ReceiveMsgApmHelper getInstance() {
    // As in every proxied method here, a supported proxy call supplies the result and the body
    // below is skipped.
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 525257320578103L);
      if (result.isSupported) {
        return (ReceiveMsgApmHelper) result.result;
      }
    }
    // Each call builds a fresh instance, so initialized, scheduler and pendingMsgs are per
    // instance while fallbackFlag is static and shared; 10 * 1000 gives a 10000 ms timeout.
    return new ReceiveMsgApmHelper("40125", 10 * 1000);
  }


  /**
   * 设置备用通道标志位
   *
   * @param isBackup 是否使用备份
   */
  @SuppressWarnings("unused")
  public static void setFallbackFlag(boolean isBackup) {
    // A supported proxy call swallows the write and leaves the shared flag as it was.
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isBackup, null, 525287385349686L).isSupported) {
      return;
    }
   fallbackFlag = isBackup;
  }


  /**
   * 初始化apm统计功能
   */
  public void initApm() {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 525253025610806L).isSupported) {
      return;
    }
    // The guard keeps one scheduler across repeated calls; after reset clears initialized, the
    // next call creates a new one.
    if (!initialized) {
      scheduler = new ApmWorkHandler("ReceiveMsgApmHelper");
      initialized = true;
    }
  }

  /**
   * 收到消息回调
   *
   * @param entity 消息实体
   */
  public void onReceiveMsg(MsgEntity entity) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(entity, this, 525265910513201L).isSupported) {
      return;
    }
    // Drops null entities, zero ids, non-positive uids and any uid that differs from
    // CommonEnvManager.getUserId().
    if (entity == null || entity.msgid == 0 || entity.uid <= 0 || entity.uid != CommonEnvManager.getUserId()) {
      return;
    }
    // Before initApm there is no scheduler, so the message is parked directly without a session; a
    // later matching send finds it in handleStartMsgApm and reports at once.
    if (!initialized) {
      //尚未初始化然后又收到socket消息
      MsgDataWrapper msgDataWrapper = new MsgDataWrapper();
      msgDataWrapper.msgId = entity.msgid;
      msgDataWrapper.groupId = MsgFilter.getPriribexNormalTagGroupId(entity.tag);  //房间号
      synchronized (pendingMsgs) {
        // Caps the buffer: at 11 entries one is evicted before the put, so this path never grows
        // it past 11. HashMap iteration order makes the evicted entry arbitrary rather than the
        // oldest.
        if (pendingMsgs.size() > 10) {
          Long l = pendingMsgs.keySet().iterator().next();
          pendingMsgs.remove(l);
        }
        //暂存
        pendingMsgs.put(msgDataWrapper.msgId, msgDataWrapper);
      }
      if (DebugLog.getReportLogEnabled()) {
        DebugLog.logDebugPair("ReceiveMsgApmHelper", "onReceiveMsgApm --- 还没初始化apm统计功能，暂存:" + pendingMsgs);
      }
      return;
    }
    // After init only type 201 messages are matched; instruction 3 runs handleSendMsgApm with
    // isTimeout false.
    if (entity.msgtype == 201) {
      MsgDataWrapper msgDataWrapper = new MsgDataWrapper();
      msgDataWrapper.msgId = entity.msgid;
      msgDataWrapper.groupId = MsgFilter.getPriribexNormalTagGroupId(entity.tag);
      WorkInstruction indication = WorkInstruction.obtain();
      indication.what = 3;
      indication.obj = msgDataWrapper;
      scheduler.sendInstruction(indication);
    }
  }


  /**
   * 发送的消息是否成功，这个当做成功的事件
   *
   * @param success 成功标志
   * @param entity  消息实体
   */
  @SuppressWarnings("unused")
  public void onMsgSent(boolean success, MsgEntity entity) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(success, entity, this, 525261615545904L).isSupported) {
      return;
    }
    // Failed sends, zero ids, other types and norep equal to 1 are ignored, so only sends that
    // expect a receipt start a measurement.
    if (entity == null || entity.msgid == 0 || !success) {
      return;
    }
    // 普通消息
    if (entity.msgtype != 201) {
      return;
    }
    //不需要回执
    if (entity.norep == 1) {
      return;
    }

    MsgDataWrapper msgDataWrapper = new MsgDataWrapper();
    msgDataWrapper.msgId = entity.msgid;
    msgDataWrapper.groupId = MsgFilter.getPriribexNormalTagGroupId(entity.tag);

    WorkInstruction indication = WorkInstruction.obtain();
    indication.what = 2;
    indication.obj = msgDataWrapper;

    // Needs initApm to have run, because scheduler is dereferenced without a check; instruction 2
    // runs handleStartMsgApm.
    scheduler.sendInstruction(indication);
  }

  /**
   * 重置统计状态
   */
  public void reset() {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 525270205480498L).isSupported) {
      return;
    }
    // Clearing initialized sends later receipts back to the parking path until initApm runs again.
    // Because fallbackFlag is static, this clears it for every instance.
    initialized = false;
    fallbackFlag = false;
    pendingMsgs.clear();
    if (scheduler != null) {
      // Even a timeout still queued would now find pendingMsgs empty and report nothing.
      scheduler.removeCallbacksAndInstructions(null);
    }
  }

  /**
   * handle startMsgApm
   *
   * @param msgDataWrapper msg
   */
  private void handleStartMsgApm(@Nonnull MsgDataWrapper msgDataWrapper) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(msgDataWrapper, this, 525274500447795L).isSupported) {
      return;
    }
    MsgDataWrapper preMsg;
    synchronized (pendingMsgs) {
      // A receipt already parked is reported at once with state_1 1; otherwise the sent wrapper is
      // parked and the timeout is armed.
      if (pendingMsgs.containsKey(msgDataWrapper.msgId)) {
        // 已暂存过对应消息，直接上报
        preMsg = pendingMsgs.remove(msgDataWrapper.msgId);
      } else {
        // Parked before the session is assigned; the map holds this same object, so
        // handleSendMsgApm later sees the session set below.
        pendingMsgs.put(msgDataWrapper.msgId, msgDataWrapper);
        preMsg = null;
      }
    }
    // A session is started in both branches, and each one carries para 1.
    String session = ApmTracker.getInstance().startSession(apmId);
    msgDataWrapper.session = session;
    ApmTracker.getInstance().addParam(session, "para", "1");
    if (preMsg != null) {
      ApmTracker.getInstance().addParam(session, "state", "1");
      ApmTracker.getInstance().addParam(session, "sid", String.valueOf(preMsg.msgId));
      ApmTracker.getInstance().addParam(session, "room_id", String.valueOf(preMsg.groupId));
      ApmTracker.getInstance().addParam(session, "state_1", "1");
      ApmTracker.getInstance().end(session);
    } else {
      // 超时后仍未收到对应消息时，由 handleSendMsgApm 按超时上报
      msgDataWrapper.session = session;
      // Kept so the timeout can compare the socket state at send time with the state at expiry.
      msgDataWrapper.socketState = getSocketState();
      WorkInstruction indication = WorkInstruction.obtain();
      indication.what = 1;
      indication.obj = msgDataWrapper;
      // After timeoutMs, instruction 1 runs handleSendMsgApm with isTimeout true; if a receipt
      // already removed the wrapper, that call reports nothing.
      scheduler.sendInstructionDelayed(indication, timeoutMs);
    }
    if (DebugLog.getReportLogEnabled()) {
      DebugLog.logDebugPair("ReceiveMsgApmHelper",
          "handleStartMsgApm " + (preMsg != null ? "\u957f\u94fe\u5feb,\u4e0a\u62a5" : "\u63a5\u53e3\u5feb\uff0c\u6682\u5b58")
              + ", msgDataWrapper = " + msgDataWrapper);
    }
  }

  /**
   * handle sendMsgApm
   *
   * @param msgDataWrapper msg
   */
  private void handleSendMsgApm(MsgDataWrapper msgDataWrapper, boolean isTimeout) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(msgDataWrapper, isTimeout, this, 525278795415092L).isSupported) {
      return;
    }
    if (DebugLog.getReportLogEnabled()) {
      DebugLog.logDebugPair("ReceiveMsgApmHelper", "handleSendMsgApm " + "isOverTime = " + isTimeout + " " + "dataWrapper = " + msgDataWrapper);
    }
    MsgDataWrapper preMsg = null;
    synchronized (pendingMsgs) {
      if (pendingMsgs.containsKey(msgDataWrapper.msgId)) {
        preMsg = pendingMsgs.remove(msgDataWrapper.msgId);
      } else {
        //超时时不再暂存
        if (!isTimeout) {
          // A receipt with no matching send is parked so the later send can pair with it.
          pendingMsgs.put(msgDataWrapper.msgId, msgDataWrapper);
        }
      }
    }
    // Wrappers without a session, such as parked receipts, are dropped without a report, so two
    // receipts with the same id produce nothing.
    if (preMsg != null && !TextUtils.isEmpty(preMsg.session)) {
      ApmTracker.getInstance().addParam(preMsg.session, "state", isTimeout ? "0" : "1");
      ApmTracker.getInstance().addParam(preMsg.session, "sid", String.valueOf(preMsg.msgId));
      ApmTracker.getInstance().addParam(preMsg.session, "room_id", String.valueOf(preMsg.groupId));
      if (isTimeout) {
        ApmTracker.getInstance().addParam(preMsg.session, "te", "E1");
        ApmTracker.getInstance().addParam(preMsg.session, "position", "01");
        int fs;
        //socketState 0: 已链接建立， 1: 未建立
        int currentSocketState = getSocketState();
        // For example, with fallbackFlag false, socketState 0 at send and 1 now gives fs 2, and 0
        // both times gives 1; fallbackFlag true gives 3 in every case.
        if (fallbackFlag) {
          fs = 3;
        } else {
          if (preMsg.socketState != 1 && currentSocketState != 1) {
            fs = 1; //前后两次都已建立连接
          } else {
            fs = 2; //至少一次未建立连接
          }
        }
        ApmTracker.getInstance().addParam(preMsg.session, "fs", String.valueOf(fs));
      } else {
        ApmTracker.getInstance().addParam(preMsg.session, "state_1", "2");
      }
      // Ending the session sends the report. It happens at most once per wrapper, because the
      // wrapper was removed from pendingMsgs first.
      ApmTracker.getInstance().end(preMsg.session);
    }
  }

  /**
   * 处理 启动 、 超时 、 接收 Apm 指令的 handler
   */
  private class ApmWorkHandler extends WorkScheduler {
    ApmWorkHandler(String name) {
      super(name);
    }

    @Override
    public void handleInstruction(WorkInstruction indication) {
      if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(indication, this, 525291680316983L).isSupported) {
        return;
      }
      // The base class sees the instruction first; then the code picks the path: 1 timeout, 2
      // send, 3 receipt. Other codes are ignored.
      super.handleInstruction(indication);
      switch (indication.what) {
        case 1: {
          MsgDataWrapper msgDataWrapper = (MsgDataWrapper) indication.obj;
          forwardSendMsgApm(ReceiveMsgApmHelper.this, msgDataWrapper, true);
          break;
        }
        case 2: {
          MsgDataWrapper msgDataWrapper = (MsgDataWrapper) indication.obj;
          forwardStartMsgApm(ReceiveMsgApmHelper.this, msgDataWrapper);
          break;
        }
        case 3: {
          MsgDataWrapper msgDataWrapper = (MsgDataWrapper) indication.obj;
          forwardSendMsgApm(ReceiveMsgApmHelper.this, msgDataWrapper, false);
          break;
        }
        default:
          break;
      }
    }
  }


  /**
   * Carries one message's id, group id, session and send-time socket state between the event
   * methods, the scheduler and pendingMsgs.
   */
  private class MsgDataWrapper {
    /**
     * 每次启动apm时生成的会话标识
     */
    String session;
    /**
     * 消息id
     */
    long msgId;
    /**
     * 消息的群组id
     */
    int groupId;
    /**
     * 0: 已链接建立， 1: 未建立
     */
    int socketState;

    @Override
    public String toString() {
      // Feeds the debug log output.
      return "MsgDataWrapper{"
          + "session='" + session + '\''
          + ", msgId=" + msgId
          + ", groupId=" + groupId
          + ", socketState=" + socketState
          + '}';
    }
  }
}
