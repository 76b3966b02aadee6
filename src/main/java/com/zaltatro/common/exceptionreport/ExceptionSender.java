/*
 * Uploads packed entities through CsccPostClient. sendBatch checks the network, upload permission
 * and key readiness, then groups non-null entities up to 50 per packet. It sends each packet
 * through encodePacket with up to three attempts. encodePacket picks a sequence number from the
 * key manager and the last one sent, and keeps the first attempt's number as the base that retries
 * send. It regenerates the key when a response is account limited. lastBaseSeq and lastSeq persist
 * across calls on this instance.
 */
package com.zaltatro.common.exceptionreport;

import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.context2.AppState;
import app.cscc.KeyManager;
import app.cscc2.CsccPostClient;
import report.CsccPacker;

public class ExceptionSender {

    private long lastBaseSeq = 0L;
    /**
     * Sequence used by the latest post. nextSeq compares the key manager's current value against
     * it so that a new post does not reuse it.
     */
    private long lastSeq = 0L;

    private KeyManager keyManager;

    private long nextSeq(long base, long lastSeq, boolean waitForNext) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(base, lastSeq, waitForNext, this, 427173152514090L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // If base is more than one ahead of lastSeq, it is used as is. Otherwise, with
        // waitForNext, the thread sleeps one second and uses base + 1; without it, lastSeq + 1.
        // With lastSeq 499, base 501 is used directly, while base 500 gives 501 after the sleep.
        long seq = base;
        if (seq - lastSeq > 1L) {
            return seq;
        }
        if (waitForNext) {
            // 等待 1 秒后使用 base + 1
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                // An interrupt is only reported; the method still returns base + 1.
                DebugLog.reportException(e);
            }
            return base + 1L;
        } else {
            // 使用 lastSeq + 1
            return lastSeq + 1L;
        }
    }

    private boolean ensureReady() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 427160267611695L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // keyManager is fetched lazily here, and encodePacket uses it without a null check, so
        // sendBatch must call this first. Returns false when regenerate still leaves the key not
        // ready.
        if (keyManager == null) {
            keyManager = KeyManager.getInstance();
        }
        if (!keyManager.isReady()) {
            keyManager.regenerate();
        }
        return keyManager.isReady();
    }

    /**
     * 发送数据到服务器
     * @param entities 数据数组
     * @return 最后一组数据是否发送成功；条件不满足时返回 false，列表为空时返回 true
     */
    boolean sendBatch(List<CsccEntity> entities) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(entities, this, 427164562579496L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (entities == null || entities.size() == 0) {
            return true;
        }
        if (!NetworkUtils.isNetworkAvailable(AppState.getApplicationContext())) {
            return false;                     // 网络不可用，等待数据
        }
        if (!SystemUtils.canUpload(AppState.getApplicationContext())) {
            return false;
        }

        // 确保上报所需依赖项就绪
        if (!ensureReady()) {
            return false;
        }

        List<CsccEntity> parts = new ArrayList<>();
        int partSize = 0;
        boolean allOk = true;
        for (int i = 0; i < entities.size(); i++) {
            CsccEntity part = entities.get(i);
            if (part != null) {
                parts.add(part);
                partSize++;
            }
            // partSize counts only non-null entities, so a packet closes at 50 of them or at the
            // last index; for example, 120 entities without nulls go out as 50, 50 and 20. A
            // trailing group of only nulls sends nothing.
            if (partSize == 50
                || i == entities.size() - 1) {
                // 已经达到最大实体数量，或已经到达结尾
                if (parts.size() > 0) {
                    byte[] data = CsccPacker.serialize(parts);
                    CsccPostClient.CsccPostResult response = null;
                    int retries = 0;
                    do {
                        response = encodePacket(data, response, 2);
                        retries++;
                    } while ((response == null || response.isAuthError() || response.isAccountLimited()) && retries < 3);
                    // retries > 1 tells isFallbackNeeded whether more than one attempt was made.
                    allOk = response != null && response.isFallbackNeeded(retries > 1);
                }
                // 切换获取新的组
                parts = new ArrayList<>();
                partSize = 0;
            }
        }
        return allOk;
    }

    private CsccPostClient.CsccPostResult encodePacket(byte[] data, CsccPostClient.CsccPostResult lastResponse, int sendTimes) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(data, lastResponse, sendTimes, this, 427168857546793L);
            if (result.isSupported) {
                return (CsccPostClient.CsccPostResult) result.result;
            }
        }
        // A first attempt, which has no previous response, sends base 0, as do retries after
        // errcode 1203 or an account limit. Other retries resend the stored lastBaseSeq.
        long _lastBaseSeq = lastResponse == null ? 0L : lastBaseSeq;

        if (lastResponse != null && lastResponse.errcode == 1203) {
            _lastBaseSeq = 0L;
        }

        boolean keyReady;
        if (lastResponse != null && lastResponse.isAccountLimited()) {
            // 重新生成密钥
            keyReady = keyManager.regenerate();
            _lastBaseSeq = 0L;
        } else {
            keyReady = true;
        }

        CsccPostClient.CsccPostResult result;
        // When the base sent is 0, this seq becomes the base for the packet's retries, and lastSeq
        // always takes the seq just sent. A failed key regeneration returns null, which the
        // caller's loop counts as an attempt.
        if (keyReady) {
            long seq = nextSeq(keyManager.currentSeq(), lastSeq, true);
            CsccPostClient client = new CsccPostClient();
            result = client.postData(data, true, seq,
                _lastBaseSeq, sendTimes, false, false);
            if (_lastBaseSeq == 0L) {
                lastBaseSeq = seq;
            }
            lastSeq = seq;
        } else {
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("BLUE", "regen failed");
            result = null;
        }
        return result;
    }

}
