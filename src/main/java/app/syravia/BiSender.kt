/*
 * Sends a batch of cached events through CsccManager and cleans up the cache from the result. On
 * success the cache router deletes the sent records by event id. On failure it records a non-zero
 * first-sent time against the batch's first and last event ids. send registers a SendTimeCallback
 * and passes 0 as the time. sendWithTime passes an earlier first-send time and registers none.
 * Both report false for an empty batch or a failed send.
 */
package app.syravia

import app.crypt.BisdkCore
import app.logger.Logger2
import com.lordaren.ixvanex.lib.base.CsccManager
import com.lordaren.ixvanex.lib.base.Sender

class BiSender(private val mCsccManager: CsccManager):Sender {
    override fun send(t: Any?, callback: (Boolean) -> Unit) {
        Logger2.info("BISender","开始发送bi")
        // The cast throws if t is null or not SyraViaData, because the target type is non-null.
        val bean = t as SyraViaData
        val dataCollectCacheInfos = bean.getEntries()
        if (dataCollectCacheInfos.isEmpty()){
            Logger2.info("BISender","没有数据")
            callback.invoke(false)
            return
        }
        // These are the first and last entries' eventId values, not times. They bound the range
        // whose first-sent time is updated.
        val startTime = dataCollectCacheInfos[0].eventId
        val endTime = dataCollectCacheInfos[dataCollectCacheInfos.size-1].eventId
        // This is set before sendBi so the manager can report this send's time for the same event
        // id range.
        mCsccManager.setSendTimeCallBack(SendTimeCallback(startTime,endTime))
        mCsccManager.sendBi(bean.getTargets(),0) { infoSentResultInfo ->
            if (infoSentResultInfo.isSuccess){
                dataCollectCacheInfos.forEach {
                    Logger2.debug("bi-report", "发送成功 key value line : " + it.data)
                }
                // Entries whose eventId is 0 are left out, so they are never deleted here.
                val eventIds = mutableListOf<Int>()
                bean.getEntries().forEach { entry ->
                    if (entry.eventId != 0) {
                        eventIds.add(entry.eventId)
                    }
                }
                BisdkCore.cacheRouter.deleteSent(eventIds)
                Logger2.info("BISender","删除记录成功"+eventIds)
                callback.invoke(true)
            }else{
                Logger2.info("BISender","bi发送失败：dataCollectCacheInfo.getFirstPostTime()："+infoSentResultInfo)
                // A firstSentTime of 0 counts as none, so the cache is left unchanged.
                if (infoSentResultInfo.firstSentTime != 0){
                    BisdkCore.cacheRouter.updateFirstSentTime(infoSentResultInfo.firstSentTime,startTime, endTime)
                }
                callback.invoke(false)
            }
        }
    }

    /**
     * This works like send but forwards lastSendFirstTime to sendBi and sets no send-time
     * callback.
     */
    override fun sendWithTime(
        t: Any?,
        lastSendFirstTime: Int,
        callback: (Boolean) -> Unit
    ) {
        val bean = t as SyraViaData
        val data = bean.getEntries()
        if(data.isEmpty()){
            Logger2.info("BISender","没有数据")
            callback.invoke(false)
            return
        }
        val startTime = data[0].eventId
        val endTime = data[data.size-1].eventId
        val targets = bean.getTargets()
        
        Logger2.info("BISender", "sendLastFailData 补发数据 count=${data.size}")
        mCsccManager.sendBi(targets,lastSendFirstTime) { resultInfo ->
            if(resultInfo.isSuccess){
                Logger2.info("BISender", "sendLastFailData bi发送成功 size=${bean.getEntries().size}")
                // 发送成功真实删除
                val eventIds = mutableListOf<Int>()
                bean.getEntries().forEach { entry ->
                    if (entry.eventId != 0) {
                        eventIds.add(entry.eventId)
                    }
                }
                BisdkCore.cacheRouter.deleteSent(eventIds)
                callback.invoke(true)
            }else{
                Logger2.info("BISender", "sendLastFailData bi发送失败 firstSentTime=${resultInfo.firstSentTime}")
                if (resultInfo.firstSentTime != 0){
                    BisdkCore.cacheRouter.updateFirstSentTime(resultInfo.firstSentTime,startTime, endTime)
                }
                callback.invoke(false)
            }
        }
    }

    /**
     * It passes any non-zero send time from the manager to the cache router, together with the
     * batch's first and last event ids.
     */
    class SendTimeCallback(private val startTime:Int, private val endTime:Int):CsccManager.ThisSendTimeCallBack{
        override fun onSendTime(thisSendTime: Int) {
            if (thisSendTime != 0){
                BisdkCore.cacheRouter.updateFirstSentTime(thisSendTime,startTime, endTime)
            }
        }
    }

    companion object
}
