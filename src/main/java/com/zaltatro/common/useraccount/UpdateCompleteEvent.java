/*
 * Event describing a finished account update: either a password-update status or an update type
 * with an optional extra, plus user data that can be set afterwards.
 */
package com.zaltatro.common.useraccount;

import com.zaltatro.common.useraccount.entity.UserData;

public class UpdateCompleteEvent {
	private boolean updatePwdStatus;
	private int updateType;
	private UserData userData;
	public Object extra;

	/**
	 * Each constructor sets only its own fields; the rest stay false, 0 or null.
	 */
	public UpdateCompleteEvent(boolean updatePwdStatus) {
		this.updatePwdStatus = updatePwdStatus;
	}

	public UpdateCompleteEvent(int updateType) {
		this.updateType = updateType;
	}
	public UpdateCompleteEvent(int updateType,Object extra) {
		this.updateType = updateType;
		this.extra = extra;
	}

	public int getUpdateType() {
		return updateType;
	}

	public UserData getUserData() {
		return userData;
	}

	public boolean isUpdatePwdStatus() {
		return updatePwdStatus;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	/**
	 * Prints extra under the label obj.
	 */
	@Override
	public String toString() {
		return "UpdateCompleteEvent{" +
				"isUpdatePwdStatus=" + updatePwdStatus +
				", updateType=" + updateType +
				", userData=" + userData +
				", obj=" + extra +
				'}';
	}
}
