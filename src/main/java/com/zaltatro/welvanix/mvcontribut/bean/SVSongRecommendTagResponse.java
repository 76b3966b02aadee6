/*
 * Holds a song recommendation tag response: an error code, a status, an error message and a list
 * of tag name and id pairs, read and written through getters and setters.
 */
package com.zaltatro.welvanix.mvcontribut.bean;

import com.zaltatro.welvanix.svcommon.entity.BaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * Only the data accessors and the SongTagInfo accessors go through SwordProxy first. The errcode,
 * status and errmsg accessors read and write their fields directly.
 */
public class SVSongRecommendTagResponse implements BaseEntity {
	private int errcode;
	private int status;
	private String errmsg;
	/**
	 * Stays null until it is set, so getData can return null when no list was supplied.
	 */
	private List<SongTagInfo> data;
	
	/**
	 * When SwordSwitches.switches2 is set and the proxy reports support, the proxy's result is
	 * returned in place of the field.
	 */
	public List<SongTagInfo> getData() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 116251879996946L);
			if (result.isSupported) {
				return (List) result.result;
			}
		}
		return data;
	}
	
	public int getErrcode() {
		return errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public int getStatus() {
		return status;
	}

	public void setData(List<SongTagInfo> data) {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(data, this, 116256174964243L).isSupported) {
			return;
		}
		this.data = data;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * One tag, kept as two plain strings in underscore-named fields that the getTag_name and
	 * getTag_id accessors mirror.
	 */
	public static class SongTagInfo implements BaseEntity {
		private String tag_name;
		private String tag_id;

		public String getTag_id() {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 116234700127254L);
				if (result.isSupported) {
					return (String) result.result;
				}
			}
			return tag_id;
		}

		public String getTag_name() {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 116243290062352L);
				if (result.isSupported) {
					return (String) result.result;
				}
			}
			return tag_name;
		}

		public void setTag_id(String tag_id) {
			if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(tag_id, this, 116238995094551L).isSupported) {
				return;
			}
			this.tag_id = tag_id;
		}

		public void setTag_name(String tag_name) {
			if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(tag_name, this, 116247585029649L).isSupported) {
				return;
			}
			this.tag_name = tag_name;
		}
	}
}
