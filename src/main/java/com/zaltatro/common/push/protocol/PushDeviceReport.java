/*
 * Reports a device and user to the server's "Message" module and returns the reply's status, or -1
 * if an exception is thrown. report creates a PushDeviceReportRequest, whose constructor builds a
 * JSON body of device, uid, app version, channel and whether notifications may be posted. It then
 * hands that request, with a PushDeviceReportResponse, to NetworkManager. The response's
 * setContext pulls the integer "status" out of the UTF-8 JSON reply, and report reads it once
 * request returns. No token or registration id is sent, and platform_id is "and00".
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

public class PushDeviceReport {
	
	private String device;
	private long uid;

	public PushDeviceReport(String device, long uid){
		this.device = device;
		this.uid = uid;
	}
	
	public int report(){
	    // As in every method here, a supported SwordProxy result replaces the whole body whenever
	    // SwordSwitches.switches4 is set.
	    if (SwordSwitches.switches4 != null) {
	        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405668252478499L);
	        if (proxyResult.isSupported) {
	            return ((Integer) proxyResult.result).intValue();
	        }
	    }
		try{
			PushDeviceReportRequest request = new PushDeviceReportRequest(device, uid);
			PushDeviceReportResponse response = new PushDeviceReportResponse();
			NetworkManager.getInstance().request(request, response);
			// Returns 0 when no reply was parsed, since status is assigned nowhere else.
			return response.getStatus();
		}catch (Exception e) {
			DebugLog.printException(e);
		}
		// -1 is returned only after an exception from building or sending.
		return -1;
	}
	
	class PushDeviceReportRequest extends ConfigKeyPackage{
		
		private String device;
		private long uid;
		private String body;
		
		public PushDeviceReportRequest(String device, long uid){
			this.device = device;
			this.uid = uid;
			// Built once at construction, so a later change to notification permission is not
			// reflected in this request object.
			body = buildBody();
		}
		
		private String buildBody(){
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405689727315488L);
		        if (proxyResult.isSupported) {
		            return (String) proxyResult.result;
		        }
		    }
			try {    
				JSONObject json = new JSONObject();
				json.put("device", device);
				json.put("uid", uid);
				
				Context context = AppState.getContext();
				json.put("version", SystemUtils.getVersionCode(context));
				json.put("channel", SystemUtils.getAppChannel2(context));
				// Sends the string "1" when notifications can be posted, else "0", rather than a
				// JSON boolean.
				json.put("switch", SystemUtils.canPostNotification(context)?"1":"0");
				
				return json.toString();
			} catch (Exception e) {}
			return null;
		}

		@Override
		public ConfigKey getConfigKey() {
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405685432347687L);
		        if (proxyResult.isSupported) {
		            return (com.zaltatro.common.config.ConfigKey) proxyResult.result;
		        }
		    }
			return CommonConfigKeys.PUSH_MESSAGE_KEY;
		}

		@Override
		public String getGetRequestParams() {
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405694022282785L);
		        if (proxyResult.isSupported) {
		            return (String) proxyResult.result;
		        }
		    }
			ParamGenerator pg = ParamGenerator.getInstance();
			pg.addParam("userid", app.user.CommonEnvManager.getUserId());
			// token is added only when the value is nonempty, so users without one send no token
			// key at all rather than a blank one.
			if(!TextUtils.isEmpty(app.user.CommonEnvManager.getUnicomAccountTokenOrName()))
				pg.addStringParam("token", app.user.CommonEnvManager.getUnicomAccountTokenOrName());
			pg.addStringParam("platform_id", "and00");
			pg.setBody(body);
            // Example: if the map held only userid=5 and platform_id=and00, the loop yields
            // "?userid=5&platform_id=and00&" in the map's iteration order, and deleteCharAt strips
            // the final "&".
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
		        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405681137380390L);
		        if (proxyResult.isSupported) {
		            return (String) proxyResult.result;
		        }
		    }
			return "Message";
		}

		@Override
		public String getRequestType() {
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405676842413093L);
		        if (proxyResult.isSupported) {
		            return (String) proxyResult.result;
		        }
		    }
			return "POST";
		}

		@Override
		public HttpEntity getPostRequestEntity() {
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405672547445796L);
		        if (proxyResult.isSupported) {
		            return (HttpEntity) proxyResult.result;
		        }
		    }
			try {
				// A null body yields a null entity.
				if(body != null)
					return new StringEntity(body, "UTF-8");
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				DebugLog.printException(e);
			}
			return null;
		}
	}
	
	class PushDeviceReportResponse extends ResponsePackage<Object>{

		/**
		 * Defaults to 0; only setContext writes it.
		 */
		private int status;
		
		public int getStatus(){
			return status;
		}
		
		@Override
		public void getResponseData(Object t) {
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(t, this, 405891590780967L);
		        if (proxyResult.isSupported) {
		            return;
		        }
		    }
			
		}

		@Override
		public void setContext(byte[] context) {
		    if (SwordSwitches.switches4 != null) {
		        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, this, 405887295813670L);
		        if (proxyResult.isSupported) {
		            return;
		        }
		    }
			try {
				// A parse failure is logged and leaves status at its previous value, which is 0
				// for a fresh response.
				JSONObject json = new JSONObject(new String(context, "UTF-8"));
				status = json.getInt("status");
			} catch (Exception e) {
				DebugLog.printException(e);
			}
		}
		
	}
}
