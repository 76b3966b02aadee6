/*
 * Records avatar-upload APM data in ApmMgrDelegate under USER_IMAGE_UPLOAD. beginTrace sets the
 * flag and records a time and a point. reportResult tags the data as position 1 using the Banner's
 * NetApmData, and reportError tags it as position 2 using the update result. Both pass the data to
 * reportApmData, which clears the flag, records fs, te and position, and then records a time and a
 * point. endTrace sets the start time and records a timestamp. The instance is a lazily created
 * singleton, and each method first lets an active SwordProxy that reports the call as supported
 * take over.
 */
package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

import app.account3.ErrorMessageUtil;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.Banner;
import netapm.NetApmData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UserImageUplodApmHelper {
	/**
	 * The field is volatile so the double-checked locking in getInstance never exposes a
	 * half-built instance.
	 */
	private volatile static UserImageUplodApmHelper instance;
	
	public static UserImageUplodApmHelper getInstance(){
		if (SwordSwitches.switches5 != null) {
			final SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 439156111448616L);
			if (proxyResult.isSupported) {
				return (UserImageUplodApmHelper) proxyResult.result;
			}
		}
		if (instance == null) {
            synchronized (UserImageUplodApmHelper.class) {
                if (instance == null) {
                	instance = new UserImageUplodApmHelper();
                }
            }
        }
		return instance;
	}

	/**
	 * These are fallback error codes, used when the caller supplies no NetApmData.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface CHANGEAVATARFS {
		String FILE_ERROR = "1000";
		String UPLOAD_OTHER_ERROR = "1001";
		String UPDATE_OTHER_ERROR = "1002";
	}

	private void reportApmData(NetApmData netApmData) {
		if (SwordSwitches.switches5 != null) {
			final SwordProxyResult proxyResult = SwordProxy.proxy1Arg(netApmData, this, 439177586285101L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		// The flag is cleared before the values are recorded; if netApmData is null, only the time
		// and the point are recorded.
		ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.USER_IMAGE_UPLOAD, false);
		if (netApmData != null) {
			ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.USER_IMAGE_UPLOAD, "fs", netApmData.getFs());
			ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.USER_IMAGE_UPLOAD, "te", netApmData.getTe());
			ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.USER_IMAGE_UPLOAD, "position", String.valueOf(netApmData.getPosition()));
		}
		ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.USER_IMAGE_UPLOAD, System.currentTimeMillis());
		ApmMgrDelegate.getInstance().recordPoint(ApmDataEnum.USER_IMAGE_UPLOAD, System.currentTimeMillis());
		
	}

	public void reportError(UpdateUserInfoResponse.UpdateUserInfoResult updateUserInfoResult) {
		if (SwordSwitches.switches5 != null) {
			final SwordProxyResult proxyResult = SwordProxy.proxy1Arg(updateUserInfoResult, this, 439168996350507L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		// The result must not be null, because its fields are read directly.
		NetApmData netApmData = updateUserInfoResult.apmData;
		if (netApmData == null) {
			netApmData = new NetApmData();
			netApmData.setErrorType("E4");
			netApmData.setErrorCode(CHANGEAVATARFS.UPDATE_OTHER_ERROR);
		}
		netApmData.setPosition(2);
		// The result's errorCode always overwrites the fallback code set above; for example, an
		// errorCode of 0 is recorded as "0".
		netApmData.setErrorCode(String.valueOf(updateUserInfoResult.errorCode));
		reportApmData(netApmData);
	}

	public void reportResult(Banner banner) {
		if (SwordSwitches.switches5 != null) {
			final SwordProxyResult proxyResult = SwordProxy.proxy1Arg(banner, this, 439164701383210L);
			if (proxyResult.isSupported) {
				return;
			}

		}
		NetApmData netApmData = null;
		if(banner!=null){
			// A null banner, or a banner with no icon data, leads to the fallback
			// UPLOAD_OTHER_ERROR data.
			netApmData = banner.getIcon();
		}
		if (netApmData == null) {
			netApmData = new NetApmData();
			netApmData.setErrorType("E4");
			netApmData.setErrorCode(CHANGEAVATARFS.UPLOAD_OTHER_ERROR);
		}
		netApmData.setPosition(1);
		String title = banner != null ? banner.getTitle() : null;
		// A non-empty title replaces the error code with the value ErrorMessageUtil derives from
		// it.
		if(!TextUtils.isEmpty(title)){
			netApmData.setErrorCode(ErrorMessageUtil.toErrorCode(title));
		}
		reportApmData(netApmData);
	}
	
	public void beginTrace(){
		if (SwordSwitches.switches5 != null) {
			final SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 439173291317804L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		// This sets the flag that reportApmData later clears, marking the start of an upload
		// trace.
		ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.USER_IMAGE_UPLOAD, true);
		ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.USER_IMAGE_UPLOAD, System.currentTimeMillis());
		ApmMgrDelegate.getInstance().recordPoint(ApmDataEnum.USER_IMAGE_UPLOAD, System.currentTimeMillis());
	}
	
	public void endTrace(){
		if (SwordSwitches.switches5 != null) {
			final SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 439160406415913L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		// endTrace sets the start time and a timestamp but leaves the flag unchanged.
		ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.USER_IMAGE_UPLOAD, System.currentTimeMillis());
		ApmMgrDelegate.getInstance().recordTimestamp(ApmDataEnum.USER_IMAGE_UPLOAD, System.currentTimeMillis());
	}
}
