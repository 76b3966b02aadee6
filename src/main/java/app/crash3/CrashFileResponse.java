/*
 * Parses the JSON reply of a crash file upload into a CrashFileResult. The network layer first
 * hands the raw body to setContext, which decodes it as UTF-8 and keeps it in json.
 * getResponseData must run after that: it reads status and then either the error text or the
 * filename from that string.
 */
package app.crash3;

import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.utils.DebugLog;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashFileResponse implements ResponsePackage<CrashFileResult> {

	/**
	 * Decoded reply body; it stays null when setContext got no bytes.
	 */
	private String json;

	@Override
	public ResponseType getResponseType() {
		return ResponseType.JSON;
	}

	@Override
	public void setContext(byte[] body) {
		if (body == null || body.length == 0) {
			DebugLog.logDebugPair("vz-CrashFileResponsePackage", "setContext failed data is null");
		} else
			try {
				json = new String(body, "UTF-8");
				DebugLog.logDebugPair("vz-CrashFileResponsePackage", "jsonString is " + json);
			} catch (UnsupportedEncodingException e) {
				com.zaltatro.common.utils.DebugLog.reportException(e);
			}
	}

	@Override
	public void getResponseData(CrashFileResult out) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			out.status = jsonObject.getInt("status");
			// Status 0 reads the error text. Any other value, including -1, expects a filename
			// instead.
			if (out.status == 0) {
				out.error = jsonObject.getString("error");
				DebugLog.logDebugPair("vz-CrashFileResponsePackagegetResponseData", "error " + out.error);
			} else {
				out.fileName = jsonObject.getString("filename");
			}
		} catch (JSONException e) {
			com.zaltatro.common.utils.DebugLog.reportException(e);
            // A parse failure appends the exception message to whatever error already holds rather
            // than replacing it.
            out.error+=e.getMessage();
        } catch (Exception e) {
            com.zaltatro.common.utils.DebugLog.reportException(e);
            out.error+=e.getMessage();
        }
	}

	@Override
	public void onHeaderException(int headerResult, String filePath, int fileLength, Header[] reservedHeaders) {
	}

	@Override
	public void onContentException(int cntResult, String filePath, int fileLength, byte[] data) {
	}

}
