/*
 * Queries a remote service for a SIM's product and subscription state and maps the reply into
 * UnicomProductInfo. Both queries build the request the same way: a JSON body with simno,
 * access_token, uuid, private IP and an optional pcode is encrypted with a fresh SignUtils key.
 * That key, with a timestamp, is encrypted by AesCipher using the configured tunedAppRsa value and
 * sent as __pkey, and the body is signed. queryUserProduct attaches a reporting handler and
 * reports exceptions; queryProductSubed adds rync=1 and silently drops exceptions. queryUnicomInfo
 * picks one query, copies the reply into the info object and stores the token and call number in
 * ProxyPrefs.
 */
package app.unicom.flow;

import android.text.TextUtils;

import com.zaltatro.common.business.unicom.ProxyPrefs;
import com.zaltatro.common.business.unicomv2.UnicomDirectProxyPrefs;
import com.zaltatro.common.business.unicomv2.entity.UnicomProductInfo;
import com.zaltatro.common.business.unicomv2.entity.UnicomQrySubedProductEntity;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import app.account3.AesCipher;
import app.account3.SignUtils;
import app.carrier.UnicomNetworkUtils;
import app.context2.AppState;
import app.valrenix.feefront.FeeFrontInterceptApmUtils;
import app.proxy.ProxyConfig;
import app.proxy.ProxyEntry;
import app.proxy.UnicomSocksProxyInfo;

import com.zaltatro.framework.jaltavo.protocol.JaltaVoProtocolUtils;
import com.zaltatro.framework.jaltavo.protocol.JaltaVoRequestBuilder;
import com.zaltatro.framework.jaltavo.protocol.JaltaVoResponseHandler;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 联通套餐服务查询
 */

public class UnicomSubedQuery {

    /**
     * 查询联通用户信息
     */
    public static UnicomQrySubedProductEntity queryUserProduct(String imsi, String phoneNum) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(imsi, phoneNum, null, 491640612587564L);
            if (proxyResult.isSupported) {
                return (UnicomQrySubedProductEntity) proxyResult.result;
            }
        }
        UnicomQrySubedProductEntity result = null;
        try {
            // Used only when both DebugLog.anyLogEnabled and DebugLog.sandboxEnabled are set;
            // otherwise the configured URLs are used.
            String backupUrl = "https://sandbox-api.example/v3/user/qry";

            JaltaVoRequestBuilder<UnicomQrySubedProductEntity> builder = new JaltaVoRequestBuilder<>(UnicomQrySubedProductEntity.class);
            // The handler defines success as status 1 and reports the errcode only for a non-null
            // object with another status; a null object yields no error code.
            builder.setHandler(new JaltaVoResponseHandler<UnicomQrySubedProductEntity>() {
                @Override
                public String getReportKey() {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 491507468599341L);
                        if (proxyResult.isSupported) {
                            return (String) proxyResult.result;
                        }
                    }
                    // 联通查询产品订购
                    return "112644";
                }

                @Override
                public void fillReport(FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo apm, UnicomQrySubedProductEntity object) {
                    if (SwordSwitches.switches5 != null
                            && SwordProxy.proxy2Arg(apm, object, this, 491511763566638L).isSupported) {
                        return;
                    }
                    if (apm != null) {
                        // The state value 9 matches the code passed to reportError in this
                        // method's catch block.
                        apm.putData("state_1", String.valueOf(9));
                    }
                }

                @Override
                public String getErrorCode(UnicomQrySubedProductEntity object) {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(object, this, 491520353501736L);
                        if (proxyResult.isSupported) {
                            return (String) proxyResult.result;
                        }
                    }
                    if (object != null && object.getStatus() != 1) {
                        return String.valueOf(object.getErrcode());
                    }
                    return null;
                }

                @Override
                public boolean isSuccess(UnicomQrySubedProductEntity object) {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(object, this, 491516058533935L);
                        if (proxyResult.isSupported) {
                            return (Boolean) proxyResult.result;
                        }
                    }
                    return object != null && object.getStatus() == 1;
                }
            });
            // One random key per call both encrypts the body and travels inside the encrypted
            // __pkey, so it is never sent in clear.
            String key = SignUtils.generateKey();
            JSONObject json = new JSONObject();
            // Null or empty inputs become "", so the field is always present in the body.
            json.put("simno", TextUtils.isEmpty(imsi) ? "" : imsi);
            json.put("access_token", TextUtils.isEmpty(phoneNum) ? "" : phoneNum);
            json.put("uuid", CommonSettingPrefs.getInstance().getUuid());
            json.put("pip", UnicomNetworkUtils.getPrivateIpAddress(AppState.getContext()));

            String pcode = UnicomDirectProxyPrefs.getInstance().getUnicomPcode();
            // pcode is sent only when one is stored; otherwise the field is left out.
            if (!TextUtils.isEmpty(pcode)) {
                json.put("pcode", pcode);
            }

            String bodyJson = SignUtils.encrypt(json.toString(), key);

            // The value is in seconds, even under the clienttime_ms name, and the same value is
            // sent as the clienttime param.
            long ts = System.currentTimeMillis() / 1000L;
            JSONObject pkey = new JSONObject();
            pkey.put("clienttime_ms", ts);
            pkey.put("key", key);
            String rsa = AesCipher.encrypt(pkey.toString(), ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));

            // Falls back to the default URL list when the config key has none.
            String[] urls = Utils.getUrlsOrDefault(CommonConfigKeys.uniServiceUrlUserQry, "https://uniservice.example/v3/user/qry");

            builder.setBackupUrls((DebugLog.anyLogEnabled && DebugLog.sandboxEnabled) ? new String[]{backupUrl} : urls).setUrl("UnicomUserQry").setMethod("POST")
                    .setCacheEnabled(false) // 不开缓存
                    .setBody(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), bodyJson))
                    .setParams(ParamGenerator.getInstance().newParams().putLong("clienttime", ts).putString("__pkey", rsa).signBody(bodyJson));

            UnicomQrySubedProductEntity entity = builder.executeAndReport();
            // Acceptance only needs a non-zero status and non-null data, so a reply with, say,
            // status 2 and data is still returned here even though the handler counts it as a
            // failure.
            if (entity != null && entity.getStatus() != 0 && entity.getData() != null) {
                result = entity;
            }
        } catch (Exception e) {
            // Any exception, including a JSON or crypto failure, is reported with code 9 and
            // yields null.
            JaltaVoProtocolUtils.reportError(9, e);
        }
        return result;
    }

    private static UnicomQrySubedProductEntity queryProductSubed(String imsi, String phoneNum) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(imsi, phoneNum, null, 491644907554861L);
            if (proxyResult.isSupported) {
                return (UnicomQrySubedProductEntity) proxyResult.result;
            }
        }
        UnicomQrySubedProductEntity result = null;
        try {
            JaltaVoRequestBuilder<UnicomQrySubedProductEntity> builder = new JaltaVoRequestBuilder<>(UnicomQrySubedProductEntity.class);
            String key = SignUtils.generateKey();
            JSONObject json = new JSONObject();
            json.put("simno", TextUtils.isEmpty(imsi) ? "" : imsi);
            json.put("access_token", TextUtils.isEmpty(phoneNum) ? "" : phoneNum);
            // The rync flag is the only field that differs from the body built by
            // queryUserProduct.
            json.put("rync", 1);
            json.put("uuid", CommonSettingPrefs.getInstance().getUuid());
            json.put("pip", UnicomNetworkUtils.getPrivateIpAddress(AppState.getContext()));

            String pcode = UnicomDirectProxyPrefs.getInstance().getUnicomPcode();
            if (!TextUtils.isEmpty(pcode)) {
                json.put("pcode", pcode);
            }

            String bodyJson = SignUtils.encrypt(json.toString(), key);

            long ts = System.currentTimeMillis() / 1000L;
            JSONObject pkey = new JSONObject();
            pkey.put("clienttime_ms", ts);
            pkey.put("key", key);
            String rsa = AesCipher.encrypt(pkey.toString(), ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));

            String backupUrl = "https://sandbox-api.example/v3/product/qry_subed_product";
            String[] urls = Utils.getUrlsOrDefault(CommonConfigKeys.uniServiceUrlQrySubedProduct, "https://uniservice.example/v3/product/qry_subed_product");

            builder.setBackupUrls((DebugLog.anyLogEnabled && DebugLog.sandboxEnabled) ? new String[]{backupUrl} : urls).setUrl("UnicomUserQry").setCacheEnabled(false) // 不开缓存
                    .setMethod("POST").setBody(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), bodyJson)).setParams(ParamGenerator.getInstance().newParams().putLong("clienttime", ts).putString("__pkey", rsa).signBody(bodyJson));

            // Executed without a handler and without reporting, unlike queryUserProduct.
            UnicomQrySubedProductEntity entity = builder.execute();
            if (entity != null && entity.getStatus() != 0 && entity.getData() != null) {
                result = entity;
            }
        } catch (Exception e) {

        }
        // Exceptions are dropped, so a failure is indistinguishable from an empty reply.
        return result;
    }

    public static UnicomProductInfo queryUnicomInfo(String simNo, String phoneNum, boolean userProductFlow) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(simNo, phoneNum, userProductFlow, null, 491636317620267L);
            if (proxyResult.isSupported) {
                return (UnicomProductInfo) proxyResult.result;
            }
        }
        // Always returns a non-null info; when the query gives nothing, the fields stay unset.
        UnicomProductInfo info = new UnicomProductInfo();
        UnicomQrySubedProductEntity entity = null;
        if (userProductFlow) {
            entity = queryUserProduct(simNo, phoneNum);
        } else {
            entity = queryProductSubed(simNo, phoneNum);
        }
        if (entity != null) {
            // Both query methods return an entity only when its data is non-null, so this
            // dereference is covered on their paths.
            UnicomQrySubedProductEntity.DataBean data = entity.getData();
            info.setProductId(data.getReturn_code());
            info.setProductName("");
            info.setSubscribed(data.isCan_try());
            if (!TextUtils.isEmpty(data.getAccess_token())) {
                info.setToken(data.getAccess_token());
                // The token is saved to prefs only when non-empty, so an empty reply keeps the
                // previously stored token.
                ProxyPrefs.getInstance().setAccessToken(data.getAccess_token());
            }
            if (!TextUtils.isEmpty(data.getSimno())) {
                info.setPhoneNumber(data.getSimno());
            }
            info.setDirection(data.getDirection());
            if (data.getFree_flow() != null) {
                info.setFreeFlow(data.getFree_flow());
            }
            if (data.getSubed_products() != null) {
                UnicomQrySubedProductEntity.DataBean.SubedProductsBean sub = data.getSubed_products();
                ProxyConfig pc = new ProxyConfig();
                pc.setAppId(sub.getProdct_id());
                pc.setAppKey(sub.getProduct_name());
                pc.setPort(sub.getStatus());
                pc.setProtocol(sub.getTry_left_time());
                pc.setHost(sub.getTry_end());
                pc.setUsername(sub.getUn_try_time());
                pc.setPassword(sub.getSub_time());
                pc.setRegion(sub.getUn_sub_time());
                info.setSubscription(pc);
            }
            if (!TextUtils.isEmpty(data.getCall_number())) {
                info.setOrderId(data.getCall_number());
                // The call number is saved as the current available phone and also set as the
                // info's order id.
                ProxyPrefs.getInstance().setCurrentAvailablePhone(data.getCall_number());
            }
            UnicomQrySubedProductEntity.DataBean.NodesBean nodesBean = null;
            // Only the first node is used; an empty or missing list leaves nodesBean null.
            if (data.getNodes() != null && data.getNodes().size() > 0) {
                nodesBean = data.getNodes().get(0);
            }
            // pop is stored as text, so a zero value becomes "0" rather than being left unset.
            info.setExpireTime(String.valueOf(data.getPop()));
            // Applies only when the return code is the literal "000000" and subscription status is
            // 1, 4 or 6. Without a node, the product id is overwritten with "100003"; with one, a
            // SOCKS info is built from the node, token, uuid, SIM number and call number.
            if ("000000".equals(info.getProductId()) && data.getSubed_products() != null) {
                int status = data.getSubed_products().getStatus();
                if (1 == status || 4 == status || 6 == status) {
                    if (nodesBean == null) {
                        info.setProductId("100003");
                    } else {
                        UnicomSocksProxyInfo origin = new UnicomSocksProxyInfo();
                        origin.setHost(nodesBean.getNode());
                        origin.setUnikey(data.getUni_token());
                        origin.setKey(CommonSettingPrefs.getInstance().getUuid());
                        origin.setImsi(data.getSimno());
                        origin.setPhoneNum(data.getCall_number());
                        info.setPricing(origin);
                    }
                }
            }
            ProxyEntry ppOrderInfo = new ProxyEntry();
            // Seconds since the epoch; name is always empty.
            ppOrderInfo.setTimestamp(SystemUtils.currentTimeMillis() / 1000);
            ppOrderInfo.setName("");
            info.setOrderInfo(ppOrderInfo);
        }
        return info;
    }
}
