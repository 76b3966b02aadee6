/*
 * Queries wang card status by sending command 2867 and blocking the calling thread until the
 * asynchronous reply arrives or 20 seconds pass. requestWangCard builds a DeviceIdentity from
 * stored credentials and request fields and sends it through CloudService. Its FinishCallback
 * fills a shared JalmeRexState and then counts down a latch that the calling thread awaits.
 * queryWangCard wraps this in a retry loop whose attempt count comes from settings, pausing 2
 * seconds between attempts. Progress is reported to EventService when the query starts and again
 * on success, failure or exception.
 */
package talvarix.internal;

import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 网卡查询
 */
@SdkMark(code = 58)
public final class WangCardInfoFetcher {



    private JalmeRexState requestWangCard(StateFactory2.WangCardRequest req) {
        AccountUtils.Credentials credentials;
        credentials = AccountProvider.getCredentials();
        // Missing credentials alone do not stop the query; it returns -20008 at once only when the
        // phone number is also null.
        if (credentials == null) {
            if (req.phoneNumber == null) {
                return new JalmeRexState(-20008);
            }
        }
        final DeviceIdentity yrdi = new DeviceIdentity();
        // Private IPv4 and IPv6 are copied only when credentials exist; otherwise they are left
        // unset here.
        if (credentials != null) {
            yrdi.privateIpv4 = credentials.ipv4;
            yrdi.privateIpv6 = credentials.ipv6;
        }

        yrdi.appId = req.appKey;
        // The request's extraInfo is sent as the imsi and also copied back into result.imsi on
        // success.
        yrdi.imsi = req.extraInfo;
        yrdi.phoneNumber = req.phoneNumber;

        // 上报调用网卡查询接口
        ServiceRegistry.getService(EventService.class).report(399336, "");

        // Starts as -10004 and stays that way if no callback runs before the wait ends; the
        // callback or the send-failure path overwrites it.
        final JalmeRexState result = new JalmeRexState(-10004);
        // A count of one, released either by the callback or by the send-failure path, frees the
        // waiting thread.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        try {
            ServiceRegistry.getService(CloudService.class).sendRequest(2867, yrdi, new PhoneQueryResponse(), 0,
                    new FinishCallback() {

                        @Override
                        public void onFinish(int cmdid_, int retCode_, int dataRetCode_,
                                             ProtoMessage inMsg_) {
                            try {
                                Logger2.logInfo("SOCS_V2", "(SCGetWangCardInfo) onFinish retCode:["
                                        + retCode_ + "]dataRetCode:[" + dataRetCode_ + "]");
                                // Only a zero return code with a non-null message counts as a
                                // reply; anything else records -10002 and reports the return code.
                                if (retCode_ == 0 && inMsg_ != null) {
                                    int judgeRet = 0;
                                    String stateTag = null;
                                    String stateTime = null;
                                    int product = -1;
                                    String freeFlowState = null;
                                    PhoneQueryResponse msg = null;
                                    // The cast assumes the reply is the PhoneQueryResponse passed
                                    // to sendRequest; a mismatch throws into the catch below and
                                    // becomes -10001.
                                    msg = (PhoneQueryResponse) inMsg_;

                                    judgeRet = msg.judgeRet;
                                    // httpInfo is JSON text whose optional order object supplies
                                    // product, statetag, statetime and isFreeFlow; without an
                                    // order object product stays -1 and the tags stay null.
                                    if (!TextUtils.isEmpty(msg.httpInfo)) {
                                        JSONObject body = new JSONObject(msg.httpInfo);
                                        if (!body.isNull("order")) {
                                            JSONObject order = body.getJSONObject("order");
                                            product = order.optInt("product");
                                            stateTag = order.optString("statetag");
                                            stateTime = order.optString("statetime");
                                            try {
                                                // isFreeFlow is read only when present and not JSON
                                                // null; otherwise freeFlowState stays null, which
                                                // selects the product-and-state rule below.
                                                if (!order.isNull("isFreeFlow")) {
                                                    freeFlowState = order.optString("isFreeFlow");
                                                }
                                            } catch (final Exception e) {
                                            }
                                        }
                                    }

                                    boolean isJalmeRex = false;
                                    int freeType = 0;
                                    // A nonzero judgeRet leaves isJalmeRex false and freeType 0,
                                    // though the result is still filled in and marked as errorCode
                                    // 0.
                                    if (judgeRet == 0) {
                                        // Without isFreeFlow, the line qualifies only when the
                                        // product is one of the two listed codes and the state tag
                                        // is ACTIVESUCC, GOODCHG or ORDER; for example product
                                        // 90063345 with tag ORDER gives true, while the same
                                        // product with any other tag gives false.
                                        if (freeFlowState == null) {
                                            final boolean case1 = (product == 90063345 || product == 90155946);
                                            final boolean case2 = ("ACTIVESUCC".equals(stateTag)
                                                    || "GOODCHG".equals(stateTag) || "ORDER"
                                                    .equals(stateTag));
                                            isJalmeRex = case1 && case2;
                                        } else {
                                            // With isFreeFlow present, either the exact text
                                            // "true" or the reply's wangCard flag is enough.
                                            isJalmeRex = "true".equals(freeFlowState) || msg.wangCard;

                                        }
                                        freeType = PhoneNumberUtils.classifyCode(product);
                                    }
                                    CardOrderInfo detail = new CardOrderInfo();
                                    detail.judgeRet = judgeRet;
                                    detail.product = product;
                                    detail.stateTag = stateTag;
                                    detail.stateTime = stateTime;
                                    detail.extra = null;
                                    result.isJalmeRex = isJalmeRex;
                                    result.freeType = freeType;
                                    result.errorCode = 0;
                                    result.detailInfo = detail;
                                    result.subErrCode = msg.numberRet;
                                    result.freeFlowContent = msg.freeFlowContent;
                                    result.sessionId = msg.productType;
                                    result.extraInfo = msg.specificFlowInfo;
                                    result.imsi = req.extraInfo;
                                    String phoneNum = msg.phoneNumber;
                                    // A leading 86 is removed only when the number is longer than
                                    // two characters, so "86123" becomes "123" while "86" alone is
                                    // kept as is.
                                    if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() > 2) {
                                        if (phoneNum.startsWith("86")) {
                                            phoneNum = phoneNum.substring(2);
                                        }
                                    }
                                    result.phoneNum = phoneNum;
                                    result.apnName = AccountUtils.getMobileExtraInfo(AppContext.getContext());

                                    // 上报获取网卡结果
                                    final String isWangCard = String.valueOf(isJalmeRex);
                                    ServiceRegistry.getService(EventService.class).report(399337,
                                            isWangCard);
                                } else {
                                    result.errorCode = -10002;
                                    // 上报获取网卡结果(失败)
                                    ServiceRegistry.getService(EventService.class).report(399338,
                                            String.valueOf(retCode_));
                                }
                            } catch (final Throwable e) {
                                // Any exception in the callback, including JSON parse errors and a
                                // failed cast, records -10001 and is reported with that code.
                                Logger2.logInfo("SOCS_V2", e);
                                result.errorCode = -10001;
                                // 上报获取网卡结果（异常的）
                                ServiceRegistry.getService(EventService.class).report(399338,
                                        "-10001");
                            }
                            try {
                                // Counted down after every callback path, so the waiting thread is
                                // released as soon as the result fields are written.
                                countDownLatch.countDown();
                            } catch (Throwable t) {
                            }
                        }
                    });
        } catch (final Throwable e) {
            try {
                countDownLatch.countDown();
            } catch (Throwable t) {
            }
            // If sendRequest itself throws, the latch is released at once and the result is
            // -10010, so the await below returns without waiting.
            result.errorCode = -10010;
        }

        try {
            // Waits at most 20 seconds and ignores whether the count reached zero, so a timeout
            // returns the result as it stands, which is -10004 if no callback has run.
            countDownLatch.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }

        return result;
    }


    public final JalmeRexState queryWangCard(StateFactory2.WangCardRequest req) {
        // The attempt limit comes from settings, defaulting to 3.
        int maxTries = SettingsManager.KV().getInt(SpKeys.QUERY_RETRY_COUNT, 3);
        // The loop exits only through the return: after each attempt it retries while attempts
        // remain and the error code is not reportable. With a limit of 3, unreportable codes on
        // attempts 1 and 2 trigger retries and attempt 3 returns whatever it gets; a limit of 1 or
        // less gives a single attempt.
        for (int attempt = 0, limit = maxTries; ; ) {
            JalmeRexState state = null;
            // Every attempt after the first sleeps 2 seconds first; an interrupt during the sleep
            // is swallowed and the attempt proceeds.
            if (attempt > 0) {
                try {
                    Thread.sleep(2000L);
                } catch (Throwable t) {
                }
            }

            state = requestWangCard(req);
            if (++attempt < limit) {
                if (!PhoneNumberUtils.isReportableCode(state.errorCode))
                    continue;
            }
            return state;
        }
    }


    static {
        SdkLoadIndicator_58.trigger();
    }
}
