/*
 * Carries a message server's domain, IP, port and web port, and copies them through Android
 * Parcels. Each Parcelable method first checks SwordSwitches.switches2; when it is non-null, the
 * call goes to SwordProxy with a fixed numeric key. If the result reports isSupported, that result
 * replaces the default behaviour.
 */
package com.zaltatro.ktv.android.oblerex.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.ktv.android.oblerex.basics.BaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 消息服务器地址实体类
 */
public class MsgSvrUrl  implements Parcelable,BaseEntity {
	public String domain;
	public String ip;
	public int port;
	public int web_port;
	
	public MsgSvrUrl(){}
	
	/**
	 * Fields are read in the order writeToParcel writes them: two strings, then two ints. Changing
	 * one order without the other shifts every value read back.
	 */
	public MsgSvrUrl(Parcel in) {
		super();
		this.domain = in.readString();
		this.ip = in.readString();
		this.port = in.readInt();
		this.web_port = in.readInt();
	}

	public static final Creator<MsgSvrUrl> CREATOR = new Creator<MsgSvrUrl>() {
		@Override
		public MsgSvrUrl createFromParcel(Parcel in) {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 203701710413843L);
				if (result.isSupported) {
					return (MsgSvrUrl) result.result;
				}
			}
			return new MsgSvrUrl(in);
		}

		@Override
		public MsgSvrUrl[] newArray(int size) {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 203706005381140L);
				if (result.isSupported) {
					return (MsgSvrUrl[]) result.result;
				}
			}
			return new MsgSvrUrl[size];
		}
	};

	@Override
	public int describeContents() {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 203710300348437L);
				if (result.isSupported) {
					return (Integer) result.result;
				}
			}
			return 0;
		}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A supported proxy result skips all four writes, so the default field writing below does
		// not run.
		if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(dest, flags, this, 203714595315734L).isSupported) {
			return;
		}
		dest.writeString(this.domain);
		dest.writeString(this.ip);
		dest.writeInt(this.port);
		dest.writeInt(this.web_port);
	}
}
