/*
 * Connects chat messages with the local chat cache and with MsgManager callbacks, keyed by a
 * conversation tag built from two user ids. Outgoing text and media messages get a message id from
 * allocateMsgId, are saved and announced through onPreSend, and are then handed on: text through
 * TaskExecutor to onMsgSent, media to an upload on an IPriribexModuleUtilsDele obtained
 * asynchronously. Incoming batches go through dispatchMessages, which drops stale entries,
 * advances the per-tag highest id and add time, and notifies the tag's callbacks and then the
 * "TAG_ALL" callbacks. The static maxMsgIds and lastAddTimes maps hold the state that the send and
 * receive paths share.
 */
package com.zaltatro.common.msgcenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.priribex.IPriribexModuleUtilsDele;
import com.zaltatro.android.priribex.uploadMedia.callback.KQAuthCallback;
import com.zaltatro.android.priribex.uploadMedia.callback.KQFileUploadCallback;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.msgcenter.entity.KQSendMsgParams;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.utils.ServerTimeUtils;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.router.OnPluginSucceed;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.artist.CollectionUtils;
import app.chat.db.ChatCacheCleaner;
import app.router.CommonModuleFactory;
import app.user.CommonEnvManager;

/**
 * 酷群消息适配类
 */
public class PriribexMsgSupport {
    private final MsgManager msgManager;

    /**
     * Last seconds value handed out by buildUniqueKey, bumped by one when two keys fall in the
     * same server second.
     */
    public static volatile long lastTimeSeq = 0L;

    /**
     * Per-tag highest message id, written by allocateMsgId, setMaxMsgId and updateMaxMsg, so the
     * send and receive paths share one counter per conversation.
     */
    private static Map<String, Long> maxMsgIds;
    /**
     * Per-tag add time of the message that last set maxMsgIds through updateMaxMsg; ids written by
     * allocateMsgId or setMaxMsgId leave it untouched.
     */
    private static Map<String, Long> lastAddTimes;

    public PriribexMsgSupport(MsgManager msgManager) {
        this.msgManager = msgManager;
        // The maps are static, so each construction replaces them and discards the values recorded
        // through earlier instances.
        maxMsgIds = Collections.synchronizedMap(new HashMap<String, Long>());
        lastAddTimes = Collections.synchronizedMap(new HashMap<String, Long>());

    }

    /**
     * Filters the list in place, and only after updateMaxMsg has recorded both an id and an add
     * time for the tag, so a tag's first batch passes through untouched.
     */
    private void filterStaleMsgs(String tag,List<MsgEntity> msgList) {
        Long maxMsgId = maxMsgIds.get(tag);
        Long lastAddTime = lastAddTimes.get(tag);
        if (maxMsgId == null || lastAddTime == null || CollectionUtil.isEmpty(msgList)) {
            return;
        }
        List<MsgEntity> removeList = null;

        for (MsgEntity msgEntity : msgList) {
            // Example: with a recorded max of 500 and an add time of 10000, a message with id 480
            // and addtime 9800 (200 earlier) is removed, while id 490 with addtime 9950 (50
            // earlier) is kept.
            if (msgEntity.msgid < maxMsgId && lastAddTime - msgEntity.addtime > 120L) {
                if (removeList == null) {
                    removeList = new ArrayList<>();
                }

                removeList.add(msgEntity);
            }
        }

        if (CollectionUtil.isNotEmpty(removeList)) {
            msgList.removeAll(removeList);
        }
    }
    /**
     * Raises the recorded id and add time only when the batch's highest id beats the stored one;
     * with nothing stored, the batch's highest message seeds both maps.
     */
    private void updateMaxMsg(String tag,List<MsgEntity> msgList) {
        Long max = (Long) maxMsgIds.get(tag);
        if (maxMsgIds != null && max != null) {
            MsgEntity lastMsg = getMaxMsgEntity(msgList);
            if (lastMsg != null) {
                if (max < lastMsg.msgid) {
                    maxMsgIds.put(tag, lastMsg.msgid);
                    lastAddTimes.put(tag, lastMsg.addtime);
                }
            }
        } else {
            MsgEntity lastMsg = getMaxMsgEntity(msgList);
            if (lastMsg != null) {
                maxMsgIds.put(tag, lastMsg.msgid);
                lastAddTimes.put(tag, lastMsg.addtime);
            }
        }
    }

    /**
     * Returns the entity with the largest positive msgid and skips nulls; because the search
     * starts at 0, a list whose ids are all 0 or less yields null, as does a null or empty list.
     */
    public static MsgEntity getMaxMsgEntity(List<MsgEntity> msgEntityList) {
        if (msgEntityList != null && msgEntityList.size() != 0) {
            long maxId = 0L;
            MsgEntity temp = null;

            for (MsgEntity msgEntity : msgEntityList) {
                if (msgEntity == null) {
                    continue;
                }
                if (maxId < msgEntity.msgid) {
                    maxId = msgEntity.msgid;
                    temp = msgEntity;
                }
            }
            return temp;
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("torahlog PriribexMsgSupport", "getMaxMsgid ---msgEntityList 集合为空:");
            }

            return null;
        }
    }

    /**
     * Returns the "content" field of a JSON object string, "" when that field is absent, and null
     * when the string does not parse.
     */
    private String extractContent(String str) {
        try {
            JSONObject jsonObj = new JSONObject(str);
            String contentStr = jsonObj.optString("content", "");

            return contentStr;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The name is a millisecond timestamp, and saveBitmapToFile deletes any file already at that
     * path before writing.
     */
    private static String createImagePath() {
        return GlobalEnv.IMAGE_CACHE_DIR + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 分发发送回调
     */
    static void dispatchSend(final PriribexMsgSupport p, final long myUid, final long toChatid, final int type, final String tag, final long msgid, final MsgEntity msgEntity, final String sourcePath) {
        // Runs on sendTextMsg's background task and only forwards its arguments to p.onMsgSent.
        p.onMsgSent(myUid, toChatid, type, tag, msgid, msgEntity, sourcePath);
    }
    /**
     * 生成session消息key
     */
    public static String buildTag(@IntRange(from = 0) long fromKugouId, @IntRange(from = 0) long toKugouId) {
        // A sender id of 0 or less falls back to the signed-in user id.
        if (fromKugouId <= 0) {
            fromKugouId = CommonEnvManager.getUserId();
        }
        // The smaller id always goes first, so from 200 to 100 and from 100 to 200 both give
        // "fxchat:100_200" and both directions share one tag.
        if (fromKugouId > toKugouId) {
            //正序
            return "fxchat:" + toKugouId + "_" + fromKugouId;
        }
        return "fxchat:" + fromKugouId + "_" + toKugouId;
    }

    /**
     * Example: if the server time is second 1000 and lastTimeSeq is already 1000, the key ends in
     * 1001; a different second resets the suffix to that second.
     */
    public static String buildUniqueKey(@IntRange(from = 0) long fromKugouId, @IntRange(from = 0) long toKugouId) {
        long curr = ServerTimeUtils.getFakeServerTimeMillis() / 1000L;
        if (curr == lastTimeSeq) {
            ++lastTimeSeq;
        } else {
            lastTimeSeq = curr;
        }

        return fromKugouId + "_" + toKugouId + "_" + lastTimeSeq;
    }

    private static long nextMsgId(@IntRange(from = 0) long msgMaxId) {
        // A known maximum simply advances, so 57 gives 58; with no maximum, the id comes from the
        // current time shifted left by 22 bits plus a fixed offset.
        return msgMaxId > 0L ? msgMaxId + 1L : (System.currentTimeMillis() << 22) + 4177920L;
    }

    /**
     * Returns "" for an empty path, null when decoding or the second save fails, and otherwise the
     * path of a new JPEG in the image cache.
     */
    public static String compressImageForSend(String sourcePath) {
        if (TextUtils.isEmpty(sourcePath)) {
            return "";
        } else {
            Bitmap bm = BitmapCropUtils.decodeSampledBitmap(sourcePath, 800);
            if (bm != null) {
                String targetFile = createImagePath();
                boolean result = saveBitmapToFile(bm, targetFile, 100);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("BLUE", "BaseSendTask: image file size max width" + fileSize(targetFile));
                }

                // A full-quality file under 1048576 bytes (1 MiB) is used as is.
                if (result && fileSize(targetFile) < 1048576L) {
                    return targetFile;
                } else {
                    // Otherwise the bitmap is scaled with 1024.0 and written again at quality 70
                    // to the same path, and that result is returned without checking its size
                    // again.
                    result = saveBitmapToFile(BitmapCropUtils.scaleBitmap(bm, 1024.0D), targetFile, 70);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("BLUE", "BaseSendTask: image file size max size" + fileSize(targetFile));
                    }

                    return result ? targetFile : null;
                }
            } else {
                return null;
            }
        }
    }
    /**
     * Returns what Bitmap.compress reports, false when the file cannot be created or opened, and
     * closes the stream in every case.
     */
    private static boolean saveBitmapToFile(Bitmap bitmap, String filePath, @IntRange(from = 0,to=100) int quality) {
        File f = new PathFile(filePath);
        if (f.exists()) {
            FileUtil.deleteFile(f, 0);
        }

        f = FileUtil.createFile(filePath);
        if (f == null) {
            return false;
        } else {
            FileOutputStream outputstream = null;
            boolean saved = false;

            boolean endOK;
            try {
                outputstream = new FileOutputStream(f);
                endOK = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputstream);
            } catch (IOException e) {
                DebugLog.reportException(e);
                return saved;
            } finally {
                if (outputstream != null) {
                    try {
                        outputstream.close();
                    } catch (IOException closeException) {
                        DebugLog.reportException(closeException);
                    }
                }

            }

            return endOK;
        }
    }

    /**
     * Gives 0 for a missing path or a directory, so the size check in compressImageForSend treats
     * those as small.
     */
    private static long fileSize(String filePath) {
        File file = new PathFile(filePath);
        return file.exists() && file.isFile() ? file.length() : 0L;
    }

    /**
     * An empty tag yields 0; otherwise the new id is one more than the larger of the in-memory
     * maximum and the cache's stored maximum, and it is recorded as the new maximum.
     */
    public long allocateMsgId(String tag,@IntRange(from = 0) long chatid) {
        if (TextUtils.isEmpty(tag)) {
            return 0L;
        } else {
            long localMax = ChatCacheCleaner.getMaxMsgId(tag, chatid);
            long msgid = 0L;
            // Example: in memory 120 and stored 100 give 121; in memory absent and stored 0 fall
            // through to the time-based id from nextMsgId.
            if (this.maxMsgIds != null && this.maxMsgIds.get(tag) != null && (Long)this.maxMsgIds.get(tag) > 0L) {
                msgid = (Long)this.maxMsgIds.get(tag) > localMax ? (Long)this.maxMsgIds.get(tag) + 1L : localMax + 1L;
            } else {
                msgid = nextMsgId(localMax);
            }

            this.maxMsgIds.put(tag, msgid);
            return msgid;
        }
    }

    /**
     * Without an entity or a MsgManager, the incoming result is passed back unchanged.
     */
    private int applyMsgFilter(String tag, @IntRange(from = 0) long msgid, MsgEntity msgEntity, @IntRange(from = - 2147483648L) int operationResult) {
        return msgEntity != null && this.msgManager != null ? this.msgManager.dispatchToCallbacks(tag, msgid, msgEntity, operationResult) : operationResult;
    }

    /**
     * Runs before the message leaves, so the local save and the callbacks happen even if the later
     * compression or upload does not succeed.
     */
    private void onPreSend(String tag, @IntRange(from = 0) long fromkugouid, @IntRange(from = 0) long msgid, MsgEntity msgEntity) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("PriribexMsgSupport", "onPreSend tag:" + tag + ",msg:" + msgEntity);
        }

        // Visitor messages are announced to callbacks but not written to the chat cache.
        if (!msgEntity.isVisitorMsg()) {
            ChatCacheCleaner.saveMsg(msgEntity);
        }

        // The tag's callbacks run first, and their result is passed on to the "TAG_ALL" callbacks.
        int operationResult = this.applyMsgFilter(tag, msgid, msgEntity, 0);
        this.applyMsgFilter("TAG_ALL", msgid, msgEntity, operationResult);
    }

    /**
     * A null parameter object is ignored; a positive id in the parameters is reused, and otherwise
     * a new id is allocated.
     */
    public void sendMediaMsg(KQSendMsgParams msgParams) {
        if (null == msgParams) {
            return;
        }
        long fromKugouId = msgParams.getMyUid();
        long toKugouId = msgParams.getToKugouId();
        String tag = PriribexMsgSupport.buildTag(fromKugouId, toKugouId);
        //消息发送业务
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("PriribexMsgSupport", "sendMediaMsg params:" + msgParams);
        }
        long msgId = 0;
        if (msgParams.getMsgId() > 0) {
            msgId = msgParams.getMsgId();
        } else {
            msgId = this.allocateMsgId(tag, msgParams.getMyUid());
        }
        String path = msgParams.getLocalFilePath();
        MsgEntity infoMsg = new MsgEntity();
        infoMsg.tag = tag;
        infoMsg.myuid = msgParams.getMyUid();
        infoMsg.uid = msgParams.getMyUid();
        infoMsg.isDelete = false;
        infoMsg.msgid = msgId;
        infoMsg.type = 0;
        infoMsg.sendState = 1;
        infoMsg.addtime = System.currentTimeMillis() / 1000;
        infoMsg.message = msgParams.getMessage();
        // Only message types 1 and 4 get a msgtype here; any other type keeps the MsgEntity
        // default.
        if (msgParams.getMsgType() == 1) {
            infoMsg.msgtype = 4001;
        } else if (msgParams.getMsgType() == 4) {
            infoMsg.msgtype = 4004;
        }
        infoMsg.sendState = 1;
        infoMsg.addtime = System.currentTimeMillis() / 1000;
        PriribexMsgSupport.this.onPreSend(tag, fromKugouId, msgId, infoMsg);
        String content = path;
        // Only type 1 is compressed; other types upload the original path, and a null or empty
        // result becomes "".
        if (msgParams.getMsgType() == 1) {
            content = PriribexMsgSupport.compressImageForSend(path);
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }

        KQAuthCallback authCallback = new KQAuthCallback() {

        };
        KQFileUploadCallback fileUploadCallback = new KQFileUploadCallback() {

        };
        // Type 1 uploads as media type 1, and every other type as media type 2.
        int finalMediaType = msgParams.getMsgType() == 1 ? 1 : 2;

        final String finalContent = content;
        OnPluginSucceed<IPriribexModuleUtilsDele> pluginSucceed = new OnPluginSucceed<IPriribexModuleUtilsDele>() {
            @Override
            public void onFailed(Object obj) {
            }

            @Override
            public void onSucceed(IPriribexModuleUtilsDele iPriribexModuleUtilsDele) {
                iPriribexModuleUtilsDele.uploadMedia(finalMediaType, finalContent, authCallback, fileUploadCallback);
            }
        };
        // The module arrives asynchronously, so the upload starts only in onSucceed, after this
        // method has returned; onFailed does nothing.
        CommonModuleFactory.getInstance().getAsyncImpl(IPriribexModuleUtilsDele.class, pluginSucceed);
    }
    /**
     * A positive msgId is reused; otherwise one is allocated, and every message sent here gets
     * msgtype 4000.
     */
    public void sendTextMsg(@IntRange(from = 0) final long fromKugouId, @IntRange(from = 0) final long toKugouId, final String text, @IntRange(from = -1) final int type, @IntRange(from = 0) long msgId) {
        final String tag = PriribexMsgSupport.buildTag(fromKugouId, toKugouId);
        final long msId = msgId > 0L ? msgId : this.allocateMsgId(tag, fromKugouId);
        final MsgEntity infoMsg = new MsgEntity();
        infoMsg.tag = tag;
        infoMsg.myuid = fromKugouId;
        infoMsg.uid = fromKugouId;
        infoMsg.isDelete = false;
        infoMsg.msgid = msId;
        infoMsg.message = text;
        infoMsg.sendState = 1;
        infoMsg.addtime = System.currentTimeMillis() / 1000;
        infoMsg.msgtype = 4000;
        // The JSON "content" field, not the raw text, is what gets handed on as the source for
        // onMsgSent.
        final String content = this.extractContent(text);
        onPreSend(tag, fromKugouId, msId, infoMsg);
        // The save and callbacks in onPreSend finish on the caller's thread before the send work
        // is queued.
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                dispatchSend(PriribexMsgSupport.this, fromKugouId, toKugouId, type, tag, msId, infoMsg, content);
            }
        });
    }

    /**
     * 消息发送回调
     */
    private void onMsgSent(@IntRange(from = 0) final long fromKugouId, @IntRange(from = 0) final long toKugouId, @IntRange(from = -1) final int type, final String tag, @IntRange(from = 0) final long msgid, final MsgEntity msgEntity, final String sourcePath) {
        // Only advances lastTimeSeq through buildUniqueKey, and the returned key is not kept.
        buildUniqueKey(fromKugouId, toKugouId);
    }

    /**
     * Handles each tag on its own: null keys are skipped, and tags that MsgFilter does not accept
     * are logged and skipped.
     */
    public void dispatchMessages(Map<String, List<MsgEntity>> tag2MsgsMap,@IntRange(from = - 2147483648L,to = 2147483647L) int from) {
        if (tag2MsgsMap == null || tag2MsgsMap.size() == 0) {
            return;
        }
        for (Map.Entry<String, List<MsgEntity>> entry : tag2MsgsMap.entrySet()) {
            // Null tags are skipped, and tags that are not priribex tags are logged and skipped.
            if (entry.getKey() == null) {
                continue;
            }
            String tag = entry.getKey();
            List<MsgEntity> msgList = entry.getValue();
            if (!MsgFilter.isPriribexMsgTag(tag)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("torahlog " + "PriribexMsgSupport", "收到未知tag,mark=1消息" + " --- tag:" + entry.getKey());
                }
                continue;
            }
            filterStaleMsgs(tag,msgList);

            if (!CollectionUtil.isEmpty(msgList)) {
                updateMaxMsg(tag, msgList);
                // If any message in the list is a gfm message, every entity in the list, not just
                // the matching ones, is passed to handleGfmMsg.
                if (CollectionUtils.containsGfmMsg(msgList)) {
                    for (MsgEntity entity : msgList) {
                        this.msgManager.handleGfmMsg(entity);
                    }
                }

                // The array copies the list after stale entries were removed, and the tag's result
                // feeds the "TAG_ALL" notification, as in onPreSend.
                MsgEntity[] msgs = new MsgEntity[msgList.size()];
                msgList.toArray(msgs);
                int operationResult = this.msgManager.notifyNewMsgs(tag, msgs, 0, from);
                this.msgManager.notifyNewMsgs("TAG_ALL", msgs, operationResult, from);
            }
        }
    }

    /**
     * Keeps the larger of the stored and the given id, so a lower value never lowers the maximum.
     */
    public void setMaxMsgId(String tag, @IntRange(from = 0) long msgid) {
        Long maxMsgId = this.maxMsgIds.get(tag);
        if (null != maxMsgId) {
            msgid = maxMsgId > msgid ? maxMsgId : msgid;
        }

        this.maxMsgIds.put(tag, msgid);
    }
    /**
     * An unknown tag reports 0.
     */
    public long getMaxMsgId(String tag) {
        Long msId = (Long)this.maxMsgIds.get(tag);
        return msId != null ? msId : 0L;
    }


}
