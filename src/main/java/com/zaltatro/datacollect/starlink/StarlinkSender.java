/*
 * Uploads a StarlinkBatch through CsccManager and keeps the local cache in step with the result.
 * On success, the batch's records are deleted by their time values. On failure, the first-post
 * time reported by the result is stored for the range between the batch's first and last record
 * times. send handles a fresh batch, and sendLastFailData resends one with a known first-post
 * time.
 */
package com.zaltatro.datacollect.starlink;

import com.zaltatro.datacollect.base.Sender;
import com.zaltatro.datacollect.base.cache.CacheManager;
import com.zaltatro.datacollect.base.cache.CacheRecord;
import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.common.datacollect.senter.CsccManager;
import result.SendResult;

import java.util.ArrayList;
import java.util.List;

import logger.Logger2;

public class StarlinkSender implements Sender<StarlinkBatch> {
    @Override
    public boolean send(StarlinkBatch sendable) {

        Logger2.debug("bisdk", "[StarlinkSender.send]開始發送StarLink!!!");
        List<CacheRecord> realContent = sendable.cacheEntries;
        // An empty batch sends nothing and returns false.
        if (realContent.size() == 0) return false;

        // The times of the first and last entries form the range passed to updateFirstPostTime.
        long firstTime = realContent.get(0).getTime();
        long lastTime = realContent.get(realContent.size() - 1).getTime();
        // 在真正发送前，记下sendTime
        CsccManager.ThisSendTimeCallBack callback = new CsccManager.ThisSendTimeCallBack() {
            @Override
            public void onSendTime(long sendTime) {
                if (sendTime != 0) {
                    CacheManager.getInstance().updateFirstPostTime(sendTime, firstTime, lastTime);
                }
            }
        };
        CsccManager.getInstance().setSendTimeCallBack(callback);

        // The first-post time passed here is 0, whereas sendLastFailData passes the stored
        // firstPostTime.
        SendResult sendResult = CsccManager.getInstance().send(sendable.cscEntities, 0);
        if (sendResult.isSuccess()) {
            Logger2.debug("bisdk", "[StarlinkSender.send]发送成功");
            List<Long> ids = new ArrayList<>();
            for (CacheRecord cacheRecord : sendable.cacheEntries) {
                // Each record's time serves as its id for delete, and records with time 0 are left
                // out.
                if (cacheRecord.getTime() != 0) {
                    ids.add(cacheRecord.getTime());
                }
            }
            CacheManager.getInstance().delete(ids);
            Logger2.debug("bisdk", "[StarlinkSender.send]删除记录成功" + ids);
            return true;
        } else {
            Logger2.debug("bisdk", "[[StarlinkSender.send]发送失败：dataCollectCacheInfo.getFirstPostTime()：" + sendResult.toString());
            // A zero first-post time in the result leaves the cache untouched.
            if (sendResult.getFirstPostTime() != 0) {
                CacheManager.getInstance().updateFirstPostTime(sendResult.getFirstPostTime(), firstTime, lastTime);
            }
            return false;
        }
    }

    @Override
    public boolean sendLastFailData(StarlinkBatch sendable, long firstPostTime) {
        List<CacheRecord> realContent = sendable.cacheEntries;
        if (realContent.size() == 0) return false;

        long firstTime = realContent.get(0).getTime();
        long lastTime = realContent.get(realContent.size() - 1).getTime();
        ArrayList<CsccEntity> csccEntityList = sendable.cscEntities;
        // Unlike send, this method registers no send-time callback before sending.
        SendResult sendResult = CsccManager.getInstance().send(csccEntityList, firstPostTime);
        if (sendResult.isSuccess()) {
            Logger2.debug("bisdk", "[StarlinkSender.sendLastFailData]发送成功");
            List<Long> ids = new ArrayList<>();
            for (CacheRecord cacheRecord : sendable.cacheEntries) {
                if (cacheRecord.getTime() != 0) {
                    ids.add(cacheRecord.getTime());
                }
            }
            CacheManager.getInstance().delete(ids);
        } else {
            if (sendResult.getFirstPostTime() != 0) {
                CacheManager.getInstance().updateFirstPostTime(sendResult.getFirstPostTime(), firstTime, lastTime);
            }
        }
        return false;
    }
}
