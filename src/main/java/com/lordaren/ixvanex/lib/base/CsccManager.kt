/*
 * Sends batches of CsccEntity data over two paths, BI and APM, each handled by a private nested
 * sender that holds this manager and reaches its CryptManager and HttpRequestInterface. Both
 * senders first make sure the dynamic key is ready, fetching it when it is not, then wrap the
 * entities with the DataWrapperFactory wrapper for their type and post through a protocol object
 * created for that request. The BI path retries after two seconds within a three-attempt limit and
 * tracks an update index and a first-post time; the APM path remembers its last response to shape
 * the next request. Results reach callers only through callbacks.
 */
package com.lordaren.ixvanex.lib.base

import api.ApiResponse
import api.SentResultInfo
import app.crypt.BisdkCore
import app.crypt.CryptManager
import app.device2.AppInfo2
import app.logger.Logger2
import clock.Clock as TimeUtils
import collect.DataWrapperFactory
import collect.WrapperType
import com.lordaren.ixvanex.lib.core.net.HttpRequestInterface
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CsccManager(
    private val mCryptManager: CryptManager,
    private val mHttpRequest: HttpRequestInterface
) {
    /**
     * Each sender lives for the life of the manager, so state such as the BI update index and the
     * last APM response carries over from one call to the next.
     */
    private val biSender: BiSender = BiSender(this)
    private val apmSender: ApmSender = ApmSender(this)

    companion object {
        private val TAG = "CsccManager"
    }


    /**
     * Both senders check this before posting and call fetchDynamicKey when it is false.
     */
    val isCryptManagerOk: Boolean
        get() = mCryptManager.isDynamicKeyReady


    /**
     * Receives the time the BI sender reports just before each post: the first-post time when it
     * is positive, otherwise the current server time.
     */
    interface ThisSendTimeCallBack {
        fun onSendTime(thisSendTime: Int)
    }


    /**
     * Replaces any earlier callback; passing null stops the reports.
     */
    fun setSendTimeCallBack(thisSendTimeCallBack: ThisSendTimeCallBack?) {
        biSender.setSendTimeCallBack(thisSendTimeCallBack)
    }


    /**
     * The callback gets true only when a non-null response answers shouldRetry(false) with true;
     * an empty or null list gives false with no request.
     */
    fun sendApm(entities: List<CsccEntity>?, callback: (Boolean) -> Unit) {
        apmSender.execute(entities, callback)
    }


    /**
     * A firstPostTime of 0 turns off both the too-frequent check and the first-post handling in
     * send.
     */
    fun sendBi(
        entities: List<CsccEntity>?,
        firstPostTime: Int,
        callback: (SentResultInfo) -> Unit
    ) {
        biSender.sendWhenReady(entities, firstPostTime, callback)
    }

    // ── BISender（内嵌类）────────────────────────────

    private class BiSender(private val manager: CsccManager) {

        private var lastUpdateIndex = 0
        private var thisSendTimeCallBack: ThisSendTimeCallBack? = null

        fun setSendTimeCallBack(b: ThisSendTimeCallBack?) {
            thisSendTimeCallBack = b
        }



        fun sendWhenReady(
            entities: List<CsccEntity>?,
            firstPostTime: Int,
            callback: (SentResultInfo) -> Unit
        ) {
            // A null or empty list fails at once with the given firstPostTime and makes no network
            // call.
            if (entities.isNullOrEmpty()) {
                callback(SentResultInfo(false, firstPostTime, "entities is empty"))
                return
            }
            // When the key is missing, sending is deferred until fetchDynamicKey reports back, and
            // a failed fetch ends the call with an error result.
            if (!manager.isCryptManagerOk) {
                Logger2.info(TAG, "BISender not GenOK")
                manager.mCryptManager.fetchDynamicKey { ok ->
                    if (ok) send(entities, firstPostTime, null, 0, callback)
                    else callback(SentResultInfo(false, firstPostTime, "IsCryptManagerOk error"))
                }
                return
            }
            send(entities, firstPostTime, null, 0, callback)
        }

        fun send(
            entities: List<CsccEntity>,
            firstPostTime: Int,
            lastPostEntity: ApiResponse?,
            retryCount: Int,
            callback: (SentResultInfo) -> Unit
        ) {
            // The server time is read before the checks because the frequency check compares it
            // with firstPostTime.
            val serverTime = manager.mCryptManager.getServerTimeSeconds()

            // retryCount starts at 0, so attempts with counts 0, 1 and 2 can run and a fourth call
            // stops here.
            if (retryCount >= 3) {
                Logger2.warn(TAG, "BISender already retried for three times")
                callback(SentResultInfo(false, firstPostTime, "already retried for three times"))
                return
            }
            // For example, firstPostTime 1000 and server time 1001 give a gap of 1, which is
            // rejected, while a gap of 2 goes on.
            if (firstPostTime != 0 && (serverTime - firstPostTime) <= 1) {
                callback(SentResultInfo(false, firstPostTime, "发送太频繁"))
                return
            }
            // A response that requires login triggers a key refresh before anything is posted, and
            // this re-entry still counts toward the three-attempt limit.
            if (lastPostEntity?.isLoginRequired == true) {
                Logger2.info(TAG, "BISender should ReGen")
                manager.mCryptManager.fetchDynamicKey { ok ->
                    if (ok) {
                        send(entities, firstPostTime, lastPostEntity, retryCount + 1, callback)
                    } else {
                        callback(
                            SentResultInfo(
                                false,
                                firstPostTime,
                                "IsCryptManagerOk error"
                            )
                        )
                    }
                }
                return
            }
            // The first-post time is forwarded only when isFirstPostNeeded agrees; otherwise 0 is
            // posted, although the callbacks keep reporting the caller's firstPostTime.
            val thisFirstPostTime = if (firstPostTime != 0 && isFirstPostNeeded(firstPostTime))
                firstPostTime else 0
            doPostInternal2(entities, thisFirstPostTime, lastUpdateIndex) { postEntity ->
                if (postEntity != null && postEntity.shouldRetry(retryCount > 1)) {
                    // The index only grows after a successful post, so the next batch is sent with
                    // a higher lastUpdateIndex.
                    lastUpdateIndex++
                    callback(SentResultInfo(true, firstPostTime, ""))
                    return@doPostInternal2
                }
                // 发送未成功，2秒后重试
                MainScope().launch {
                    delay(2000)
                    // For example, a first attempt with firstPostTime 0 posted at server time T
                    // gets result T; if the response is failed, the retry about two seconds later
                    // uses T, and its gap of about 2 passes the frequency check.
                    val newFirstPostTime = if (firstPostTime == 0 && postEntity?.isFailed == true)
                        postEntity.result else firstPostTime
                    send(entities, newFirstPostTime, postEntity, retryCount + 1, callback)
                }
            }
        }

        private fun doPostInternal2(
            entities: List<CsccEntity>,
            firstPostTime: Int,
            lastUpdateIndex: Int,
            callback: (ApiResponse?) -> Unit
        ) {
            // When no wrapper is found, postData is null and is still handed to the protocol.
            val dataWrapper = DataWrapperFactory.getWrapper(WrapperType.BI)
            val postData = dataWrapper?.wrap(entities)
            val packageLineNumMap = buildPackageLineNumMap(entities)
            Logger2.info(
                TAG,
                "BISender doPostInternal() called with: postData = ${postData?.size}, packageLineNumMap = $packageLineNumMap, firstPostTime = $firstPostTime, lastUpdateIndex = $lastUpdateIndex"
            )

            val thisSendTime = manager.mCryptManager.getServerTimeSeconds()
            val csccPostProtocol = manager.mHttpRequest.createCsccPost(manager.mCryptManager)
            // The time is reported before the request goes out, not after it succeeds.
            thisSendTimeCallBack?.onSendTime(if (firstPostTime > 0) firstPostTime else thisSendTime)
            csccPostProtocol.postData(
                postData,
                true,
                thisSendTime,
                firstPostTime,
                packageLineNumMap,
                lastUpdateIndex
            ) { postEntity: ApiResponse ->
                if (firstPostTime == 0) postEntity.result = thisSendTime
                else postEntity.result = firstPostTime
                Logger2.info(TAG, "BISender send success postEntity $postEntity")
                callback(postEntity)
            }
        }

        /**
         * The key comes from AppInfo2.getshareTitle() and not from the entity, and the value is
         * always "1"; the entities only decide how many times the loop runs.
         */
        fun buildPackageLineNumMap(entities: List<CsccEntity>): Map<String, String> {
            val map = LinkedHashMap<String, String>()
            for (entity in entities) {
                map[AppInfo2.getshareTitle()] = "1"
            }
            return map
        }

        /**
         * The first check compares with BisdkCore's previous last upload time; otherwise local
         * seconds minus BisdkCore's server current time must stay under 14400, so 20000 against
         * 10000 gives 10000 and returns true.
         */
        fun isFirstPostNeeded(firstPostTime: Int): Boolean {
            val preLastUploadTime = BisdkCore.instance.getPreLastUploadTime()
            val serverCurrentTime = BisdkCore.instance.getServerCurrentTime()
            val currentTime: Long = TimeUtils.currentTimeMillis() / 1000
            if (firstPostTime > preLastUploadTime) return true
            // 4 小时以内
            return currentTime - serverCurrentTime < 4 * 3600L
        }
    }

    // ── ApmSender（内嵌类）───────────────────────────

    private class ApmSender(private val manager: CsccManager) {

        /**
         * This holds the previous batch's response, so the next execute decides whether to refresh
         * the key or carry a result based on it.
         */
        private var lastPostEntity: ApiResponse? = null

        fun execute(entities: List<CsccEntity>?, callback: (Boolean) -> Unit) {
            Logger2.info(TAG, "APMSender startExecute")
            if (entities.isNullOrEmpty()) {
                callback(false)
                return
            }
            // This mirrors the BI path: a missing key is fetched first, and a failed fetch reports
            // false.
            if (!manager.isCryptManagerOk) {
                manager.mCryptManager.fetchDynamicKey { ok ->
                    if (ok) doPostApm(entities, callback)
                    else callback(false)
                }
                return
            }
            doPostApm(entities, callback)
        }

        private fun doPostApm(entities: List<CsccEntity>, callback: (Boolean) -> Unit) {
            val dataWrapper = DataWrapperFactory.getWrapper(WrapperType.APM)
            val postData = dataWrapper?.wrap(entities)
            // The stored response is replaced on every reply, and a null reply clears it.
            postWithRetry(postData, lastPostEntity) { postEntity ->
                lastPostEntity = postEntity
                Logger2.info(TAG, "APMSender result:$lastPostEntity")
                callback(lastPostEntity?.shouldRetry(false) == true)
            }
        }

        /**
         * LoginRequired 时刷新密钥后重新请求，否则直接请求；上次返回码为 1203 时携带上次的 result
         */
        private fun postWithRetry(
            postData: ByteArray?, lastPostEntity: ApiResponse?, callback: (ApiResponse?) -> Unit
        ) {
            // Only an earlier errCode of 1203 carries the previous result forward; in every other
            // case 0 is sent.
            val lastResult =
                if (lastPostEntity?.errCode == 1203) lastPostEntity.result else 0
            val apmPostProtocol = manager.mHttpRequest.createApmPost(manager.mCryptManager)
            // After a login-required reply, the key is refreshed and the post sends 0 instead of
            // any carried result; a failed refresh calls back with null.
            if (lastPostEntity?.isLoginRequired == true) {
                manager.mCryptManager.fetchDynamicKey { ok ->
                    if (ok) {
                        apmPostProtocol.postData(postData, true, 0, callback)
                    } else {
                        callback(null)
                    }
                }
            } else {
                apmPostProtocol.postData(postData, true, lastResult, callback)
            }
        }
    }
}
