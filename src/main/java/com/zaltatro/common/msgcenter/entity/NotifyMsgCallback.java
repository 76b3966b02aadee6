/*
 * Collects message entities for later delivery in two forms. One is a flat pending list, sent to a
 * single tag through MsgManager.notifyNewMsgs. The other is a set of per-queue batches, each a
 * NotifyMsgCall keyed by the callback queue it targets. addEntity and addCall create their
 * containers on first use, so dispatchCallbacks and sendPendingEntities return the incoming flag
 * unchanged when nothing was added. dispatchCallbacks has MsgManager.handleCallbackQueue call
 * onNewMsgs on the callbacks of each batch, and the flag returned for one queue is carried into
 * the next. Most methods first offer their arguments to SwordProxy and return its result when it
 * reports isSupported.
 */
package com.zaltatro.common.msgcenter.entity;

import android.os.RemoteException;

import com.zaltatro.common.msgcenter.MsgManager;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NotifyMsgCallback {
    
    /**
     * Null until the first addEntity call, after which it is a synchronized list.
     */
    private List<MsgEntity> pendingEntities;
    
    /**
     * Keys are the queue objects themselves; ConcurrentLinkedQueue does not override equals, so
     * two distinct queues get separate entries even when their contents match.
     */
    private Map<ConcurrentLinkedQueue<IMsgCallback>, NotifyMsgCall> callsByQueue;
    
    public NotifyMsgCallback() {
    }
    
    public void addEntity(MsgEntity entity) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(entity, this, 517784077371955L).isSupported) {
            return;
        }
        // The list is created even for a null entity, so after addEntity(null) it exists but is
        // empty.
        if (pendingEntities == null) {
            pendingEntities = Collections.synchronizedList(new ArrayList<MsgEntity>(0));
        }

        if (entity != null) {
            pendingEntities.add(entity);
        }
    }
    
    public void addCall(ConcurrentLinkedQueue<IMsgCallback> queue, MsgEntity[] msgs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(queue, msgs, this, 517779782404658L).isSupported) {
            return;
        }
        if (callsByQueue == null) {
            callsByQueue = new ConcurrentHashMap<ConcurrentLinkedQueue<IMsgCallback>, NotifyMsgCall>();
        }
        
        // A null queue is dropped; ConcurrentHashMap rejects null keys.
        if (queue != null) {
            NotifyMsgCall call = callsByQueue.get(queue);
            // A later call for the same queue appends to its batch instead of replacing it:
            // addCall(q, [a, b]) then addCall(q, [c]) leaves one batch [a, b, c]. A debug line is
            // logged when reporting is enabled.
            if (call != null) {
                call.add(msgs);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("NotifyMsgCallback", "NotifyMsgCallback.add \u8ffd\u52a0");
                }
            } else {
                callsByQueue.put(queue, new NotifyMsgCall(queue, msgs));
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("NotifyMsgCallback", "NotifyMsgCallback.put \u65b0\u589e");
                }
            }
        }
    }
    
    public int dispatchCallbacks(MsgManager manager, final int flag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(manager, flag, this, 517792667306549L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Reads the field once into a local so the null check and the loop use the same map.
        Map<ConcurrentLinkedQueue<IMsgCallback>, NotifyMsgCall> callBackByQueue = this.callsByQueue;
        int msgFlag = flag;
        // Nothing batched or no manager: the incoming flag is returned as is.
        if (callBackByQueue == null || manager == null) {
            return msgFlag;
        }

        for (NotifyMsgCall call : callBackByQueue.values()) {
            // Skips batches whose queue or list is null, which the setters can produce.
            if (call != null && NotifyMsgCall.getNotifyQueue(call) != null && NotifyMsgCall.getMsgEntity(call) != null) {
                // Snapshots the batch into an array that the anonymous handler captures as final;
                // every callback in that queue receives the same array.
                MsgEntity[] entityArray = new MsgEntity[NotifyMsgCall.getMsgEntity(call).size()];
                final MsgEntity[] msgArray = (MsgEntity[]) NotifyMsgCall.getMsgEntity(call).toArray(entityArray);

                // the flag returned for one queue is passed on to the next
                msgFlag = manager.handleCallbackQueue(NotifyMsgCall.getNotifyQueue(call), msgFlag, new MsgManager.IHandleEachCallback() {
                    // Invoked by handleCallbackQueue with the current flag; whatever onNewMsgs
                    // returns is handed back to handleCallbackQueue.
                    @Override
                    public int handle(IMsgCallback callback, int msgFlag)
                            throws RemoteException {
                        if (SwordSwitches.switches6 != null) {
                            SwordProxyResult result = SwordProxy.proxy2Arg(callback, msgFlag, this, 518926538689589L);
                            if (result.isSupported) {
                                return (Integer) result.result;
                            }
                        }
                        return callback.onNewMsgs(msgArray, false, msgFlag);
                    }
                });
            }
        }
        // Example: flag 1 in, the first queue yields 3, the second is called with 3 and yields 5,
        // so 5 is returned. Queue order follows the map's iteration order, which ConcurrentHashMap
        // does not define.
        return msgFlag;
    }
    
    /**
     * Sends every pending entity in one notifyNewMsgs call to targetTag, with the constant 2 and
     * widgetId, and returns msgFlag unchanged. The pending list is not cleared, so a second call
     * sends the same entities again.
     */
    public int sendPendingEntities(MsgManager manager, String targetTag, int msgFlag, int widgetId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(manager, targetTag, msgFlag, widgetId, this, 517788372339252L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Nothing is sent when ListUtil.isEmpty reports the pending list empty or when manager is
        // null.
        if (ListUtil.isEmpty(pendingEntities) || manager == null) {
            return msgFlag;
        }
        
        MsgEntity[] msgs = new MsgEntity[pendingEntities.size()];
        manager.notifyNewMsgs(targetTag, pendingEntities.toArray(msgs), 2, widgetId);
        
        return msgFlag;
    }
    
    /**
     * Pairs one callback queue with the messages batched for it.
     */
    public static class NotifyMsgCall implements PtcBaseEntity{
        private ConcurrentLinkedQueue<IMsgCallback> notifyList;
        private List<MsgEntity> msgEntity;
        
        public NotifyMsgCall(ConcurrentLinkedQueue<IMsgCallback> notifyList, MsgEntity[] msgs) {
            this.notifyList = notifyList;
            // Copies the elements of msgs into the batch's own synchronized list, so later writes
            // to the caller's array do not reach the batch; a null msgs gives an empty batch.
            this.msgEntity = Collections.synchronizedList(new ArrayList<MsgEntity>(0));
            if (msgs != null) {
                this.msgEntity.addAll(Arrays.asList(msgs));
            }
        }

        /**
         * Package-level accessors used by dispatchCallbacks; unlike getMsgList and getNotifyList
         * they skip the proxy check and return raw types.
         */
        static List getMsgEntity(NotifyMsgCall call) {
            return call.msgEntity;
        }

        static ConcurrentLinkedQueue getNotifyQueue(NotifyMsgCall call) {
            return call.notifyList;
        }
        
        public void add(MsgEntity[] msgs) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(msgs, this, 517586508873269L).isSupported) {
                return;
            }
            // msgEntity can be null after setMsgList(null); the null check then makes add a no-op.
            if (msgs != null && msgEntity != null) {
                msgEntity.addAll(Arrays.asList(msgs));
            }
        }

        public List<MsgEntity> getMsgList() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 517599393775664L);
                if (result.isSupported) {
                    return (List) result.result;
                }
            }
            return msgEntity;
        }

        public ConcurrentLinkedQueue<IMsgCallback> getNotifyList() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 517590803840566L);
                if (result.isSupported) {
                    return (ConcurrentLinkedQueue) result.result;
                }
            }
            return notifyList;
        }

        public void setMsgList(List<MsgEntity> msgList) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(msgList, this, 517603688742961L).isSupported) {
                return;
            }
            // Stores the caller's list as is and replaces the synchronized list, so later add
            // calls write straight into the caller's list.
            this.msgEntity = msgList;
        }

        public void setNotifyList(ConcurrentLinkedQueue<IMsgCallback> notifyList) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(notifyList, this, 517595098807863L).isSupported) {
                return;
            }
            this.notifyList = notifyList;
        }
    }
}
