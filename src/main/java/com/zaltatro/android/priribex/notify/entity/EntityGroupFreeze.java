/*
 * Describes a frozen group and offers an activate operation, which a later message can switch to a
 * disabled activated state. parse reads the group id. canUpdate lets another entity be merged
 * through updateWithEntity, which flips mClickable and rebuilds the operation.
 */
package com.zaltatro.android.priribex.notify.entity;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityGroupFreeze extends PriribexNotifyEntityBase {

	private int mGroupId;
	private List<int[]> mBlueRange;

	public EntityGroupFreeze(MsgEntity base) {
		super(base);
		// This runs after the field initializers, so mClickable is already true and the first
		// operation carries the enabled activate label.
		initActiveOperation();
	}

	private boolean mClickable = true;
	private void initActiveOperation() {
		mActivate = new Operation(mClickable ? "去激活" : "已激活", mClickable) {

		};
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
		mBlueRange = new ArrayList<int[]>();
		String s = "群\"";
		String name = getGroupName();
		// The prefix is 2 characters, so a 3-character group name gives [2, 5].
		mBlueRange.add(new int[] { s.length(), s.length() + name.length() });
		return new String[] { s + name + "\"已被冻结，快去激活它吧！" };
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

	private Operation mActivate;
	@Override
	public Operation[] getOperations() {
		// This returns whichever operation instance was built last, so the array reflects any
		// update already applied.
		return new Operation[] { mActivate };
	}

	@Override
	public List<int[]> getBlueSpanRange() {
		return mBlueRange;
	}

	@Override
	public boolean isPairEntity() {
		return false;
	}

	@Override
	public boolean canUpdate() {
		return true;
	}

	@Override
	public boolean updateWithEntity(PriribexNotifyEntityBase v) {
		// Only an entity with msgtype 113 for the same group matches. The flag must change before
		// initActiveOperation so the rebuilt operation takes the disabled label. Any other entity
		// returns false and leaves the state unchanged.
		if (v != null && v.msgtype == 113 && v.getGroupId() == getGroupId()) {
			mClickable = false;
			initActiveOperation();
			return true;
		}
		return false;
	}

}
