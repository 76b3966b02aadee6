/*
 * Keeps message notification settings in step between the local database, DefaultPrefs and the
 * server. A change is first saved with sync flag "0" and uploaded through MsgSettingProtocol. When
 * the server returns status 1, saveSetting stores the row again with flag "1" and mirrors it into
 * DefaultPrefs. updateSetting handles one tag and uploads it on TaskExecutor through
 * SettingSyncTask; uploadSettings handles a batch on an Rx io thread. mergeDefaults reads the
 * server list's __SETTING:VER__ entry. From version 1 it fills in missing switches locally; below
 * version 1 it uploads the local values of four switches together with version 1. For on/off tags,
 * a status of 0 means on.
 */
package com.zaltatro.common.msgcenter;

import android.content.Intent;

import androidx.annotation.IntRange;

import app.broadcast.BroadcastUtils;
import app.chat.db.MsgSettingDao;
import com.zaltatro.common.msgcenter.entity.MsgSettingEntity;
import com.zaltatro.common.msgcenter.helper.MsgFontHelper;
import com.zaltatro.common.msgcenter.protocol.MsgSettingProtocol;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

// 消息设置管理单例类，包含设置的保存、读取、更新等管理动作。

public class MsgSettingManager {
    /**
     * The instance is created on the first getInstance call and reused after that.
     */
    private static volatile MsgSettingManager instance;

    private MsgSettingManager() {


    }

    public static MsgSettingManager getInstance() {
        if (SwordSwitches.switches6 != null) {
            // When the SwordProxy hook reports the call as supported, its result is returned in
            // place of the singleton.
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 525210075937332L);
            if (swordProxyResult.isSupported) {
                return (MsgSettingManager) swordProxyResult.result;
            }
        }
        if (instance == null) {
            instance = new MsgSettingManager();
        }
        return instance;
    }

    // 包装数据类型的实用函数
    private MsgSettingEntity buildEntity(String tag, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int status) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(tag, status, this, 525227255807024L);
            if (swordProxyResult.isSupported) {
                return (MsgSettingEntity) swordProxyResult.result;
            }
        }
        // The entity built here carries only tag and status, which is all the upload lists need.
        MsgSettingEntity entity = new MsgSettingEntity();
        entity.tag = tag;
        entity.status = status;
        return entity;
    }

    // 数据更新到本地
    private void saveSetting(String tag, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int status) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, status, this, 525235845741618L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("msgsetting", "MsgSettingManager - done sync msg setting");
        }
        // This method runs only after the server has accepted the value, so the row is stored with
        // sync flag "1" instead of the "0" written before the upload.
        MsgSettingDao.saveSetting(tag, status, "1");  // 状态：数据已经同步与服务端。
        // 同时存储开关状态
        if ("fans".equals(tag)) {
            DefaultPrefs.getInstance().setMsgAddFans(status == 0);
        } else if ("comments".equals(tag)) {
            DefaultPrefs.getInstance().setMsgCommentEnabled(status == 0);
        } else if ("tome".equals(tag)) {
            DefaultPrefs.getInstance().setMsgAtMeEnabled(status == 0);
        } else if ("star".equals(tag)) {
            DefaultPrefs.getInstance().setMsgPraiseEnabled(status == 0);
        } else if ("visitremind".equals(tag)) {
            DefaultPrefs.getInstance().setMsgVisitorEnabled(status == 0);
        } else if ("refer_friend".equals(tag)) {
            DefaultPrefs.getInstance().setMsgRecFriendEnabled(status == 0);
        } else if ("__PUSH:FRIENDCHAT:SWITCH__".equals(tag)) {
            DefaultPrefs.getInstance().setFriendChatMsgEnabled(status == 0);
        } else if ("red_badge".equals(tag)) {
            DefaultPrefs.getInstance().setMsgReddotNotifyEnabled(status == 0);
        } else if ("k_work".equals(tag)) {
            DefaultPrefs.getInstance().setKtvOpusEnabled(status == 0);
        } else if ("voice_live".equals(tag)) {
            DefaultPrefs.getInstance().setVoiceLiveMsg(status == 0);
        } else if ("remind_weaken".equals(tag)) {
            DefaultPrefs.getInstance().setNotifyWeakenEnabled(status == 0);
        } else if ("fxfollow".equals(tag)) {
            DefaultPrefs.getInstance().setFxFollowEnabled(status == 0);
        } else if ("__FONT:SIZE__".equals(tag)) {
            // Font size is not an on/off switch: MsgFontHelper maps the status to a font mode.
            DefaultPrefs.getInstance().setAdapterFontModel(MsgFontHelper.INSTANCE.mapFontMode(status));
        }
    }

    // 附加默认的补齐值
    public ArrayList<MsgSettingEntity> mergeDefaults(ArrayList<MsgSettingEntity> entities) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(entities, this, 525222960839223L);
            if (swordProxyResult.isSupported) {
                return (ArrayList) swordProxyResult.result;
            }
        }
        // A null list is returned as null, without touching prefs or the server.
        if (entities == null) {
            return null;
        }
        MsgSettingEntity redBadgeEntity = null;
        MsgSettingEntity kWorkEntity = null;
        MsgSettingEntity voiceLiveEntity = null;
        MsgSettingEntity remindWeakenEntity = null;
        // The value -1 marks a list with no version entry. Null entities are skipped, and when a
        // tag repeats, the last entry with that tag wins.
        int verNum = -1;
        for (MsgSettingEntity entity : entities) {
            if (entity == null) {
                continue;
            }
            if ("red_badge".equals(entity.tag)) {
                redBadgeEntity = entity;
            }
            if ("k_work".equals(entity.tag)) {
                kWorkEntity = entity;
            }
            if ("voice_live".equals(entity.tag)) {
                voiceLiveEntity = entity;
            }
            if ("remind_weaken".equals(entity.tag)) {
                remindWeakenEntity = entity;
            }
            if ("__SETTING:VER__".equals(entity.tag)) {
                verNum = entity.status;
            }
        }
        // Example: a list whose __SETTING:VER__ entry has status 1 takes this branch. A list with
        // no version entry, or with version 0, takes the upgrade branch below.
        if (1 <= verNum && verNum != -1) {
            // 版本在范围内，进行默认值补全
            if (redBadgeEntity == null) {
                if (!DefaultPrefs.getInstance().isMsgReddotNotifyEnabled()) {
                    DefaultPrefs.getInstance().setMsgReddotNotifyEnabled(true);
                }
            }
            if (kWorkEntity == null) {
                if (!DefaultPrefs.getInstance().isKtvOpusOn()) {
                    DefaultPrefs.getInstance().setKtvOpusEnabled(true);
                }
            }
            if (voiceLiveEntity == null) {
                if (!DefaultPrefs.getInstance().isVoiceLiveMsgOn()) {
                    DefaultPrefs.getInstance().setVoiceLiveMsg(true);
                }
            }
            if (remindWeakenEntity == null) {
                if (!DefaultPrefs.getInstance().isNotifyWeakenOn()) {
                    DefaultPrefs.getInstance().setNotifyWeakenEnabled(true);
                }
            }
        } else {
            // 版本未到位，进行版本提升
            ArrayList<MsgSettingEntity> needUploadEntities = new ArrayList<>(0);
            // The local pref value is uploaded as 0 when on and 1 when off. Any server entry with
            // the same tag is then removed from the returned list, so that list no longer carries
            // the server's value.
            if (DefaultPrefs.getInstance().isMsgReddotNotifyEnabled()) {
                needUploadEntities.add(buildEntity("red_badge", 0));
            } else {
                needUploadEntities.add(buildEntity("red_badge", 1));
            }
            if (redBadgeEntity != null) {
                // 需要从原始列表中删除
                entities.remove(redBadgeEntity);
            }
            if (DefaultPrefs.getInstance().isKtvOpusOn()) {
                needUploadEntities.add(buildEntity("k_work", 0));
            } else {
                needUploadEntities.add(buildEntity("k_work", 1));
            }
            if (kWorkEntity != null) {
                // 需要从原始列表中删除
                entities.remove(kWorkEntity);
            }
            if (DefaultPrefs.getInstance().isVoiceLiveMsgOn()) {
                needUploadEntities.add(buildEntity("voice_live", 0));
            } else {
                needUploadEntities.add(buildEntity("voice_live", 1));
            }
            if (voiceLiveEntity != null) {
                // 需要从原始列表中删除
                entities.remove(voiceLiveEntity);
            }
            if (DefaultPrefs.getInstance().isNotifyWeakenOn()) {
                needUploadEntities.add(buildEntity("remind_weaken", 0));
            } else {
                needUploadEntities.add(buildEntity("remind_weaken", 1));
            }
            if (remindWeakenEntity != null) {
                // 需要从原始列表中删除
                entities.remove(remindWeakenEntity);
            }
            // 添加版本号到补齐队列中。
            needUploadEntities.add(buildEntity("__SETTING:VER__", 1));
            // 重新上报到服务端
            uploadSettings(needUploadEntities);
        }
        return entities;
    }

    public boolean syncSetting(String tag, int status) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(tag, status, this, 525214370904629L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // This is updateSetting with notify set to true, so a successful save always sends the
        // refresh broadcast.
        return updateSetting(tag, status, true);
    }

    // 更新单条数据。
    public boolean updateSetting(String tag, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int status, boolean notify) {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(tag, status, notify, this, 525218665871926L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // The row is saved unsynced ("0") first. A result of 0 or less counts as failure, and then
        // nothing is broadcast or uploaded.
        long result = MsgSettingDao.saveSetting(tag, status, "0");
        if (result > 0) {
            // 数据保存成功，需要执行任务
            if (notify) {
                // 通知前端修改
                Intent intent = new Intent();
                intent.setAction("com.zaltatro.android.action.setting_refresh_action");
                BroadcastUtils.sendBroadcast(intent);
            }
            // A __ARTIST:DYNAMIC__ setting is stored locally but never uploaded from here.
            if (!"__ARTIST:DYNAMIC__".equals(tag)) {
                SettingSyncTask task = new SettingSyncTask(tag, status);
                // The upload runs on TaskExecutor, so true means the setting was saved locally,
                // not that the server accepted it.
                TaskExecutor.getInstance().execute(task);
            }
            return true;
        }
        return false;
    }

    // 上传需要的数据。
    public void uploadSettings(ArrayList<MsgSettingEntity> entries) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(entries, this, 525231550774321L).isSupported) {
            return;
        }

        if (entries == null) {
            return;
        }
        // 存储数据到本地。
        final ArrayList<MsgSettingEntity> unsyncEntities = new ArrayList<>(0);
        // Each non-null entity except the version entry is saved unsynced first. Only rows that
        // saved successfully and are not __ARTIST:DYNAMIC__ join the upload.
        for (MsgSettingEntity entity : entries) {
            if (entity != null) {
                if ("__SETTING:VER__".equals(entity.tag)) {
                    // 版本节点只上传，不存本地
                    unsyncEntities.add(entity);
                } else {
                    long result = MsgSettingDao.saveSetting(entity.tag, entity.status, "0");
                    if (result > 0 && !"__ARTIST:DYNAMIC__".equals(entity.tag)) {
                        unsyncEntities.add(entity);
                    }
                }
            }
        }
        // If nothing is left to send, for example when the list holds only nulls or failed saves,
        // the network call is skipped.
        if (unsyncEntities.size() == 0) {
            return;
        }
        Observable.fromCallable(
                new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        if (SwordSwitches.switches6 != null) {
                            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 522779124411446L);
                            if (swordProxyResult.isSupported) {
                                return (Integer) swordProxyResult.result;
                            }
                        }
                        // The whole batch goes in one request. The callable returns -1 when there
                        // is no result, and otherwise returns the server status.
                        MsgSettingProtocol.DisturbResult result = MsgSettingProtocol.saveDisturbSettings(unsyncEntities);
                        int code = -1;
                        if (result != null) {
                            code = result.status;
                            // Only status 1 marks the rows as synced and updates the prefs; any
                            // other code leaves them at "0".
                            if (code == 1) {
                                // 更新本地数据状态
                                for (MsgSettingEntity entity : unsyncEntities) {
                                    if (entity == null) {
                                        continue;
                                    }
                                    // The version entry has no local row, so it is skipped here.
                                    if (!"__SETTING:VER__".equals(entity.tag)) {
                                        saveSetting(entity.tag, entity.status);
                                    }
                                }
                            }
                        }
                        return code;
                    }
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(integer, this, 520687475307063L).isSupported) {
                                    return;
                                }
                                if (DebugLog.getReportLogEnabled()) {
                                    // The result code is only logged; a failure only prints its
                                    // stack trace in the error callback.
                                    DebugLog.logDebugPair("cjy_msgSetting", "result.status=" + integer);
                                }

                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (throwable != null) {
                                    throwable.printStackTrace();
                                }
                            }
                        }
                );
    }

    public interface IOutlineDisturb {

    }

    /**
     * Uploads one tag and status pair for updateSetting. As an inner class it can call the
     * manager's saveSetting once the server accepts the value.
     */
    private class SettingSyncTask implements Runnable {
        // 上传数据。

        private String tag;
        private int status;

        public SettingSyncTask(String tag, int status) {
            this.tag = tag;
            this.status = status;
        }

        public void uploadSingle() {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 520691770274864L).isSupported) {
                return;
            }
            ArrayList<MsgSettingEntity> arrayList = new ArrayList<>();
            MsgSettingEntity entity = new MsgSettingEntity();
            entity.tag = tag;
            entity.status = status;
            arrayList.add(entity);
            // The single upload follows the batch rule: only server status 1 marks the row synced,
            // and a null or other result leaves it unsynced.
            MsgSettingProtocol.DisturbResult result = MsgSettingProtocol.saveDisturbSettings(arrayList);
            if (result != null) {
                if (result.status == 1) {
                    // 设置成功后，需要更新消息设置状态。
                    saveSetting(tag, status);
                }
            }
        }

        @Override
        public void run() {
            uploadSingle();
        }
    }
}
