/*
 * Builds a UnicomProxyInfo from a Unicom product query for a SIM number and writes some results to
 * shared preferences and static state. loadProxyInfo does the query and mapping; loadByNumber
 * feeds it the stored access token and asks for a token check. The product id is the result code.
 * "000000" fills in subscription times and flags, "090307" or "40307" clear the stored token, and
 * a null id leaves only the basic fields set.
 */
package app.unicom;

import android.text.TextUtils;

import carrier.proxy.ChinaNetException;
import carrier.proxy.SimUtils;

import com.zaltatro.common.business.unicom.ProxyPrefs;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.business.unicomv2.UnicomDirectProxyPrefs;
import com.zaltatro.common.business.unicomv2.entity.UnicomProductInfo;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.ParseException;

import app.unicom.flow.UnicomSubedQuery;
import app.unicom3.UnicomProxyInfo;

public class UnicomProxyInfoLoader {

    public UnicomProxyInfo loadProxyInfo(String simNo, String accessToken, boolean checkToken) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sProxy = SwordProxy.proxy3Arg(simNo, accessToken, checkToken, this, 489291265441833l);
            if (sProxy.isSupported) {
                return (UnicomProxyInfo) sProxy.result;
            }
        }
        // Throws on an empty number only when report logging is on.
        if (DebugLog.getReportLogEnabled()
                && TextUtils.isEmpty(simNo)) {
            throw new ChinaNetException("number is empty");
        }
        UnicomProxyInfo proxyInfo = new UnicomProxyInfo();
        UnicomProductInfo productInfo;
        productInfo = UnicomSubedQuery.queryUnicomInfo(simNo, accessToken, checkToken);

        // Set before the null-id check, so even a reply without a product id carries its name,
        // free flow and direction.
        proxyInfo.setDescription(productInfo.getProductName());
        proxyInfo.setResultCode(productInfo.getProductId());
        proxyInfo.setFreeFlow(productInfo.getFreeFlow());
        proxyInfo.setDirection(productInfo.getDirection());
        if (proxyInfo.getDirection() != null) {
            UnicomDirectProxyPrefs.getInstance().setUnicomPcode(proxyInfo.getDirection().pcode);
            // Stored direction is 1 only when status is 1 and some flow remains; status 1 with
            // is_remain_flow 0 gives 2.
            UnicomDirectProxyPrefs.getInstance().setUnicomDirection(proxyInfo.getDirection().status == 1 && proxyInfo.getDirection().is_remain_flow > 0 ? 1 : 2);
        }

        if (productInfo.getProductId() != null) {
            proxyInfo.setDescription(productInfo.getProductName());
            proxyInfo.setResultCode(productInfo.getProductId());
            proxyInfo.setOld(productInfo.isSubscribed());
            if (productInfo.getOrderInfo() != null) {
                proxyInfo.setTime(productInfo.getOrderInfo().getTimestamp());
            }

            if (!TextUtils.isEmpty(productInfo.getExpireTime())) {
                proxyInfo.setTag(productInfo.getExpireTime());
                // A non-empty expire time is kept both as the tag and as the directional dialog
                // type in ProxyPrefs.
                ProxyPrefs.getInstance().setShowDirectionalDialogType(proxyInfo.getTag());
            }

            if ("000000".equals(productInfo.getProductId())) {
                // A subscription means a package was bought; without one hasUser is false, though
                // the phone number and sync fields are still set below.
                if (productInfo.getSubscription() != null) { // 用户已订购流量包
                    proxyInfo.setHasUser(true);
                    proxyInfo.setSocksProxyInfo(productInfo.getPricing());
                    proxyInfo.setFreeFlow(productInfo.getFreeFlow());

                    try {

                        if (!TextUtils.isEmpty(productInfo.getSubscription().getStartTime())) {
                            proxyInfo.setStartTime(SimUtils.parseTimestamp(productInfo.getSubscription().getStartTime()));
                        } else {
                            // A missing start time is worked back from the expiry: an expiry that
                            // parses to 1,000,000,000 ms with validSeconds 3600 gives
                            // 1,000,000,000 − 3,600,000 = 996,400,000 ms.
                            proxyInfo.setStartTime(SimUtils.parseTimestamp(productInfo.getSubscription().getExpireTime())
                                    - productInfo.getSubscription().getValidSeconds() * 1000);
                        }

                        if (!TextUtils.isEmpty(productInfo.getSubscription().getEndTime())) {
                            proxyInfo.setEndTime(SimUtils.parseTimestamp(productInfo.getSubscription().getEndTime()));
                        } else if (!TextUtils.isEmpty(productInfo.getSubscription().getExpireTime())) {
                            proxyInfo.setEndTime(SimUtils.parseTimestamp(productInfo.getSubscription().getExpireTime()));
                        }
                    } catch (ParseException e) {
                        // A parse failure is reported and stops the time mapping; a start time set
                        // before the failure is kept, and the end time may stay unset.
                        DebugLog.reportException(e);
                    }

                    String simno = productInfo.getPhoneNumber();

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("jorin", " json simno = " + simno + "  sim = " + SimUtils.getCurrentImsi());
                    }

                    // Case-insensitive match of the reply's phone number against the SIM stored as
                    // currently available; an empty reply number always gives false.
                    if (!TextUtils.isEmpty(simno) && simno.equalsIgnoreCase(ProxyPrefs.getInstance().getCurrentAvailableSim())) {
                        // 判断此次鉴权的手机号是否订购过流量包
                        proxyInfo.setSameSimcard(true);
                    } else {
                        proxyInfo.setSameSimcard(false);
                    }

                    // This is a duration in milliseconds (validSeconds × 1000), not a timestamp.
                    proxyInfo.setExpireTime(productInfo.getSubscription().getValidSeconds() * 1000);
                    proxyInfo.setStatus(productInfo.getSubscription().getStatus());
                } else {
                    proxyInfo.setHasUser(false);
                }
                // Filled from the order id, not from the phone number checked above.
                proxyInfo.setPhoneNumber(productInfo.getOrderId());
                proxyInfo.setSync(false);
            } else if ("090307".equals(productInfo.getProductId())
                    || "40307".equals(productInfo.getProductId())) {
                proxyInfo.setHasUser(false);
                // These codes clear the stored token, so the next UnicomProxyLoader.loadProxy
                // without cache finds it empty and asks the server to check.
                ProxyPrefs.getInstance().setAccessToken("");
            } else {
                proxyInfo.setHasUser(false);
            }
            if (productInfo.getOrderInfo() != null) {
                // Sets the same time as earlier, and also records the order name in the static
                // lastProxyTag for any id that is not null.
                proxyInfo.setTime(productInfo.getOrderInfo().getTimestamp());
                UnicomProxyManager.lastProxyTag = productInfo.getOrderInfo().getName();
            }
        }
        return proxyInfo;
    }

    public UnicomProxyInfo loadByNumber(String simNo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sProxy = SwordProxy.proxy1Arg(simNo, this, 489286970474536l);
            if (sProxy.isSupported) {
                return (UnicomProxyInfo) sProxy.result;
            }
        }
        // Skips any cache: the stored token is always sent with a server-side check.
        return loadProxyInfo(simNo, ProxyPrefs.getInstance().getAccessToken(), true); // 不查询缓存直接获取
    }

}
