/*
 * Converts incoming MsgEntity objects into UikitMsgEntity rows and turns send outcomes into row
 * updates through UikitMsgDao. convertAsync and saveMessages both run the conversion on the io
 * scheduler. buildUikitEntity is the shared step: it fills the entity, requests info for the
 * relevant user and inserts the row, but only for five message types. The update helpers wrap DAO
 * calls and report a Boolean, which is false when an id cannot be parsed or the DAO throws. As in
 * the DAO, each method defers to SwordProxy when the switch exists and the proxy reports the call
 * supported.
 */
package com.zaltatro.common.msgcenter.uikitmsg.db;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.UikitMsgBackgroudProcess;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.user.CommonEnvManager;
import app.msgcenter4.MsgRules;

public class UikitMsgManager {

    /**
     * Returns a cold Observable, so nothing is converted or inserted until it is subscribed. It
     * uses send state 2, owner 1 and read state 1, so the user-info request targets the current
     * user.
     */
    public static Observable<UikitMsgEntity> convertAsync(String msgTag, MsgEntity msgEntity, long groupUid) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(msgTag, msgEntity, groupUid, null, 524570125800503L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        return Observable.just(msgEntity).subscribeOn(Schedulers.io())
                .map(new Func1<MsgEntity, UikitMsgEntity>() {
                    @Override
                    public UikitMsgEntity call(MsgEntity msgEntity) {
                        if (SwordSwitches.switches6 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(msgEntity, this, 524668910049846L);
                            if (result.isSupported) {
                                return (UikitMsgEntity) result.result;
                            }
                        }
                        return toUikitEntity(msgEntity, msgTag, 2, 1, 1, groupUid);
                    }
                });
    }

    /**
     * Processes the batch on the io scheduler and returns at once. Results are ignored by the
     * subscriber, and errors reach an empty handler and are dropped.
     */
    public static void saveMessages(String tag, MsgEntity[] messages, int[] states, boolean haveTagSuffixGroupId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(tag, messages, states, haveTagSuffixGroupId, null, 524565830833206L).isSupported) {
            return;
        }
        Observable.from(messages)
                .subscribeOn(Schedulers.io())
                .map(new Func1<MsgEntity, Boolean>() {
                    // The Func1 is built once per call, so duplicate detection covers only this
                    // batch.
                    List<Long> seenMsgIds = new ArrayList<>();

                    @Override
                    public Boolean call(MsgEntity msgEntity) {
                        if (SwordSwitches.switches6 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(msgEntity, this, 524853593646641L);
                            if (result.isSupported) {
                                return (Boolean) result.result;
                            }
                        }
                        // Skips a message whose id already appeared in this batch or that the
                        // current user sent. Example: ids 7, 7, 8 from another user give true,
                        // false, true.
                        if (seenMsgIds.contains(msgEntity.msgid) || msgEntity.uid == CommonEnvManager.getUserId()) {
                            return false;
                        }
                        seenMsgIds.add(msgEntity.msgid);
                        // With the flag set, the group id is parsed from the suffix of each
                        // message's own tag; otherwise it is 0.
                        long groupId = haveTagSuffixGroupId ? MsgRules.parseSuffixInt(msgEntity.tag) : 0L;
                        // Takes the owner value from states by the message's position; a negative
                        // index, or one past the end of states, falls back to 0. With an empty
                        // states array the read throws, and the error handler drops the rest of
                        // the batch.
                        int idx = Arrays.binarySearch(messages, msgEntity);
                        if (idx < 0 || idx >= states.length) {
                            idx = 0;
                        }
                        // Saved messages get send state 1 and read state 0.
                        toUikitEntity(msgEntity, tag, 1, states[idx], 0, groupId);
                        return true;
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(aBoolean, this, 524939492993589L).isSupported) {
                            return;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Package-visible entry point that delegates unchanged to buildUikitEntity.
     */
    static UikitMsgEntity toUikitEntity(MsgEntity msgEntity, String tag, int sendState, int owner, int readState, long tagGroupId) {
        return buildUikitEntity(msgEntity, tag, sendState, owner, readState, tagGroupId);
    }

    private static UikitMsgEntity buildUikitEntity(MsgEntity msgEntity, String tag, int sendState, int owner, int readState, long groupWithTagGroupId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(msgEntity, tag, sendState, owner, readState, groupWithTagGroupId, null, 524578715735601L);
            if (result.isSupported) {
                return (UikitMsgEntity) result.result;
            }
        }
        // a tag may carry a suffix after ':'; only the part before it is used
        if (tag != null && tag.contains(":")) {
            tag = tag.split(":")[0];
        }
        long us = CommonEnvManager.getUserId();
        UikitMsgEntity uikitMsgEntity = new UikitMsgEntity();
        uikitMsgEntity.setMsgid(msgEntity.msgid);
        uikitMsgEntity.setAddtime(msgEntity.addtime);
        uikitMsgEntity.setGroupuid(msgEntity.groupId);
        uikitMsgEntity.setHisuid(msgEntity.uid);
        uikitMsgEntity.setReadState(readState);
        uikitMsgEntity.setMyuid(us);
        uikitMsgEntity.setOwner(owner);
        uikitMsgEntity.setSendState(sendState);
        // This second setGroupuid replaces the group id copied from the entity, so the stored
        // group_uid is the passed-in id.
        uikitMsgEntity.setGroupuid(groupWithTagGroupId);
        // Only these five types get their text and type set and are persisted. Any other type
        // returns an entity with no message or type and inserts nothing.
        if (msgEntity.msgtype == 801 || msgEntity.msgtype == 803
                || msgEntity.msgtype == 800 || msgEntity.msgtype == 5
                || msgEntity.msgtype == 880) {
            uikitMsgEntity.setMessage(msgEntity.message);
            uikitMsgEntity.setMsgtype(msgEntity.msgtype);
            long userIdToRequest = owner == 1 ? us : msgEntity.uid;

            // The user-info check runs before the insert, using the stripped tag and the arguments
            // 0 and false.
            UikitMsgBackgroudProcess.SandBridge.create().checkUserInfo(tag, new long[]{userIdToRequest}, 0, false);
            UikitMsgDao.insertMsg(tag, uikitMsgEntity);
        }
        return uikitMsgEntity;
    }

    /**
     * Passing msgid as both ids leaves msg_id unchanged, and -1 with empty text skips time and
     * message, so only state_send changes.
     */
    public static Boolean updateSendState(long msgid, int sendState) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(msgid, sendState, null, 524604485539383L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            UikitMsgDao.updateMsgState(msgid, msgid, -1, "", sendState);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Long.parseLong throws on a null or non-numeric id, which yields false without touching the
     * row.
     */
    public static Boolean markMsgSent(long whereLocalMsgId, String newGlobalMsgId, int addtime, String message) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(whereLocalMsgId, newGlobalMsgId, addtime, message, null, 524595895604789L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            UikitMsgDao.updateMsgSent(whereLocalMsgId, Long.parseLong(newGlobalMsgId), addtime, message);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Follows the same parsing rule as markMsgSent; the row gets state 3, and the text goes to
     * err_message.
     */
    public static Boolean markMsgFailed(long whereLocalMsgId, String respMsgId, long addTime, String errMsgText) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(whereLocalMsgId, respMsgId, addTime, errMsgText, null, 524600190572086L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            UikitMsgDao.updateMsgError(whereLocalMsgId, Long.parseLong(respMsgId), addTime, errMsgText);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
