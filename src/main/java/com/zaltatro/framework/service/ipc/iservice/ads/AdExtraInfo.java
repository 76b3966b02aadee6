/*
 * Parcelable holder for three values passed through binder calls: a flag, a string and a
 * timestamp. writeToParcel and CREATOR.createFromParcel must keep the same field order (int, then
 * string, then long) because a parcel carries no field names. IADSGdtService's proxy reads
 * instances of this class from its replies.
 */
package com.zaltatro.framework.service.ipc.iservice.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AdExtraInfo implements Parcelable {
	
	public boolean enabled;
	public String extraData;
	public long timestamp;
	
	public static final Parcelable.Creator<AdExtraInfo> CREATOR
			= new Parcelable.Creator<AdExtraInfo>() {
		@Override
		public AdExtraInfo createFromParcel(Parcel in) {
				
			if (SwordSwitches.switches4 != null) {
				// When the switch is set and the proxy reports the call as supported, its result
				// is returned and the parcel is not read here.
				SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 356301897642533L);
				if (proxyResult.isSupported) {
					return (AdExtraInfo) proxyResult.result;
				}
			}
			AdExtraInfo ai = new AdExtraInfo();
			// Only the value 1 reads as true, matching the 1 or 0 written by writeToParcel.
			ai.enabled = in.readInt() == 1;
			ai.extraData = in.readString();
			ai.timestamp = in.readLong();
			return ai;
		}

		@Override
		public AdExtraInfo[] newArray(int size) {
				
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 356306192609830L);
				if (proxyResult.isSupported) {
					return (AdExtraInfo[]) proxyResult.result;
				}
			}
			return new AdExtraInfo[size];
		}
		
	};

	@Override
	public int describeContents() {
			
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 356246063067168L);
			if (proxyResult.isSupported) {
				return ((Integer) proxyResult.result).intValue();
			}
		}
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
			
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy2Arg(out, flags, this, 356250358034465L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		out.writeInt(enabled ? 1 :  0);
		out.writeString(extraData);
		out.writeLong(timestamp);
	}
	
}
