/*
 * Holds a like-state response: an error code, a status, two separate message strings and a list of
 * LikeBean entries, each with an update time, an object string, a count, a has-like flag and a
 * like number. Most getters and setters first ask SwordProxy whether it handles the call, and if
 * it does they return its result or skip the assignment; getStatus, setStatus and getCount read
 * and write their fields directly. LikeSongManager changes likenum and haslike on cached entries.
 */
package com.zaltatro.android.app.protocol;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class LikeStateBean implements INoProguard {
	private int err_code;

	private int status;

	private String msg;

	private String message;

	private List<LikeBean> list;

	public int getErr_code() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 63848984773641L);
			if (result.isSupported) {
				// The cast unboxes the proxy's result, so a result that is not an Integer throws
				// ClassCastException.
				return (int) result.result;
			}
		}

		return err_code;
	}

	@SuppressWarnings("unchecked")
	public List<LikeBean> getList() {

		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 63840394838543L);
			if (result.isSupported) {
				return (List<LikeBean>) result.result;
			}
		}

		// Returns the stored reference, or null if no list was ever set.
		return list;
	}

	/**
	 * message and msg are separate fields, and setting one leaves the other unchanged.
	 */
	public String getMessage() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 63857574708235L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}

		return message;
	}

	public String getMsg() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 63831804903949L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return msg;
	}

	public int getStatus() {
		return status;
	}

	public void setErr_code(int err_code) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(err_code, this, 63844689806344L).isSupported) {
			return;
		}

		this.err_code = err_code;
	}

	public void setList(List<LikeBean> list) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(list, this, 63836099871246L).isSupported) {
			return;
		}

		this.list = list;
	}

	public void setMessage(String message) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 63853279740938L).isSupported) {
			return;
		}

		this.message = message;
	}

	public void setMsg(String msg) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(msg, this, 63827509936652L).isSupported) {
			return;
		}

		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * A non-static inner class, so each instance is tied to an enclosing LikeStateBean.
	 */
	public class LikeBean implements INoProguard {
		private long updateTime;

		private String object;

		private int count;

		private boolean haslike;

		private int likenum;

		/**
		 * count is kept apart from likenum, and the like adjustments in LikeSongManager leave it
		 * unchanged.
		 */
		public int getCount() {
			return count;
		}

		public boolean getHaslike() {

			if (SwordSwitches.switches1 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 63818920002058L);
				if (result.isSupported) {
					return (boolean) result.result;
				}
			}

			return haslike;
		}

		public int getLikenum() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 63810330067464L);
				if (result.isSupported) {
					return (int) result.result;
				}
			}

			return likenum;
		}

		public String getObject() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 63797445165069L);
				if (result.isSupported) {
					return (String) result.result;
				}
			}
			return object;
		}

		/**
		 * 获取点赞对象内容
		 */
		public String getObjectContent() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 63780265295881L);
				if (result.isSupported) {
					return (String) result.result;
				}
			}
			// Returns the same object field as getObject, but behind its own proxy check.
			return object;
		}

		public long getUpdateTime() {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 63788855230475L);
				if (result.isSupported) {
					return (long) result.result;
				}
			}

			return updateTime;
		}

		public void setCount(int count) {
			if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(count, this, 63801740132366L).isSupported) {
				return;
			}

			this.count = count;
		}

		/**
		 * LikeSongManager sets this to true in incrementLike and to false in decrementLike.
		 */
		public void setHaslike(boolean haslike) {

			if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(haslike, this, 63814625034761L).isSupported) {
				return;
			}

			this.haslike = haslike;
		}

		public void setLikenum(int likenum) {
			if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(likenum, this, 63806035099663L).isSupported) {
				return;
			}
			// No range check is made here; LikeSongManager's decrement clamps the value at zero
			// before it calls this.
			this.likenum = likenum;
		}

		public void setObject(String object) {
			if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(object, this, 63793150197772L).isSupported) {
				return;
			}
			this.object = object;
		}

		public void setUpdateTime(long updateTime) {
			if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(updateTime, this, 63784560263178L).isSupported) {
				return;
			}

			this.updateTime = updateTime;
		}

	}
}
