/*
 * Announces that a group was dissolved. The only payload value is the group id, and the group's
 * name is shown highlighted inside a fixed sentence.
 */
package com.zaltatro.android.priribex.notify.entity;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityDissolve extends PriribexNotifyEntityBase {

	private int mGroupId;
	private List<int[]> mBlueRange;

	public EntityDissolve(MsgEntity base) {
		super(base);
	}

	@Override
	protected void parse(String vals) {
		try {
			JSONObject jobj = new JSONObject(vals);
			mGroupId = jobj.getInt("groupid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String[] getTexts() {
		// The list is recreated on each call, so getBlueSpanRange is null until getTexts has run.
		mBlueRange = new ArrayList<int[]>();
		String s = "你的群\"";
		String name = getGroupName();
		// The range starts after the opening quote and spans the name. The prefix is 4 characters,
		// so a 3-character name gives [4, 7].
		mBlueRange.add(new int[] { s.length(), s.length() + name.length() });
		return new String[] { s + name + "\"已经被解散。" };
	}

	@Override
	public long getUserId() {
		return 0;
	}

	@Override
	public String getImageUrl() {
		return null;
	}

	@Override
	public int getGroupId() {
		return mGroupId;
	}

	@Override
	public Operation[] getOperations() {
		return null;
	}

	@Override
	public List<int[]> getBlueSpanRange() {
		return mBlueRange;
	}

	@Override
	public boolean isPairEntity() {
		return false;
	}

}
