/*
 * Creates VIP recharge orders. The protocol object holds tracking values (hash, source ids) that
 * each create method copies into a new OrderRequest. The create methods differ only in the
 * OrderRequest constructor and the scene they use. OrderRequest.getGetRequestParams builds a
 * scene-dependent JSON payload and an MD5 key, runs the payload through KGKey.encryptPAY and
 * flattens it with common parameters into a query string; getConfigKey picks the endpoint.
 * OrderResponse keeps the body from setContext and parses it when the create method calls
 * getResponseData after the request.
 */
package com.zaltatro.framework.useraccount.protocol;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ISSARequest;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.framework.player.KGKey;

import app.realtime.ConfigManager2;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import apm.ApmResponseHandler;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

import app.user.CommonEnvManager;
import app.account3.StringUtil;
import app.context2.AppState;
import errorcode.ErrorCodeMapper;
import netapm.NetApmData;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;

public class VipRechargeOrderProtocol {

    /**
     * Written only on failure and never cleared on success, so after a successful call it may
     * still hold an earlier failure.
     */
    private NetApmData lastError;
    String hash;
    /**
     * Not set by the constructor, so it stays 0. Because 0 is not -1, requests carry source_id "0"
     * whenever sourceId is empty.
     */
    int funnelSourceId;
    String sourceId;
    String specialId;

    /**
     * Cached gray-release decision, shared by the whole process; null means not yet computed.
     */
    private static Boolean sampleCache;

    public VipRechargeOrderProtocol(String paramHash,
                                    String paramSourceId,
                                    String paramSpecialId){
        hash = paramHash;
        sourceId = paramSourceId;
        specialId = paramSpecialId;
    }

    static boolean isNewSchemeEnabled() {
        return shouldUseNewScheme();
    }

    static boolean isAutoSignEnabled() {
        return isAutoSignConfigOn();
    }

    /**
     * 功能描述: 按用户 ID 尾号灰度
     *
     * @return 是否使用新方案
     **/
    private static boolean shouldUseNewScheme() {
        // Unlocked fast path, then a recheck under the class lock, so the config and user id are
        // read at most once while a value is cached.
        if (sampleCache != null)
            return sampleCache;
        synchronized (VipRechargeOrderProtocol.class) {
            if (sampleCache != null)
                return sampleCache;
            final int sample = ConfigManager2.getInstance().getInt(KGConfigKeys.alipayUseNewScheme);
            // Maps the user id into a bucket from 1 to 100. For example, id 1234 gives bucket 35,
            // enabled when the configured sample is at least 35; a sample of 0 enables no bucket.
            long userID = CommonEnvManager. getUserId() % 100 + 1;
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("VIPRechargeOrderProtocol", "alipayUseNewScheme svEntrySample=" + sample + " userID=" + userID);
            }
            sampleCache = userID <= sample;
            return sampleCache;
        }
    }

    /**
     * 功能描述: 订单接口是否使用 HttpV2 地址的开关
     **/
    private static boolean isAutoSignConfigOn() {
        // Read from config on every call, unlike the cached scheme decision.
        final boolean ret = ConfigManager2.getInstance().getBoolean(KGConfigKeys.listenSwitchparamVipOrderUseHttpV2);
        return ret;
    }

    public NetApmData getLastError(){
		return lastError;
	}

	/**
	 * Uses the first OrderRequest constructor, so scene stays 0 and the default branch sends
	 * payType, cardType and product. Returns null if the request throws, with lastError taken from
	 * whatever onRecord stored. Otherwise it returns the result, mapping result.error with
	 * fallback argument 1 when status is not "1"; an empty or unparsable body leaves status null
	 * and takes that path.
	 */
	public OrderResultInfo createOrder(int payType,int cardType,int durationTime, int userType, int product, String couponId,String extendData){
	    
        OrderRequest request = new OrderRequest(payType,cardType,durationTime,userType,product,couponId);
        request.setTrackingInfo(hash,funnelSourceId,sourceId,specialId);
        request.setExtendData(extendData);
        OrderResponse response = new OrderResponse();
        OrderResultInfo result = new OrderResultInfo();
		
		NetworkManager mgr = NetworkManager.HttpClientFactory(); 
		try {
            mgr.request(request, response);
        } catch (Exception ex) {
            lastError = response.getError();
            return null;
        }
		
		response.getResponseData(result);
		
		if(!("1".equals(result.status))){
			lastError = ErrorCodeMapper.fromErrorCode(result.error, 1);
		}
		
		return result;
	}
	
	public OrderResultInfo createOrderByFlag(int durationTime, int userType,int autoType, String couponId,String extendData, boolean isOverseas) {
	    
	    OrderRequest request = null;
	    // Scene 5 when overseas, otherwise 3, which selects the Alipay-style branch with paytype
	    // 84 or 80 and the Alisign endpoints.
	    request = new OrderRequest(durationTime, userType, autoType, isOverseas ? 5 : 3, couponId);
	    
	    request.setTrackingInfo(hash,funnelSourceId,sourceId,specialId);
	    request.setExtendData(extendData);
        OrderResponse response = new OrderResponse();
        OrderResultInfo result = new OrderResultInfo();
		
		NetworkManager mgr = NetworkManager.HttpClientFactory(); 
		try {
            mgr.request(request, response);
        } catch (Exception ex) {
            lastError = response.getError();
            return null;
        }
		
		response.getResponseData(result);
		
		if(!("1".equals(result.status))){
			lastError = ErrorCodeMapper.fromErrorCode(result.error, 1);
		}
		
		return result;
	}
	
	/**
	 * The IntRange bounds span the whole int range, so they constrain nothing. Scene 6 when
	 * overseas, otherwise 1, which selects paytype 58 or 50 and the Wxpay endpoints.
	 */
	public OrderResultInfo createOrderAuto(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int durationTime, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int userType,
                                           @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int autoType, String couponId, boolean isOverseas,String extendData) {
	    OrderRequest request = null;
	    request = new OrderRequest(durationTime, userType, autoType, isOverseas ? 6 : 1, couponId);
		request.setTrackingInfo(hash,funnelSourceId,sourceId,specialId);
		request.setExtendData(extendData);
        OrderResponse response = new OrderResponse();
        OrderResultInfo result = new OrderResultInfo();
		
		NetworkManager mgr = NetworkManager.HttpClientFactory(); 
		try {
            mgr.request(request, response);
        } catch (Exception ex) {
            lastError = response.getError();
            return null;
        }
        
        
		response.getResponseData(result);
		
		if(!("1".equals(result.status))){
			lastError = ErrorCodeMapper.fromErrorCode(result.error, 1);
		}
		
		return result;
	}

	/**
	 * Filled only by OrderResponse.getResponseData. status is "1" only when error_code is 0, and
	 * it stays null on an empty or unparsable body; toString leaves out data.
	 */
	public static class OrderResultInfo {
		public String status;		// 1为成功
		public String data;
		public String error;		// 错误码
		public String errorTip;		// 与error对应的错误提示
		public String orderNumber;	// 充值订单号
		public String moneyReal;    // 实付金额

        @Override
        public String toString() {
            return "VIPRechargeOrderResultInfo{" +
                    "status='" + status + '\'' +
                    ", error='" + error + '\'' +
                    ", errorTip='" + errorTip + '\'' +
                    ", orderNumber='" + orderNumber + '\'' +
                    ", money_real='" + moneyReal + '\'' +
                    '}';
        }
    }
	
	/**
	 * scene drives the payload fields, the key string and the endpoint. The six-argument
	 * constructor leaves it at 0, which falls into the default cases.
	 */
	public static class OrderRequest extends ConfigKeyPackage implements ISSARequest {

		private int month;
		private int vipType;
		private String couponId;
		private String timestamp;

		/** 场景,决定请求参数、key 和接口地址 */
        private int scene = 0;

        String hash;
        int funnelSourceId;
        String sourceId;
        /**
         * setTrackingInfo overwrites this default, possibly with null; every read goes through
         * TextUtils.isEmpty, which accepts null.
         */
        String specialId  = "";

        String extendData;
        private int autoType;
	    /** ----------------------------可选参数 --------------------------------**/
	    public int payType;
	    private int cardType;
	    private int product;

        public OrderRequest(int mpaytype,int mcardtype, int durationTime, int uservipType, int mproduct, String cpnid) {
            payType = mpaytype;
            cardType = mcardtype;
            month = durationTime;
            vipType = uservipType;
            product = mproduct;
            couponId = cpnid;
            // Captured once at construction in seconds, so the payload time, the key and
            // clienttime share it even if the parameters are generated more than once.
            timestamp = String.valueOf(System.currentTimeMillis()/1000);
        }

		public OrderRequest(int durationTime, int uservipType, int mautoType, int mscene, String cpnid) {
            month = durationTime;
            vipType = uservipType;
            scene = mscene;
            autoType = mautoType;
            couponId = cpnid;
            timestamp = String.valueOf(System.currentTimeMillis()/1000);
        }
	   
		@Override
		public boolean isSsaEnabled() {
			return true;
		}

		@Override
		public String getGetRequestParams() {

			StringBuffer buffer = new StringBuffer();
			// Scenes 1/6 and 3/5 send the same fields apart from paytype and sync_url; 2/4 send
			// only id, time, version and tracking; every other value uses the default branch. Each
			// field ends with a comma because the key field appended later closes the object.
			switch (scene) {
			case 1:
			case 6:
                buffer.append("{\"kugouid\":\"" + CommonEnvManager.getUserId() + "\",");
                buffer.append("\"pid\":5,");
                buffer.append("\"month\":\"" + month + "\",");
                buffer.append("\"viptype\":\"" + vipType + "\",");
                // autotype is sent only when positive; the six-argument constructor leaves it at
                // 0.
                if(autoType > 0){
                    buffer.append("\"autotype\":\"" + autoType + "\",");
                }
                if(!TextUtils.isEmpty(couponId)){
                	buffer.append("\"couponid\":\"" + couponId + "\",");
                }
                buffer.append("\"time\":\"" + timestamp + "\",");
                buffer.append("\"sources\":\"web\",");
                if(scene == 6){
                	buffer.append("\"paytype\":\"58\",");
                }else{
                	buffer.append("\"paytype\":\"50\",");
                }
                
                buffer.append("\"tv\":\"" + String.valueOf(StringUtil.getVersionCode(AppState.getContext())) + "\",");
                if(!TextUtils.isEmpty(hash)){
                    buffer.append("\"hash\":\"" + hash + "\",");
                }
                // A non-empty sourceId wins; otherwise funnelSourceId is sent unless it is -1.
                if(!TextUtils.isEmpty(sourceId)){
                    buffer.append("\"source_id\":\"" + sourceId + "\",");
                }else if(funnelSourceId != -1){
                    buffer.append("\"source_id\":\"" + funnelSourceId + "\",");
                }
                
                if(!TextUtils.isEmpty(extendData)){
                	// extendData is inserted unquoted, so it must already be a JSON value such as
                	// {"a":1}, or the payload becomes invalid JSON.
                	buffer.append("\"extend_data\":" + extendData + ",");
                }
                break;
            case 3:
            case 5:
                buffer.append("{\"kugouid\":\"" + CommonEnvManager.getUserId() + "\",");
                buffer.append("\"pid\":5,");
                buffer.append("\"month\":\"" + month + "\",");
                buffer.append("\"viptype\":\"" + vipType + "\",");
                if(autoType > 0){
                    buffer.append("\"autotype\":\"" + autoType + "\",");
                }
                if(!TextUtils.isEmpty(couponId)){
                	buffer.append("\"couponid\":\"" + couponId + "\",");
                }
                buffer.append("\"time\":\"" + timestamp + "\",");
                buffer.append("\"sources\":\"web\",");
                if(scene == 5){
                	buffer.append("\"paytype\":\"84\",");
                }else{
                	buffer.append("\"paytype\":\"80\",");
                }
                buffer.append("\"tv\":\"" + String.valueOf(StringUtil.getVersionCode(AppState.getContext())) + "\",");
                if(!TextUtils.isEmpty(hash)){
                   buffer.append("\"hash\":\"" + hash + "\",");
                }
                if(!TextUtils.isEmpty(sourceId)){
                    buffer.append("\"source_id\":\"" + sourceId + "\",");
                }else if(funnelSourceId != -1){
                    buffer.append("\"source_id\":\"" + funnelSourceId + "\",");
                }
                // Only scene 3 users in the gray-release bucket get sync_url. The literal's
                // escaped backslash-quote pairs become escaped quotes inside the JSON string
                // value.
                if (scene == 3 && isNewSchemeEnabled()) {
                    //支付完成后的回调地址
                    String syncUrl = "kugou://start.alipayauto?{\\\"cmd\\\": 310, \\\"jsonStr\\\": {\\\"status\\\":1}}";
                    buffer.append("\"sync_url\":" + "\"" + syncUrl + "\",");
                }
                if(!TextUtils.isEmpty(extendData)){
                	buffer.append("\"extend_data\":" + extendData + ",");
                }
                break;
            case 2:
            case 4:
                buffer.append("{\"kugouid\":\"" + CommonEnvManager.getUserId() + "\",");
                /** 调用接口时间 **/
                buffer.append("\"time\":\"" + timestamp + "\",");
                buffer.append("\"tv\":\"" + String.valueOf(StringUtil.getVersionCode(AppState.getContext())) + "\",");

                if(!TextUtils.isEmpty(hash)){
                    buffer.append("\"hash\":\"" + hash + "\",");
                }
                if(!TextUtils.isEmpty(sourceId)){
                    buffer.append("\"source_id\":\"" + sourceId + "\",");
                }else if(funnelSourceId != -1){
                    buffer.append("\"source_id\":\"" + funnelSourceId + "\",");
                }

                break;
            default:
                buffer.append("{\"kugouid\":\"" + CommonEnvManager.getUserId() + "\",");
                buffer.append("\"pid\":5,");
                /** 包月月数 **/
                buffer.append("\"month\":\"" + month + "\",");
                buffer.append("\"viptype\":\"" + vipType + "\",");

                /** 调用接口时间 **/
                buffer.append("\"time\":\"" + timestamp + "\",");
                buffer.append("\"paytype\":\"" + payType + "\",");
                buffer.append("\"cardtype\":\"" + cardType + "\",");
                buffer.append("\"product\":\"" + product + "\",");
                buffer.append("\"tv\":\"" + String.valueOf(StringUtil.getVersionCode(AppState.getContext())) + "\",");

                if (!TextUtils.isEmpty(couponId)) buffer.append("\"couponid\":\"" + couponId + "\",");
                if(!TextUtils.isEmpty(hash)){
                    buffer.append("\"hash\":\"" + hash + "\",");
                }
                if(!TextUtils.isEmpty(sourceId)){
                    buffer.append("\"source_id\":\"" + sourceId + "\",");
                }else if(funnelSourceId != -1){
                    buffer.append("\"source_id\":\"" + funnelSourceId + "\",");
                }

                if(!TextUtils.isEmpty(extendData)){
                	buffer.append("\"extend_data\":" + extendData + ",");
				}

			}

            // Added for every scene, trimmed, and placed just before the closing key field.
            if (!TextUtils.isEmpty(specialId)) {
                buffer.append("\"specialid\":\"");
                buffer.append(specialId.trim());
                buffer.append("\",");
            }

            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("kgtemppp", "appendExtrasSource:" + sourceId + ",funnelSourceId:" + funnelSourceId);
            }

            /** 签名 key **/
            String encryStr = "";
            // The key input depends on scene. For scene 1, month 12, user 123, viptype 1 and time
            // 1000 it is "505web1212311000"; scenes 2 and 4 use only user id plus time, and the
            // default uses user id, product, viptype, month and time.
            if (scene == 1) {
                encryStr = String.valueOf(50) + String.valueOf(5) + "web" + String.valueOf(month) + CommonEnvManager.getUserId() + String.valueOf(vipType) + timestamp;
            } else if(scene == 6){
            	encryStr = String.valueOf(58) + String.valueOf(5) + "web" + String.valueOf(month) + CommonEnvManager.getUserId() + String.valueOf(vipType) + timestamp;
            } else if (scene == 2 || scene == 4){
                encryStr = CommonEnvManager.getUserId() + timestamp;
            } else if (scene == 3) {
                encryStr = String.valueOf(80) + String.valueOf(5) + "web" + String.valueOf(month) + CommonEnvManager.getUserId() + String.valueOf(vipType) + timestamp;
            } else if(scene == 5){
                encryStr = String.valueOf(84) + String.valueOf(5) + "web" + String.valueOf(month) + CommonEnvManager.getUserId() + String.valueOf(vipType)+ timestamp;
			} else {
                encryStr = CommonEnvManager.getUserId() + String.valueOf(product) + String.valueOf(vipType) + String.valueOf(month) + timestamp;
            }
            if (DebugLog.debugEnabled) {
                // Logs the unhashed key input, debug builds only.
                DebugLog.logErrorPair("test", "pay request key=" + encryStr);
            }
			
			Md5Hasher hashUtils = new Md5Hasher();
			String code = hashUtils.digest(encryStr, "UTF-8");
			buffer.append("\"key\":\"" + code + "\"}");
			
			String data = null;
			data = KGKey.encryptPAY(buffer.toString());

            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("test", "pay request data:" + buffer + ",code=" + data);
            }

			// clienttime reuses the same seconds timestamp that went into the payload and key.
			Map<String, String> lasmap =ParamGenerator.create().withDefaults()
					.addUserId("userid")
					.addToken("token")
					.put("code", data)
					.putLong("kugouid", CommonEnvManager.getUserId())
					.put("clienttoken", CommonEnvManager.getUnicomAccountTokenOrName())
					.addAppId("clientappid")
					.put("clienttype", "android")
  					.put("clienttime", timestamp)
					.toMap("");
			
			StringBuilder builder = new StringBuilder();
			Iterator<Entry<String, String>> iter = lasmap.entrySet().iterator();
			Map.Entry<String, String> entry;
			// Each entry is prefixed with "&", so the returned string begins with "&" and follows
			// the map's iteration order.
			while(iter.hasNext()){
				entry = iter.next();
				builder.append("&");
				builder.append(entry.getKey());
				builder.append("=");
				builder.append(entry.getValue());
			}
			
			return builder.toString();
		}

		@Override
		public HttpEntity getPostRequestEntity() {
			return null;
		}

		@Override
		public String getRequestModuleName() {
			return "User";
		}

		@Override
		public String getRequestType() {
			return "GET";
		}

		@Override
		public ConfigKey getConfigKey() {
            // The HttpV2 switch affects scenes 1/6, 3/5 and the default; the unsign scenes 2 and 4
            // always use fixed keys.
            switch (scene) {
                case 1:
                case 6:
                    return isAutoSignEnabled() ? KGConfigKeys.listenVip8MobileWxPayHttpV2 :  KGConfigKeys.listenVip8MobileWxpay;
                case 2:
                    return KGConfigKeys.listenVip8MobileWxunsign;
                case 3:
                case 5:
                    return isAutoSignEnabled() ? KGConfigKeys.listenVip8MobileAlisignPayHttpV2 :  KGConfigKeys.listenVip8MobileAlisign;
                case 4:
                    return KGConfigKeys.listenVip8MobileAliunsign;
                default:
                    return isAutoSignEnabled() ? KGConfigKeys.listenVipmoduleUrlRechargeHttpV2 : KGConfigKeys.listenVipmoduleUrlRecharge;
            }
		}

        public void setExtendData(String extendData){
            this.extendData = extendData;
        }

        /**
         * Replaces all four tracking values, including the default empty specialId.
         */
        public void setTrackingInfo(String paramHash,int paramFunnelSourceId,String paramSourceId,String paramSpecialId){
            hash = paramHash;
            funnelSourceId = paramFunnelSourceId;
            sourceId = paramSourceId;
            specialId = paramSpecialId;
        }
	}

	/**
	 * setContext keeps the body, onRecord keeps the network record used by createOrder on
	 * exceptions, and getResponseData parses the body into a caller-supplied result.
	 */
	public static class OrderResponse extends ApmResponseHandler<OrderResultInfo>{

        private NetApmData error;
		private String responseBody;

		@Override
		public void getResponseData(OrderResultInfo result) {
			
			// A missing body leaves the result untouched, so its null status makes the caller
			// record a mapped error.
			if(result == null || TextUtils.isEmpty(responseBody)){
				return;
			}
			if (DebugLog.debugEnabled) {
				DebugLog.logInfoWithStack("VIPRechargeOrderProtocol","respStr=" + responseBody);
			}

			try {
				JSONObject json = new JSONObject(responseBody);
                // A missing error_code throws and is only reported, leaving the result fields
                // null.
                int status = json.getInt("error_code");
                if(status == 0){
                    result.status = "1";
                    result.data = json.getString("data");
                    result.orderNumber = json.optString("ordernumber");
                    result.moneyReal = json.optString("money_real");
                } else {
                    result.error = String.valueOf(status);
                    result.errorTip = json.optString("error_desc");
                    //50200 时取 error 字段作为提示
                    if (TextUtils.isEmpty(result.errorTip) && isAutoSignEnabled()) {
                        if (status == 50200) {
                            result.errorTip = json.optString("error");
                        }
                    }
				}
			} catch (Exception e) {
				DebugLog.reportException(e);
			}
		}

        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }

        @Override
        public void onRecord(NetApmData record) {
            this.error = record;
        }

        public NetApmData getError() {
            return this.error;
        }

		@Override
		public void setContext(byte[] data) {
			super.setContext(data);
			// Null or empty data keeps any earlier body, and a decoding failure is ignored,
			// leaving responseBody as it was.
			if(data != null && data.length > 0){
				try {
					responseBody = new String(data,"UTF-8");
				} catch (Exception e) {
					//do nothing
				}
			}
		}

	}
}
