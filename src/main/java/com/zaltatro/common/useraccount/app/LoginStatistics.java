/*
 * Writes login quality metrics to the APM recorder for three stages: password check (position
 * "01"), user check ("02") and user data fetch ("03"). Each result method writes detail fields
 * under the quality id and then records one event. The three result methods produce output only
 * for the id "40026", while reportState writes for any id. The two check methods write only when
 * status is 1 and data is 1, always with state 0, whereas reportUserDataResult writes both
 * outcomes.
 */
package com.zaltatro.common.useraccount.app;

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.CheckPwdProtocol;
import com.zaltatro.common.useraccount.protocol.CheckUserProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;

public class LoginStatistics {
	/**
	 * Writes the state under the detail key "state_1" only; no event is recorded here.
	 */
	public static void reportState(String qualityId,int state) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(qualityId, state, null, 33006824161292L).isSupported) {
			return;
		}
		AutoApmStatsPrimary.getInstance().recordWithDetail(qualityId, "state_1", String.valueOf(state));
	}

	public static void reportPrimaryResult(String qualityId, CheckPwdProtocol.CheckPwdResult result) {
		if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(qualityId, result, null, 33015414095886L).isSupported) {
			// A null result or a missing responseInfo skips reporting. qualityId must be non-null
			// because equals is called on it.
			if (result != null && result.responseInfo != null && qualityId.equals("40026")) {
				if (result.status == 1 && result.data == 1) {
					AutoApmStatsPrimary.getInstance().recordWithDetail(qualityId, "state", String.valueOf(0));
					AutoApmStatsPrimary.getInstance().recordWithDetail(qualityId, "te", result.responseInfo.getErrorType());
					AutoApmStatsPrimary.getInstance().recordWithDetail(qualityId, "position", "01");
					AutoApmStatsPrimary.getInstance().recordWithDetail(qualityId, "fs", result.responseInfo.getFailStatus());
					AutoApmStatsPrimary.getInstance().recordEvent(qualityId);
				}
			}
		}
	}

	public static void reportSecondaryResult(String qualityId, CheckUserProtocol.CheckUserResult result) {
		if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(qualityId, result, null, 33019709063183L).isSupported) {
			if (result != null && result.responseInfo != null && qualityId.equals("40026")) {
				// Same as reportPrimaryResult, except that data is compared with the string "1"
				// and the position is "02".
				if (result.status == 1 && result.data.equals("1")) {
					AutoApmStatsPrimary.getInstance().recordWithDetail(qualityId, "state", String.valueOf(0));
					AutoApmStatsPrimary.getInstance().recordWithDetail(qualityId, "te", result.responseInfo.getErrorType());
					AutoApmStatsPrimary.getInstance().recordWithDetail(qualityId, "position", "02");
					AutoApmStatsPrimary.getInstance().recordWithDetail(qualityId, "fs", result.responseInfo.getFailStatus());
					AutoApmStatsPrimary.getInstance().recordEvent(qualityId);
				}
			}
		}
	}

	public static void reportUserDataResult(String qualityId, UserData userData, NetApmData apmData) {
		if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(qualityId, userData, apmData, null, 33011119128589L).isSupported) {
			// Without APM data nothing is written, even for a successful login.
			if (apmData == null) {
				return;
			}
			if (qualityId.equals("40026")) {
				// A null user or a login state other than 1 counts as state 0. A positive error
				// code is written as fs together with the request parameters, and codes 20020 and
				// 20022 also set te to "E5". Otherwise te and fs come from apmData. Example: error
				// code 20022 writes fs "20022", para and te "E5".
				if (userData == null || userData.getLoginState() != 1) {
					AutoApmStatsPrimary.getInstance().recordWithDetail(qualityId, "state", String.valueOf(0));
					AutoApmStatsPrimary.getInstance().recordWithDetail(qualityId, "position", "03");
					if (userData != null && userData.getErrorCode() > 0) {
						AutoApmStatsPrimary.getInstance().recordWithDetail(qualityId, "fs", String.valueOf(userData.getErrorCode()));
						AutoApmStatsPrimary.getInstance().recordWithDetail(qualityId, "para", apmData.getPara());
						if (userData.getErrorCode() == 20020 || userData.getErrorCode() == 20022) {
							AutoApmStatsPrimary.getInstance().recordWithDetail(qualityId, "te", "E5");
						}
					} else {
						AutoApmStatsPrimary.getInstance().recordWithDetail(qualityId, "te", apmData.getErrorType());
						AutoApmStatsPrimary.getInstance().recordWithDetail(qualityId, "fs", apmData.getFs());
					}
				} else {
					AutoApmStatsPrimary.getInstance().recordWithDetail(qualityId, "state", String.valueOf(1));
				}
				AutoApmStatsPrimary.getInstance().recordEvent(qualityId);
			}
		}
	}

	public static void finishReport(String qualityId) {
		if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(qualityId, null, 33002529193995L).isSupported) {
			// The returned string is not used.
			AutoApmStatsPrimary.getInstance().getStringValue(qualityId);
		}
	}
}
