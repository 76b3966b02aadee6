/*
 * A Parcelable holder for an expiry timestamp, a module id and a user id, so these values can be
 * passed between Android components. The Parcel constructor and writeToParcel keep one field
 * order: long, then int, then long. Every method except toString first offers the call to
 * SwordProxy when SwordSwitches.switches4 is set, and runs its own body only if the proxy does not
 * report support. moduleId is assigned only by the Parcel constructor.
 */
package com.zaltatro.framework.valrenix.freelistenall.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

public class ObleVelAllRewardAuthEntity implements Parcelable {

	/** 过期时间戳 */
	private long expireTimeStamp;
	private int moduleId;
	private long userId;

	/**
	 * Parcel uses this to rebuild instances and arrays. When the proxy claims a call, the proxy's
	 * result is returned in place of a new object.
	 */
	public static final Creator<ObleVelAllRewardAuthEntity> CREATOR = new Creator<ObleVelAllRewardAuthEntity>() {
		@Override
		public ObleVelAllRewardAuthEntity createFromParcel(Parcel source) {
			if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
				com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(source, this, 376204776388647L);
				if (proxyResult.isSupported) {
					return (ObleVelAllRewardAuthEntity) proxyResult.result;
				}
			}
			return new ObleVelAllRewardAuthEntity(source);
		}

		@Override
		public ObleVelAllRewardAuthEntity[] newArray(@IntRange(to = Long.MAX_VALUE) int size) {
			if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
				com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(size, this, 376209071356448L);
				if (proxyResult.isSupported) {
					return (ObleVelAllRewardAuthEntity[]) proxyResult.result;
				}
			}
			return new ObleVelAllRewardAuthEntity[size];
		}
	};
	/**
	 * All fields stay zero until the setters or the Parcel constructor fill them.
	 */
	public ObleVelAllRewardAuthEntity(){

	}
	/**
	 * The reads must match writeToParcel exactly. Reading the int before the first long would
	 * shift every later value.
	 */
	public ObleVelAllRewardAuthEntity(Parcel parcel) {
		this.expireTimeStamp = parcel.readLong();
		this.moduleId = parcel.readInt();
		this.userId = parcel.readLong();
	}

	public long getExpireTimeStamp() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 376170416649767L);
			if (proxyResult.isSupported) {
				// The proxy hands back a boxed Long, which is unboxed here.
				return (Long) proxyResult.result;
			}
		}
		return expireTimeStamp;
	}


	public void setExpireTimeStamp(@IntRange(to = Long.MAX_VALUE) long expireTimeStamp) {
		// The field is stored only when no proxy is installed or the proxy declines the call.
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(expireTimeStamp, this, 376174711617568L).isSupported) {
			this.expireTimeStamp = expireTimeStamp;
		}
	}

	public void setUserId(@IntRange(to = Long.MAX_VALUE) long userId) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(userId, this, 376191891486756L).isSupported) {
			this.userId = userId;
		}
	}

    @Override
	public int describeContents() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 376166121682470L);
			if (proxyResult.isSupported) {
				return (Integer) proxyResult.result;
			}
		}
		// 0 means the parcel carries no special objects such as file descriptors.
		return 0;
	}

	@Override
	public String toString() {
		// Only expireTimeStamp is quoted, giving for example expireTimeStamp='5', moduleId=2,
		// userId=9.
		return "ObleVelAllRewardAuthEntity{" +
				"expireTimeStamp='" + expireTimeStamp + '\'' +
				", moduleId=" + moduleId +
				", userId=" + userId +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, @IntRange(to = Long.MAX_VALUE) int flags) {
		// Written in the same long/int/long order that the Parcel constructor reads back.
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(dest, flags, this, 376161826715173L).isSupported) {
			dest.writeLong(this.expireTimeStamp);
			dest.writeInt(this.moduleId);
			dest.writeLong(this.userId);
		}
	}
}
