/*
 * Turns the inherited response text mJsonString into FbChatItem entries appended to the caller's
 * list, one for each element of data.info, each carrying content, addtime, rid and from. Nothing
 * is added when the text is empty, when status or data is missing or null, or when status is the
 * string "0".
 */
package com.zaltatro.android.app.userfeedback.history.net;

import android.text.TextUtils;

import app.feedback.FbChatItem;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FbDetailListParser extends BaseProtocolResponse<List<FbChatItem>> {

	private static final String TAG = "zlx_fb";

	@Override
	public void getResponseData(List<FbChatItem> datas) {
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair(TAG, "jsonContent: " + mJsonString);
		}

		ErrorReporter.checkNotNull(datas);

		if (TextUtils.isEmpty(mJsonString)) {
			return;
		}

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(mJsonString);
			if (jsonObject.isNull("status") || jsonObject.isNull("data")) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logErrorPair(TAG, "FbDetailListRespPkg JSONObject Error");
				}
				return;
			} else {
				// Only a string "0" stops parsing here; a numeric 0 is an Integer, does not equal
				// the string, and parsing goes on.
				if ("0".equals(jsonObject.get("status"))) {
					return;
				}

				JSONObject data = jsonObject.getJSONObject("data");
				JSONArray array = data.getJSONArray("info");
				// A missing key or a wrong type in any entry throws out of the loop, so entries
				// parsed before it stay in datas and the rest are dropped.
				for (int i = 0; i < array.length(); i++) {
					JSONObject infoJsonObject = array.getJSONObject(i);

					FbChatItem chatItem;

					if (DebugLog.anyLogEnabled) {
						DebugLog.logDebugPair(TAG, infoJsonObject.getString("content"));
					}
					chatItem = new FbChatItem();

					chatItem.setContent(infoJsonObject.getString("content"));
					chatItem.setAddTime(infoJsonObject.getString("addtime"));
					chatItem.setRid(infoJsonObject.getInt("rid"));
					chatItem.setFrom(infoJsonObject.getInt("from"));

					datas.add(chatItem);
				}
			}
		} catch (JSONException e) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebug(e.getMessage());
			}
		}
	}
}
