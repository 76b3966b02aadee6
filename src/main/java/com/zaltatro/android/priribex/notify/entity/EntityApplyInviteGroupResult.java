/*
 * Turns a group-invitation reply message into notification content. parse reads the replier,
 * inviter, group id and attitude from the JSON payload, and stores the logged-in user's id
 * alongside them. getTexts builds the agreed or refused sentence and records the character range
 * of the name for highlighting. getAlert chooses its wording by whether the current user sent the
 * invitation or answered it. The user id, image and image click all refer to the replier.
 */
package com.zaltatro.android.priribex.notify.entity;

import android.view.View;

import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityApplyInviteGroupResult extends PriribexNotifyEntityBase {

	private long mUserId;
	private long mReplierId;
	private long mInviterId;
	private int mGroupId;
	private int attitude;//1同意 0拒绝
	private List<int[]> mBlueRange;
	private boolean isPairEntity = false;
	/**
	 * Field initializers run after super(base) returns, so isPairEntity is false again at this
	 * point. It turns true only when the replier id already held matches the logged-in user.
	 */
	public EntityApplyInviteGroupResult(MsgEntity base) {
		super(base);
		if(mReplierId == CommonEnvManager.getUserId()){
			isPairEntity = true;
		}
	}

	@Override
	protected void parse(String vals) {
		try {
			JSONObject jobj = new JSONObject(vals);
			mUserId = CommonEnvManager.getUserId();
			mReplierId = jobj.optLong("replierid");
			mInviterId = jobj.optLong("inviterid");
			mGroupId = jobj.getInt("groupid");
			attitude = jobj.optInt("attitude");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String[] getTexts() {
		// The range list is rebuilt on every call. getBlueSpanRange therefore reflects the last
		// getTexts call and returns null before the first one.
		mBlueRange = new ArrayList<int[]>();
		String name = getFriendName();
		// The name starts the sentence, so the range runs from 0 to its length; a 2-character name
		// gives [0, 2].
		mBlueRange.add(new int[]{0, name.length()});
		String s = name;
		// Any attitude other than 1, including a missing key read as 0 by optInt, yields the
		// refused wording.
		if(attitude == 1){
			s+= "已同意";
		}else {
			s+= "已拒绝";
		}
		return new String[]{s +"你的入团邀请"};
	}

	@Override
	public long getUserId() {
		return mReplierId;
	}


	@Override
	public String getImageUrl() {
		return getFriendImg();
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
		return isPairEntity;
	}

	@Override
	public String getAlert() {
		// When attitude is neither 0 nor 1, or the current user is neither inviter nor replier,
		// this falls through to the base alert.
		if(mUserId == mInviterId){
			if(attitude == 0){
				return "你的入团邀请已被拒绝";
			}else if(attitude == 1){
				return "你的入团邀请已被同意";
			}
		}else if(mUserId == mReplierId){
			if(attitude == 0){
				return "你已拒绝入团邀请";
			}else if(attitude == 1){
				return "你已同意入团邀请";
			}
		}
		return super.getAlert();
	}

	@Override
	public View.OnClickListener getImgClickListener(final AbsFrameworkFragment fragment) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PriribexUtilsCommon.openUserCenter(getUserId());
			}
		};
	}
}
