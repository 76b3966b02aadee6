/*
 * Describes a member leaving a group. parse reads the leaving user's id and the group id. isMe
 * chooses between first-person wording and the friend's name, and msgtype 109 selects the left
 * wording while any other value selects the removed wording. The retry operation is offered only
 * to the current user.
 */
package com.zaltatro.android.priribex.notify.entity;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityExitGroup extends PriribexNotifyEntityBase {

	private long mUserId;
	private int mGroupId;
	private List<int[]> mBlueRange;

	public EntityExitGroup(MsgEntity base) {
		super(base);
	}

	@Override
	protected void parse(String vals) {
		try {
			JSONObject jobj = new JSONObject(vals);
			mUserId = jobj.optLong("userid");
			mGroupId = jobj.getInt("groupid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getAlert() {
		// The alert is replaced by the friend-left sentence only when the tag begins with gfm: and
		// msgtype is 109; every other case uses the base alert.
		if(tag!=null&&tag.startsWith("gfm:")&&msgtype==109){
			return getFriendName()+"已退出该群。";
		}else {
			return super.getAlert();
		}
	}

	private boolean isMe() {
		// A zero id, which optLong returns for a missing key, never counts as the current user.
		return mUserId != 0 && mUserId == CommonEnvManager.getUserId();
	}

	@Override
	public String[] getTexts() {
		mBlueRange = new ArrayList<int[]>();
		String name = getGroupName();
		String s;
		if (isMe()) {
			s = msgtype == 109 ? "你已退出群\"" : "你已被踢出群\"";
		} else {
			s = getFriendName() + "退出了群\"";
		}
		// With msgtype 109 the prefix is 6 characters, so a 2-character group name gives [6, 8].
		// The removed wording is 7 characters long.
		mBlueRange.add(new int[] { s.length(), s.length() + name.length() });
		return new String[] { s + name + "\"。" };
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
		return mGroupId;
	}

	private Operation mRetryOperation = new Operation(
			"重新申请", true) {

	};

	@Override
	public Operation[] getOperations() {
		// The retry operation is offered both after leaving and after removal, since only isMe is
		// checked.
		if (isMe()) {
			return new Operation[] { mRetryOperation };
		}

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
