/*
 * Builds the text of a live-room review-result notification. parse reads the group id, a
 * URL-decoded reason, a black-room tip and a state, using the ban state for msgtype 120, and
 * getTexts picks a sentence for approve, improper or ban and records the group-name highlight
 * range. Only the improper and ban states show the group image.
 */
package com.zaltatro.android.priribex.notify.entity;

import android.text.TextUtils;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 直播间群资料审核结果
public class EntityModifyNotify extends PriribexNotifyEntityBase {

	/**
	 * Any other state value gives empty text and empty ranges from getTexts.
	 */
	private static final int STATE_APPROVE = 0;
	private static final int STATE_IMPROPER = 1;
	private static final int STATE_BAN = 2;

	private String mAlert;
	private int mState;
	private int mGroupId;
	private List<int[]> mRedRange;
	private List<int[]> mBlueRange;
	private List<int[]> mOrangeRange;
	private static final String TIP_HEAD1 = "该直播间";
	private static final String TIP_HEAD2 = "直播间";

	public EntityModifyNotify(MsgEntity src) {
		super(src);
	}

	public String getBlackTip() {
		return blackTip;
	}

	@Override
	public List<int[]> getBlueSpanRange() {
		return mBlueRange;
	}

	@Override
	public int getGroupId() {
		return mGroupId;
	}

	@Override
	public String getImageUrl() {
		if (mState == STATE_BAN || mState == STATE_IMPROPER) {
			return getGroupImg();
		}
		return null;
	}

	@Override
	public Operation[] getOperations() {
		return null;
	}

	@Override
	public List<int[]> getOrangeSpanRange() {
		return mOrangeRange;
	}

	@Override
	public List<int[]> getRedSpanRange() {
		return mRedRange;
	}

	private String blackTip;

	@Override
	public String[] getTexts() {
		mBlueRange = new ArrayList<>();
		mOrangeRange = new ArrayList<>();
		mRedRange = new ArrayList<>();
		String pre;
		String text = "";
		String mName = getGroupName();
		if (this.mState == STATE_APPROVE) {
			pre = "你的直播间\"" + mName + "\"修改的群资料已被审核通过。";
			// The name starts after the 6-character prefix ending in a quote, so a group named
			// "Fun" gives the range 6 to 9.
			mBlueRange.add(new int[]{6, 6 + mName.length()});
			text = pre;
		} else if (this.mState == STATE_IMPROPER) {
			pre = "你的直播间\"" + mName + "\"审核不通过。";
			String a;
			if (TextUtils.isEmpty(mAlert)) {
				a = "出现无关信息";
			} else {
				a = "理由是：" + mAlert;
			}
			text = pre + a + "，将不能在「发现」被其他人看到，请修改群资料。";
			mBlueRange.add(new int[]{6, 6 + mName.length()});
		} else if (this.mState == STATE_BAN) {
			pre = "你的直播间\"" + mName + "\"";
			if (TextUtils.isEmpty(blackTip)) {
				pre += "存在违法违规消息，已被系统关入小黑屋。";
			} else {
				// A leading "该直播间" (4 characters) or "直播间" (3 characters) is cut off, so the tip
				// reads on directly after the quoted name.
				if (blackTip.startsWith(TIP_HEAD1)) {
					pre += blackTip.substring(4);
				} else if (blackTip.startsWith(TIP_HEAD2)) {
					pre += blackTip.substring(3);
				} else {
					pre += blackTip;
				}
			}
			text = pre;
			mBlueRange.add(new int[]{6, 6 + mName.length()});
		}
		// text starts as an empty string and each branch assigns a string, so the result is always
		// a one-element array.
		if (text != null) {
			return new String[]{text};
		}
		return null;
	}

	@Override
	public long getUserId() {
		return 0;
	}

	@Override
	public boolean isPairEntity() {
		return false;
	}

	@Override
	protected void parse(String message) {
		try {
			JSONObject json = new JSONObject(message);
			mGroupId = json.getInt("groupid");
			mAlert = json.optString("content");
			// The one-argument URLDecoder.decode uses the platform default charset; a missing
			// content key gives empty text, which getTexts replaces with its default reason.
			mAlert = URLDecoder.decode(mAlert);
			blackTip = json.optString("black_tips");
			// msgtype 120 forces the ban state, so state is not read for those messages.
			if (msgtype == 120) {
				mState = STATE_BAN;
			} else {
				mState = json.getInt("state");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
