/*
 * Registers a push registration id for a device and user with the server's "Message" module, and
 * returns the server status, or -1 when an exception is thrown. The xiaomi flag given to the
 * constructor is passed into PushRegistrationRequest. There it picks both the JSON key for the id
 * and the platform_id query value. The request's JSON body is built once at construction, together
 * with app version, channel and notification switch. NetworkManager sends it as a UTF-8 POST, and
 * PushRegistrationResponse.setContext reads the integer "status" from the reply for register to
 * return.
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
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

import app.context2.AppState;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class PushRegistration {
	
	private String device;
	private long uid;
	private String regId;
	/**
	 * The initializer is always overwritten, because the only constructor assigns xiaomi.
	 */
	private boolean xiaomi=false;
	
	public PushRegistration(String device, long uid, String regId,boolean xiaomi){
		this.device = device;
		this.uid = uid;
		this.regId = regId;
		this.xiaomi = xiaomi;
	}
	
	public int register(){
	    // When SwordSwitches.switches4 is set and SwordProxy reports isSupported, the proxied
	    // result is returned instead of running any code below; every method here has this guard.
	    if (SwordSwitches.switches4 != null) {
	        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405741266923556L);
	        if (proxyResult.isSupported) {
	            return ((Integer) proxyResult.result).intValue();
	        }
	    }
		try{
			PushRegistrationRequest request = new PushRegistrationRequest(device, uid, regId,xiaomi);
			PushRegistrationResponse response = new PushRegistrationResponse();
			NetworkManager.getInstance().request(request, response);
			// 0 means no status was parsed, since status starts at its default and only setContext
			// sets it.
			return response.getStatus();
		}catch (Exception e) {
			DebugLog.printException(e);
		}
		// Reached only after building or sending threw.
		return -1;
	}
	
	class PushRegistrationRequest extends ConfigKeyPackage{
		
		private String device;
		private long uid;
		private String regId;
		private boolean xiaomi;
		private String body;
		
		public PushRegistrationRequest(String device, long uid, String regId,boolean xiaomi){
			this.device = device;
			this.uid = uid;
			this.regId = regId;
			this.xiaomi=xiaomi;
			// The body is fixed here, so later changes to brand, version or notification
			// permission do not affect this request.
			body = buildBody();
		}
		
		private String buildBody(){
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405732676988962L);
		        if (proxyResult.isSupported) {
		            return (String) proxyResult.result;
		        }
		    }
			try {    
				JSONObject json = new JSONObject();
				json.put("device", device);
				json.put("uid", uid);
				// The id goes under exactly one key: "registration_id" when xiaomi is false,
				// "xm_regid" when it is true.
				if (!xiaomi){
					json.put("registration_id", regId);
				}else	{
					json.put("xm_regid",regId);
					DebugLog.log("pushlog", " osType "+SystemUtils.getChannelId(AppState.getContext())+ "phone brand "+SystemUtils.getBrand());
					// The brand is null-safe and lowercased before comparing. A brand of "Xiaomi"
					// adds nothing, while any other brand, or a null brand compared as "", adds
					// plat_other=1.
					if (!StringUtils2.nullToEmpty(SystemUtils.getBrand()).toLowerCase().equals("xiaomi")){
						json.put("plat_other", 1);
					}
				}

				
				Context context = AppState.getContext();
				json.put("version", SystemUtils.getVersionCode(context));
				json.put("channel", SystemUtils.getAppChannel2(context));
				// switch is the string "1" when notifications can be posted, else "0".
				json.put("switch", SystemUtils.canPostNotification(context)?"1":"0");
				
				return json.toString();
			} catch (Exception e) {}
			// Any exception during building is swallowed and the body becomes null, so
			// getPostRequestEntity sends no entity.
			return null;
		}

		@Override
		public ConfigKey getConfigKey() {
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405728382021665L);
		        if (proxyResult.isSupported) {
		            return (com.zaltatro.common.config.ConfigKey) proxyResult.result;
		        }
		    }
			return CommonConfigKeys.PUSH_MESSAGE_KEY;
		}

		@Override
		public String getGetRequestParams() {
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405736971956259L);
		        if (proxyResult.isSupported) {
		            return (String) proxyResult.result;
		        }
		    }
			ParamGenerator pg = ParamGenerator.getInstance();
			pg.addParam("userid", app.user.CommonEnvManager.getUserId());
			// token is added only when nonempty, so an absent value produces no token key.
			if(!TextUtils.isEmpty(app.user.CommonEnvManager.getUnicomAccountTokenOrName()))
				pg.addStringParam("token", app.user.CommonEnvManager.getUnicomAccountTokenOrName());
			// Example: xiaomi true sends platform_id=and80, false sends and30, matching the id key
			// chosen in buildBody.
			pg.addStringParam("platform_id", xiaomi?"and80":"and30");
			pg.setBody(body);
            // Values are URL-encoded as UTF-8 and joined with "&" in the map's key order;
            // deleteCharAt drops the trailing "&", or the bare "?" when the map is empty.
            Map<String, String> params = pg.getParams();
            StringBuilder rs = new StringBuilder();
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
		        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405724087054368L);
		        if (proxyResult.isSupported) {
		            return (String) proxyResult.result;
		        }
		    }
			return "Message";
		}

		@Override
		public String getRequestType() {
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405719792086567L);
		        if (proxyResult.isSupported) {
		            return (String) proxyResult.result;
		        }
		    }
			return "POST";
		}

		@Override
		public HttpEntity getPostRequestEntity() {
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405715497119270L);
		        if (proxyResult.isSupported) {
		            return (HttpEntity) proxyResult.result;
		        }
		    }
			try {
				// A null body returns null rather than an empty entity.
				if(body != null)
					return new StringEntity(body, "UTF-8");
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				DebugLog.printException(e);
			}
			return null;
		}
	}
	
	class PushRegistrationResponse extends ResponsePackage<Object>{

		/**
		 * Stays 0 until setContext parses a reply.
		 */
		private int status;
		
		public int getStatus(){
			return status;
		}
		
		@Override
		public void getResponseData(Object t) {
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(t, this, 405870115944482L);
		        if (proxyResult.isSupported) {
		            return;
		        }
		    }
			
		}

		@Override
		public void setContext(byte[] context) {
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, this, 405865820977185L);
		        if (proxyResult.isSupported) {
		            return;
		        }
		    }
			try {
				JSONObject json = new JSONObject(new String(context, "UTF-8"));
				// Malformed JSON or a missing or non-integer "status" is logged, leaving status
				// unchanged.
				status = json.getInt("status");
			} catch (Exception e) {
				DebugLog.printException(e);
			}
		}
		
	}
}
