/*
 * Builds the parameter table of a signed cloud request on top of CloudRequest. prepareParams runs
 * the parent's preparation, reads the POST body as UTF-8 text, adds base and last-location
 * parameters plus dfid, and finally stores a signature computed from the finished table and that
 * body.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import android.text.TextUtils;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.Hashtable;

import app.user.GlobalVariableAccess;

import org.apache.http.util.EntityUtils;

public abstract class BaseSignedProtocol extends CloudRequest {

	@Override
	public void prepareParams() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 321177654572579L).isSupported) {
			return;
		}
		// Runs first so mParams already holds the parent's entries before anything is added or
		// signed.
		super.prepareParams();
		// Stays empty when there is no POST entity or reading it fails, so the signature is then
		// computed over an empty body.
		String body = "";
		if (getPostRequestEntity() != null) {
			try {
				body = EntityUtils.toString(getPostRequestEntity(), "utf-8");
			} catch (IOException e) {
				DebugLog.reportException(e);
			}
		}
		addBaseParams(mParams);
		addLastPlayParams(mParams);
		mParams.put("dfid", CommonSettingPrefs.getInstance().getDfid());
		// Added last, after dfid, so getSignature receives every other parameter.
		mParams.put("signature", getSignature(mParams, body));
	}

	/**
	 * Has no body beyond the proxy check, so it adds nothing unless overridden.
	 */
	public void addBaseParams(Hashtable<String, Object> params) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(params, this, 321181949539876L).isSupported) {
			return;
		}
	}
	/**
	 * 添加上次的区域及时间参数
	 */
	public void addLastPlayParams(Hashtable<String, Object> params) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(params, this, 321186244507173L).isSupported) {
			return;
		}
		//符合条件的请求才加上参数
		if(isLocationUrl(getUrl())){
			String lastAreaIsp = GlobalVariableAccess.getInstance().getStringOrDefault(141, "");
			long lastTimeStamp = GlobalVariableAccess.getInstance().getLong(142, 0L);
			// Both values are added together, and only when the stored area is non-empty and the
			// timestamp is above zero; otherwise neither is sent.
			if((!TextUtils.isEmpty(lastAreaIsp) && lastTimeStamp > 0)){
				params.put("last_area", lastAreaIsp);
				params.put("last_time", lastTimeStamp);
			}
		}

	}
}
