package com.zaltatro.common.datacollect.senter;

import com.zaltatro.common.datacollect.util.DataCollectConfig;
import com.zaltatro.common.statistics.cscc.entity.CsccEntity;

import java.util.Hashtable;
import java.util.List;

import result.SendResult;

/**
 * Sends batches of collected data to the statistics server: the entities are packed into one
 * packet (CsccPacketBuilder) and posted, zipped, by CsccUploader. The send-time callback hears the
 * time of each attempt just before the post.
 */
public class CsccManager {

    public interface ThisSendTimeCallBack {
        void onSendTime(long sendTime);
    }

    private static final CsccManager instance = new CsccManager();

    private final CsccUploader uploader = new CsccUploader();
    private volatile ThisSendTimeCallBack sendTimeCallBack;

    public static CsccManager getInstance() {
        return instance;
    }

    public void setSendTimeCallBack(ThisSendTimeCallBack callBack) {
        this.sendTimeCallBack = callBack;
    }

    /**
     * firstPostTime is the time of the batch's first attempt, 0 for a first send. The result
     * carries the batch's first post time: the given one, or this attempt's time.
     */
    public synchronized SendResult send(List<CsccEntity> entities, long firstPostTime) {
        if (entities == null || entities.isEmpty()) {
            return new SendResult(false, 0L, "no data");
        }
        byte[] packet = CsccPacketBuilder.buildPacket(entities);
        if (packet == null || packet.length == 0) {
            return new SendResult(false, 0L, "empty packet");
        }
        long sendTime = System.currentTimeMillis();
        ThisSendTimeCallBack callBack = sendTimeCallBack;
        if (callBack != null) {
            callBack.onSendTime(sendTime);
        }
        long batchFirstPostTime = firstPostTime > 0 ? firstPostTime : sendTime;
        CsccUploader.CsccResult result = uploader.send(packet, true, sendTime, firstPostTime,
                new Hashtable<String, String>(), entities.get(0).getDataId());
        boolean success = result.isAcceptable(DataCollectConfig.getInstance().isDebugMode());
        return new SendResult(success, sendTime, success ? null : result.toString(), batchFirstPostTime);
    }
}
