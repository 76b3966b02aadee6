/*
 * Reports whether a requested song passed review, using a user id and a state read from the JSON
 * payload. It has no texts, image, group or operations, and all of its content is in getAlert.
 */
package com.zaltatro.android.priribex.notify.entity;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import app.user.CommonEnvManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityContriSuc extends PriribexNotifyEntityBase {

	private long mUserId;
	private int mState;

	public EntityContriSuc(MsgEntity base) {
		super(base);
	}

	@Override
	protected void parse(String vals) {
		try {
			JSONObject jobj = new JSONObject(vals);
			mUserId = jobj.optLong("userid");
			// If state is missing, getInt throws after userid is already stored, and mState stays
			// 0.
			mState = jobj.getInt("state");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String[] getTexts() {
		return new String[] {  };
	}

	@Override
	public long getUserId() {
		return mUserId;
	}

	@Override
	public String getImageUrl() {
		return null;
	}

	@Override
	public int getGroupId() {
		return 0;
	}

	@Override
	public Operation[] getOperations() {
		return null;
	}

	@Override
	public boolean isPairEntity() {
		return false;
	}

	@Override
	public String getAlert() {
		String name = mUserId == CommonEnvManager.getUserId() ? "你" : getFriendName();
		// Only state 2 counts as passed. For example, state 1 for another user gives the friend's
		// name followed by the not-passed wording.
		return name + "的点歌" + (mState == 2 ? "已" : "未") + "通过审核。";
	}

}
