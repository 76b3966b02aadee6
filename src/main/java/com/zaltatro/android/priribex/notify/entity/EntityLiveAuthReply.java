/*
 * Holds a live-authentication result notification: parse reads the group id, group name, content
 * and action from the message JSON, and getTexts shows the content as the only line, with no
 * operations and the current user as the user id.
 */
package com.zaltatro.android.priribex.notify.entity;

import app.user.CommonEnvManager;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityLiveAuthReply extends PriribexNotifyEntityBase {

	private String mContent;
	private int mGroupId;
	private String mGroupName;
	private int action;

	public EntityLiveAuthReply(MsgEntity src) {
		super(src);
	}

	@Override
	public String getAlert() {
		return "语音直播认证结果";
	}

	@Override
	public int getGroupId() {
		return mGroupId;
	}

	@Override
	public String getImageUrl() {
		return getGroupImg();
	}

	@Override
	public Operation[] getOperations() {
		return null;
	}

	@Override
	public String[] getTexts() {
		return new String[]{mContent};
	}

	@Override
	public long getUserId() {
		return CommonEnvManager.getUserId();
	}

	@Override
	public boolean isPairEntity() {
		return false;
	}

	@Override
	protected void parse(String message) {
		// getInt and getString throw on a missing key, so parsing stops at the first absent field
		// and the later fields keep their defaults; for example, a missing groupname leaves
		// mContent null.
		try {
			JSONObject json = new JSONObject(message);
			mGroupId = json.getInt("groupid");
			mGroupName = json.getString("groupname");
			mContent = json.getString("content");
			action = json.getInt("action");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
