/*
 * Parses a feedback list response into FbListItem entries appended to the caller's list, one for
 * each element of data.list, each with content, fid and addtime. getResponseData parses the
 * inherited mJsonString and delegates to parseList, which callers can also use on an object they
 * already hold. hasListData separately checks whether data.list has any element.
 */
package com.zaltatro.android.app.userfeedback.history.net;

import android.text.TextUtils;

import app.feedback.FbListItem;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FbListParser extends BaseProtocolResponse<List<FbListItem>> {

	private static final String TAG = "zlx_fb";

	/** The raw response body this parser read (what getResponseData parses), kept for the list cache. */
	public String getJsonString() {
		return mJsonString;
	}

	@Override
	public void getResponseData(List<FbListItem> dataList) {
		ErrorReporter.checkNotNull(dataList);
		
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair(TAG, "jsonContent: " + mJsonString);
		}
		
		if (TextUtils.isEmpty(mJsonString)) {
			return;
		}
		
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(mJsonString);
			parseList(jsonObject, dataList);
		} catch (JSONException e) {
			// Only text that is not valid JSON reaches here; errors inside parseList are caught
			// there.
			DebugLog.reportException(e);
		}
	}
	
	/**
	 * Returns true only when data.list exists with at least one element. A null argument gives
	 * false, and so does a missing data or list key or a wrong type, with the JSON error reported.
	 */
	public boolean hasListData(JSONObject jsonObj){
		if(jsonObj!=null){
			JSONObject data;
			try {
				data = jsonObj.getJSONObject("data");
				if(data!=null){
					JSONArray array = data.getJSONArray("list");
					if(array != null && array.length()>0){
						return true;
					}
				}
			} catch (JSONException e) {
				DebugLog.reportException(e);
			}
		}
		
		return false;
	}
	
	public void parseList(JSONObject jsonObj, List<FbListItem> dataList){
		JSONObject jsonObject = jsonObj;
		try {
			// A null jsonObj throws here and is caught by the broad catch below, leaving dataList
			// unchanged.
			if (jsonObject.isNull("status") || jsonObject.isNull("data")) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logErrorPair(TAG, "FbListRespPkg JSONObject Error");
				}
				return;
			} else {
				// Only a string "0" status stops parsing; a numeric 0 does not match and parsing
				// continues.
				if ("0".equals(jsonObject.get("status"))) {
					return;
				}

				JSONObject data = jsonObject.getJSONObject("data");
				JSONArray array = data.getJSONArray("list");
				// An entry missing content, fid or addtime ends the loop; items added earlier
				// remain in dataList.
				for (int i = 0; i < array.length(); i++) {
					FbListItem listItem = new FbListItem();
					JSONObject infoJsonObject = array.getJSONObject(i);
					if (DebugLog.anyLogEnabled) {
						DebugLog.logDebugPair(TAG, infoJsonObject.getString("content"));
					}
					listItem.setContent(infoJsonObject.getString("content"));
					listItem.setFid(infoJsonObject.getInt("fid"));
					listItem.setAddTime(infoJsonObject.getString("addtime"));
					dataList.add(listItem);
				}
			}
		} catch (Exception e) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebug(e.getMessage());
			}
		}
	}
}
