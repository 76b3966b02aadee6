/*
 * Parses a JSON reply into a StatusInfo, reading status, error_code and data with the optional
 * getters, so missing keys become 0 or an empty string rather than throwing.
 */
package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.StatusInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleResponseParser extends  BaseProtocolResponse<StatusInfo> {

	@Override
	public void getResponseData(StatusInfo statusInfo) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(statusInfo, this, 36318243995663L).isSupported) {
                return;
            }
        }
		if(!TextUtils.isEmpty(mJsonString)) {
			try {
				JSONObject jsonObj = new JSONObject(mJsonString);
				statusInfo.status = jsonObj.optInt("status");
				statusInfo.subStatus = jsonObj.optInt("error_code");
				statusInfo.detail = jsonObj.optString("data");
				// When status is nonzero, data is also read as an int into code. A non-numeric
				// data gives 0 there, while detail keeps the string.
				if (statusInfo.status != 0) {	
					statusInfo.code = jsonObj.optInt("data");
				}
				
			} catch (JSONException e) {
				DebugLog.reportException(e);
			}
		}
	}

}
