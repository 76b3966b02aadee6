/*
 * Registers or refreshes a push token for a device and user with the server's "Message" module,
 * and returns the status the server sends back. upload builds an HwTokenRequest, whose constructor
 * serialises device, uid, token and app and notification details into a JSON body once, then hands
 * it with an HwTokenResponse to NetworkManager. The response's setContext parses the reply's
 * "status". A status of 1 clears the local HonorPushManager token and the "HonorPush" preferences,
 * and turns off the per-uid hw_upgrade_honor flag in "HwPush", which buildBody reads on later
 * uploads.
 */
package com.zaltatro.common.push.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.common.protocol.ResponsePackage;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

import app.context2.AppState;
import honor.push.HonorPushManager;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class HwTokenUpload {
	
	private String device;
	/**
	 * Besides being sent in the body, uid forms the per-user preference key "hw_upgrade_honor" +
	 * uid.
	 */
	private long uid;
	private String hwToken;
	
	public HwTokenUpload(String device, long uid, String hwToken){
		this.device = device;
		this.uid = uid;
		this.hwToken = hwToken;
	}
	
	public int upload(){
	    // Every method in these classes opens with this guard: when SwordSwitches.switches4 is
	    // non-null and SwordProxy reports isSupported, the proxied result is returned and the body
	    // below does not run.
	    if (SwordSwitches.switches4 != null) {
	        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405625302805025L);
	        if (proxyResult.isSupported) {
	            return ((Integer) proxyResult.result).intValue();
	        }
	    }
		try{
			HwTokenRequest request = new HwTokenRequest(device, uid, hwToken);
			HwTokenResponse response = new HwTokenResponse();
			NetworkManager.getInstance().request(request, response);
			// Storing false means a later buildBody for the same uid leaves hw_upgrade_honor out,
			// even if a local token is present again.
			if(response.getStatus() == 1){//status 为 1 时清除荣耀推送的本地记录
				SpUtils.getInstance("HwPush").putBoolean("hw_upgrade_honor" + this.uid,false);
				SpUtils.getInstance("HonorPush").clear();
				HonorPushManager.clearLocalToken();
			}
			// status keeps its default 0 when setContext never ran or could not parse the reply,
			// so 0 does not prove the server answered.
			return response.getStatus();
		}catch (Exception e) {
			DebugLog.printException(e);
		}
		// Reached only after building or sending threw, so -1 marks a local failure.
		return -1;
	}
	
	class HwTokenRequest extends ConfigKeyPackage{
		
		private String device;
		private long uid;
		private String token;
		private String body;
		
		public HwTokenRequest(String device, long uid, String token){
			this.device = device;
			this.uid = uid;
			this.token = token;
			// The body is built once here, so version, channel and notification switch reflect the
			// moment of construction, not of sending.
			body = buildBody();
		}
		
		private String buildBody(){
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405784216597030L);
		        if (proxyResult.isSupported) {
		            return (String) proxyResult.result;
		        }
		    }
			try {    
				JSONObject json = new JSONObject();
				json.put("device", device);
				json.put("uid", uid);
				json.put("hw_token", token);
				// The flag defaults to true when never stored. For example, a nonempty local token
				// with no saved flag adds hw_upgrade_honor=true, while the false stored after a
				// status-1 upload suppresses it.
				if (!TextUtils.isEmpty(HonorPushManager.getLocalToken()) && SpUtils.getInstance("HwPush")
						.getBoolean("hw_upgrade_honor" + this.uid,true)){
					json.put("hw_upgrade_honor",true);//已有荣耀推送 token 时告知服务端
				}
				
				Context context = AppState.getContext();
				json.put("version", SystemUtils.getVersionCode(context));
				json.put("channel", SystemUtils.getAppChannel2(context));
				json.put("switch", SystemUtils.canPostNotification(context)?"1":"0");
				
				return json.toString();
			} catch (Exception e) {}
			return null;
		}

		@Override
		public ConfigKey getConfigKey() {
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405779921629733L);
		        if (proxyResult.isSupported) {
		            return (com.zaltatro.common.config.ConfigKey) proxyResult.result;
		        }
		    }
			return CommonConfigKeys.PUSH_MESSAGE_KEY;
		}

		@Override
		public String getGetRequestParams() {
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405788511564327L);
		        if (proxyResult.isSupported) {
		            return (String) proxyResult.result;
		        }
		    }
			ParamGenerator pg = ParamGenerator.getInstance();
			pg.addParam("userid", app.user.CommonEnvManager.getUserId());
			if(!TextUtils.isEmpty(app.user.CommonEnvManager.getUnicomAccountTokenOrName()))
				pg.addStringParam("token", app.user.CommonEnvManager.getUnicomAccountTokenOrName());
			// platform_id "and11" is what separates this request from the device report and
			// registration requests, which use the same config key and module.
			pg.addStringParam("platform_id", "and11");
			pg.setBody(body);
	        Map<String, String> params = pg.getParams();
	        StringBuilder rs = new StringBuilder();
	        // Each parameter becomes key=value with the value URL-encoded as UTF-8, joined by "&"
	        // in the map's key order. The removed last character is the trailing "&", or the lone
	        // "?" when there are no parameters, giving an empty string.
	        rs.append("?");
	        Set<String> keys = params.keySet();
	        for (String key : keys) {
	            rs.append(key).append("=").append(StringUtils2.urlEncode(params.get(key), "utf-8")).append("&");
	        }
	        rs.deleteCharAt(rs.length() - 1);
	        return rs.toString();		
	        }

		@Override
		public String getRequestModuleName() {
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405775626662436L);
		        if (proxyResult.isSupported) {
		            return (String) proxyResult.result;
		        }
		    }
			return "Message";
		}

		@Override
		public String getRequestType() {
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405771331695139L);
		        if (proxyResult.isSupported) {
		            return (String) proxyResult.result;
		        }
		    }
			return "POST";
		}

		@Override
		public HttpEntity getPostRequestEntity() {
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405767036727842L);
		        if (proxyResult.isSupported) {
		            return (HttpEntity) proxyResult.result;
		        }
		    }
			try {
				// The JSON body is sent as a UTF-8 string entity; with a null body no entity is
				// sent.
				if(body != null)
					return new StringEntity(body, "UTF-8");
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				DebugLog.printException(e);
			}
			return null;
		}
	}
	
	class HwTokenResponse extends ResponsePackage<Object>{

		/**
		 * Written only by setContext; stays 0 until a reply parses.
		 */
		private int status;
		
		public int getStatus(){
			return status;
		}
		
		@Override
		public void getResponseData(Object t) {
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(t, this, 405595238033442L);
		        if (proxyResult.isSupported) {
		            return;
		        }
		    }
			
		}

		@Override
		public void setContext(byte[] context) {
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, this, 405590943066145L);
		        if (proxyResult.isSupported) {
		            return;
		        }
		    }
			try {
				// Decodes the raw reply as UTF-8 JSON. Malformed JSON, or a missing or non-integer
				// "status", is logged and leaves status unchanged.
				JSONObject json = new JSONObject(new String(context, "UTF-8"));
				status = json.getInt("status");
			} catch (Exception e) {
				DebugLog.printException(e);
			}
		}
		
	}
}
