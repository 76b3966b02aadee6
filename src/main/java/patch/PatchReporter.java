/*
 * Sends a single GET report carrying a patch key to a hotfix-report URL taken from configuration,
 * then logs what the server answered. reportPatch fills a parameter table with client identifiers
 * and a timestamp in seconds, signs it, and hands a PatchRequest and a PatchResponse to the shared
 * NetworkManager. The network layer stores the raw body in the response through setContext.
 * reportPatch then calls getResponseData itself, which parses the body as JSON and logs by its
 * status field.
 */
package patch;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.BaseResponsePackage;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.verify.SignatureUtils;

import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class PatchReporter {
	/**
	 * Volatile is needed for the double-checked locking below, so another thread never sees a
	 * half-built instance.
	 */
	private static volatile PatchReporter instance = null;

	protected PatchReporter() {
	}

	public static PatchReporter getInstance() {
		if (instance == null) {
			synchronized (PatchReporter.class) {
				// The second check inside the lock stops two threads that both passed the first
				// check from each creating an instance.
				if (instance == null) {
					instance = new PatchReporter();
				}
			}
		}
		return instance;
	}

	public void reportPatch(int grayRate, int patchKey) {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("patch_key", patchKey);
		// Milliseconds are cut to whole seconds, so 12345678 ms is sent as "12345".
		params.put("clienttime", String.valueOf(System.currentTimeMillis() / 1000));
		params.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));
		params.put("uuid", CommonSettingPrefs.getInstance().getUuid(18));
		params.put("dfid", CommonSettingPrefs.getInstance().getDfid());
		params.put("clientver", SystemUtils.getVersionCode(AppState.getContext()));
		params.put("appid", ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppId));



		// The signature covers only the entries put above. It is added after signing, so it is not
		// part of its own input.
		params.put("signature", SignatureUtils.sign(params, ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppKey)));
		PatchReporter.PatchRequest patchRequest = new PatchReporter.PatchRequest(params);
		PatchReporter.PatchResponse response = new PatchReporter.PatchResponse();
		NetworkManager networkManager = NetworkManager.getInstance();
		try {
			networkManager.request(patchRequest, response);
		} catch (Exception e) {
		}
		// 获取回应数据
		response.getResponseData(null);
	}

	/**
	 * Query parameters only: a GET with no post entity, sent to the URL behind the config key
	 * below.
	 */
	private class PatchRequest extends ConfigKeyPackage {
		public PatchRequest(Hashtable<String, Object> params) {
			setParams(params);
		}

		@Override
		public HttpEntity getPostRequestEntity() {
			return null;
		}

		@Override
		public String getRequestModuleName() {
			return null;
		}

		@Override
		public String getRequestType() {
			return "GET";
		}

		@Override
		public ConfigKey getConfigKey() {
			return CommonConfigKeys.listenUtilmoduleUrlHotfixReportV2;
		}
	}

	private class PatchResponse extends BaseResponsePackage<ResponsePackage> {
		/**
		 * The raw body set by the network layer, read later by getResponseData.
		 */
		private byte[] data;

		@Override
		public void setContext(byte[] data) {
			this.data = data;
		}

		@Override
		public void onHeaderException(int statusCode, String errorType, int errorCode, Header[] headers) {

		}

		@Override
		public void onContentException(int statusCode, String errorType, int errorCode, byte[] data) {

		}

		@Override
		public void getResponseData(ResponsePackage arg0) {
			byte[] temp;

			if ((temp = data) != null) {
				try {
					JSONObject jsonObject;
					// Decoded with the platform default charset.
					String result = new String(temp);
					if (DebugLog.anyLogEnabled) {
						DebugLog.logDebugPair("kugoupatch", "result " + result);
					}
					jsonObject = new JSONObject(result);
					// A missing or JSON-null status ends parsing without logging a status.
					if (jsonObject.isNull("status")) {
						return;
					}
					int i = jsonObject.getInt("status");
					// Status 0 carries errcode and error, 1 means success, and any other value is
					// ignored.
					if (i == 0) {
						if (DebugLog.anyLogEnabled) {
							DebugLog.logDebugPair("kugoupatch", "错误码 " + jsonObject.getInt("errcode"));
						}
						if (DebugLog.anyLogEnabled) {
							DebugLog.logDebugPair("kugoupatch", "错误信息 " + jsonObject.getString("error"));
						}
					} else if (i == 1) {
						if (DebugLog.anyLogEnabled) {
							DebugLog.logDebugPair("kugoupatch", "补丁灰度上报成功");
						}
					}
				} catch (Exception e) {
					// Catches malformed JSON, and also missing errcode or error fields, which
					// getInt and getString only read while logging is enabled.
					e.printStackTrace();
				}
			}
		}

		@Override
		public ResponseType getResponseType() {
			return null;
		}
	}
}
