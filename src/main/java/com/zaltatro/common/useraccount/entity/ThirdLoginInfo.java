/*
 * Holds the partner id, open id and token of a third-party login so it can pass between Android
 * components as a Parcelable. Values are set once in a constructor, either directly or from a
 * Parcel written by writeToParcel, and are only read afterwards through getters. Every getter,
 * describeContents, writeToParcel and the CREATOR methods first check SwordSwitches.switches1.
 * When SwordProxy reports the call as supported, they use its result instead.
 */
package com.zaltatro.common.useraccount.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ThirdLoginInfo implements Parcelable {
	private int partnerId;
	private String openId;
	private String token;


	/**
	 * Stores the arguments as given; null strings are kept as null.
	 */
	public ThirdLoginInfo(int partnerId, String openId, String token) {
		this.partnerId = partnerId;
		this.openId = openId;
		this.token = token;
	}


	/**
	 * Reads int, string, string, the order writeToParcel writes them, so changing one side alone
	 * misaligns the rest.
	 */
	public ThirdLoginInfo(Parcel in) {
		partnerId = in.readInt();
		openId = in.readString();
		token = in.readString();
	}


	public String getOpenId() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 29399051578892L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return openId;
	}


	public int getPartnerId() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 29394756611595L);
			if (result.isSupported) {
				// The proxy's boxed value is unboxed to int, which throws NullPointerException if
				// it is null.
				return (Integer) result.result;
			}
		}
		return partnerId;
	}


	public String getToken() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 29403346546189L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return token;
	}


	@Override
	public int describeContents() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 29407641513486L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		// 0 declares no file descriptors in the parcel.
		return 0;
	}


	@Override
	public String toString() {
		return "ThirdLoginInfo{" +
				"partnerid=" + partnerId +
				", openid='" + openId + '\'' +
				", token='" + token + '\'' +
				'}';
	}

	public static final Creator<ThirdLoginInfo> CREATOR = new Creator<ThirdLoginInfo>() {
		@Override
		public ThirdLoginInfo createFromParcel(Parcel in) {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 29351806938121L);
				if (result.isSupported) {
					return (ThirdLoginInfo) result.result;
				}
			}
			// Without the proxy, the object is built through the Parcel constructor.
			return new ThirdLoginInfo(in);
		}

		@Override
		public ThirdLoginInfo[] newArray(int size) {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 29356101905418L);
				if (result.isSupported) {
					return (ThirdLoginInfo[]) result.result;
				}
			}
			return new ThirdLoginInfo[size];
		}
	};



	@Override
	public void writeToParcel(Parcel dest, int flag) {
		// When the proxy handles the write, nothing from this object reaches dest.
		if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(dest, flag, this, 29411936480783L).isSupported) {
			return;
		}
		dest.writeInt(partnerId);
		dest.writeString(openId);
		dest.writeString(token);
	}
}
