/*
 * Asks a configured server endpoint, in one blocking call, for a file's primary and backup URLs.
 * fetchUrl builds GET parameters and passes the request and a handler to NetworkManager. It then
 * has the handler parse the stored JSON body into a TrackedBounds and attaches the network metrics
 * the handler recorded. Failures are reported, not thrown, so callers always get a result object,
 * possibly with only default fields.
 */
package app.fileurl;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;

import java.util.Hashtable;

import apm.ApmResponseHandler;
import app.context2.AppState;
import app.model2.TrackedBounds;
import netapm.NetApmData;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUrlFetcher {

	public TrackedBounds fetchUrlByFileName(String strFileName) {
		// An empty bucket makes fetchUrl fall back to its default bucket.
		return fetchUrl("", strFileName);
	}

	public TrackedBounds fetchUrl(String strBucket, String strFileName) {
		TrackedBounds fileRetobserver = new TrackedBounds();
		RequestBase request = new FileUrlRequest();
		FileUrlResponseHandler responseHandler = new FileUrlResponseHandler();
		Hashtable<String, Object> hashtable = new Hashtable<String, Object>(5);
		hashtable.put("plat", SystemUtils.getNetworkType2(AppState.getContext()));
		hashtable.put("version", SystemUtils.getVersionCode(AppState.getContext()));
		// TextUtils.isEmpty treats null and "" alike, so both select "vmobile".
		if (TextUtils.isEmpty(strBucket)) {
			hashtable.put("bucket", "vmobile");
		} else {
			hashtable.put("bucket", strBucket);
		}
		hashtable.put("filename", strFileName);
		// Whole seconds, not milliseconds: 12345 ms becomes 12.
		hashtable.put("_t", System.currentTimeMillis() / 1000);
		Utils.addCommonParams(hashtable);
		request.setParams(hashtable);
		try {
			NetworkManager.getInstance().requestPackage(request, (ResponsePackage) responseHandler);
			// Parsing runs only after requestPackage returns without throwing; if it throws, the
			// result keeps its default fields.
			responseHandler.getResponseData(fileRetobserver);
		} catch (Exception e) {
			if (DebugLog.getReportLogEnabled()) {
				DebugLog.reportException(e);
			}
		}

		// Runs outside the try, so metrics are attached even after a failure; it is null if
		// onRecord never ran.
		fileRetobserver.info = responseHandler.responseInfo;
		return fileRetobserver;
	}

	public class FileUrlRequest extends ConfigKeyPackage {

		@Override
		public ConfigKey getConfigKey() {
			return KGConfigKeys.UtilBssGetUrl;
		}

		@Override
		public String getRequestModuleName() {
			return "FlowMoment";
		}

		@Override
		public String getRequestType() {
			return "GET";
		}

		@Override
		public HttpEntity getPostRequestEntity() {
			// A GET sends no body; the parameters travel via setParams.
			return null;
		}
	}

	public class FileUrlResponseHandler extends ApmResponseHandler<TrackedBounds> {
		NetApmData responseInfo;

		@Override
		public ResponseType getResponseType() {
			return ResponseType.JSON;
		}

		@Override
		public void onContentException(int statusCode, String strMsg, int iServerErrorCode, byte content[]) {
		}

		@Override
		public void onHeaderException(int errorType, String msg, int curRetryCount, Header[] header) {
		}

		@Override
		public void onRecord(NetApmData apmdata) {
			responseInfo = apmdata;
		}

		@Override
		public void setContext(byte[] psContent) {
			// A null or empty body leaves responseText8 as it was, null if never set.
			if ((psContent != null) && (psContent.length > 0)) {
				// Decodes with the platform default charset.
				responseText8 = new String(psContent);
			}
		}

		@Override
		public void getResponseData(TrackedBounds arrResultData) {
			try {
				JSONObject object = new JSONObject(responseText8);
				arrResultData.status = object.optInt("status");
				arrResultData.errorCode = object.optInt("errcode");
				// The URLs are read only when status is 1; optString yields "" for a missing key.
				if (arrResultData.status == 1) {
					JSONObject obj2 = object.optJSONObject("data");
					if (obj2 != null) {
						arrResultData.label = obj2.optString("url");
						arrResultData.source = obj2.optString("backup_url");
					}
				}
			} catch (JSONException exception) {
				// Reported without checking getReportLogEnabled, unlike fetchUrl; fields set
				// before the error are kept.
				DebugLog.reportException(exception);
			}
		}

		private String responseText8;

	}
}
