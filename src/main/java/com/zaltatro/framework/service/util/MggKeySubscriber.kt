/*
 * Handles the asynchronous reply started by MggKeyManager.queryMggKey: it decrypts the returned
 * key and stores it through MggKeyManager.saveMggKey. When the reply carries both hash and
 * en_hash, it also passes them to KGFileDao.updateFileHash. onError is empty, so a failed request
 * leaves the cache and file records unchanged.
 */
package com.zaltatro.framework.service.util

import android.text.TextUtils
import com.zaltatro.android.mymusic.localmusic.protocol.GetMggKeyProtocol
import com.zaltatro.common.filemanager.dao.KGFileDao
import com.zaltatro.common.filemanager.protocol.EkeyDecryptor
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import rx.Subscriber

class MggKeySubscriber internal constructor() : Subscriber<GetMggKeyProtocol.ResponseDataSingle?>() {
    override fun onCompleted() {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy0Arg(this, 165875932874260L)
        }
    }
    override fun onError(throwable: Throwable) {}
    override fun onNext(responseDataSingle: GetMggKeyProtocol.ResponseDataSingle?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(responseDataSingle, this, 165880227841557L).isSupported) {
            return
        }
        // Replies with any status other than 1, or without data, are ignored.
        if (responseDataSingle != null && responseDataSingle.status == 1) {
            val dataBean = responseDataSingle.data
            if (dataBean != null) {
                val decrypt: String? = EkeyDecryptor.decrypt(dataBean.en_ekey)
                MggKeyManager.saveMggKey(dataBean.en_hash, decrypt)
                DebugLog.logDebugPair("MggKeyManger", "queryMggKey saveMggKey")
                if (!TextUtils.isEmpty(dataBean.hash) && !TextUtils.isEmpty(dataBean.en_hash)) {
                    KGFileDao.updateFileHash(dataBean.en_hash, dataBean.hash)
                }
            }
        }
    }
}
