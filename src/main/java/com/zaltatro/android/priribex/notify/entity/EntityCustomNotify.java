/*
 * Carries a free-form notification. parse pulls an alert title, content, image URL and an optional
 * jump block. getTexts returns the title, content and button title in that order, alongside a
 * single operation.
 */
package com.zaltatro.android.priribex.notify.entity;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

import org.json.JSONObject;

public class EntityCustomNotify extends PriribexNotifyEntityBase {

	private String title, content, imgUrl;
	private String btnTitle;
	private int jumpType;
	private JSONObject jumpParams;

	public EntityCustomNotify(MsgEntity base) {
		super(base);
	}

	@Override
	protected void parse(String vals) {
		try {
			JSONObject jobj = new JSONObject(vals);
			title = jobj.optString("alert");
			content = jobj.optString("content");
			imgUrl = jobj.optString("imgurl");

			// Without a jump object, btnTitle stays null, which makes the third text null, and
			// jumpType stays 0.
			JSONObject jump = jobj.optJSONObject("jump");
			if (jump != null) {
				btnTitle = jump.optString("title");
				jumpType = jump.optInt("type");
				jumpParams = jump.optJSONObject("params");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String[] getTexts() {
		return new String[] { title, content, btnTitle };
	}

	@Override
	public long getUserId() {
		return 0;
	}


	@Override
	public String getImageUrl() {
		return imgUrl;
	}

	@Override
	public int getGroupId() {
		return 0;
	}

	@Override
	public boolean isPairEntity() {
		return false;
	}

	/**
	 * This is one enabled operation with an empty label, and getOperations wraps this same
	 * instance on every call.
	 */
	private Operation mOperation = new Operation("", true) {

	};

	@Override
	public Operation[] getOperations() {
		return new Operation[] { mOperation };
	}
}
