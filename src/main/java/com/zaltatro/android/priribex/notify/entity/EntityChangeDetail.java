/*
 * Holds a change to a group's details: group id, image, name, an optional voice link and a list of
 * labels, all read from the JSON payload. It supplies no text lines, no user and no operations,
 * and canShow is always true. Callers read the parsed values through the getters.
 */
package com.zaltatro.android.priribex.notify.entity;

import android.text.TextUtils;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityChangeDetail extends PriribexNotifyEntityBase {

	private String mImgUrl;
	private String mName;
	private String mVoiceUrl;
	private int mGroupId;
	private boolean mHasVoice;
	private ArrayList<String> mTags;

	public EntityChangeDetail(MsgEntity base) {
		super(base);
	}

	@Override
	public boolean canShow() {
		return true;
	}

	@Override
	protected void parse(String vals) {
		try {
			// The tag list is allocated before the JSON is parsed, so it exists, possibly empty,
			// even when the payload fails to parse.
			mTags = new ArrayList<String>(3);
			JSONObject jobj = new JSONObject(vals);
			mGroupId = jobj.optInt("groupid");
			mImgUrl = jobj.optString("image");
			// The flag depends only on the key being present, whatever its value; a missing key
			// leaves the URL as an empty string from optString.
			mHasVoice = jobj.has("voice");
			mVoiceUrl = jobj.optString("voice");
			mName = jobj.optString("name");

			JSONArray jarr = jobj.optJSONArray("label");
			if (jarr != null) {
				int len = jarr.length();
				for (int i = 0; i < len; i++) {
					String s = jarr.optString(i);
					// Empty or missing entries are dropped, so the list can be shorter than the
					// label array.
					if (!TextUtils.isEmpty(s)) {
						mTags.add(s);
					}
				}
			}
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
		return 0;
	}

	@Override
	public String getImageUrl() {
		return mImgUrl;
	}

	@Override
	public int getGroupId() {
		return mGroupId;
	}

	@Override
	public Operation[] getOperations() {
		return null;
	}

	public ArrayList<String> getTags() {
		return mTags;
	}

	public String getName() {
		return mName;
	}

	public String getVoiceUrl() {
		return mVoiceUrl;
	}
	public boolean getHasVoice() {
		return mHasVoice;
	}

	@Override
	public boolean isPairEntity() {
		return false;
	}

}
