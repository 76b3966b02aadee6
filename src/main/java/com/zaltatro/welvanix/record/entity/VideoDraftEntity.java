/*
 * Holds one saved recording draft (owner user id, session, file path, creation time and cover
 * preview path) and makes it Parcelable so Android can write it to and rebuild it from a Parcel.
 * Each overridden method first checks SwordSwitches.switches7; when it is set and SwordProxy
 * reports the call as supported, the proxy's result is used and the local body is skipped. The
 * Parcel constructor and writeToParcel must keep the same field order (long, parcelable session,
 * string, long, string), or reading shifts every later field.
 */
package com.zaltatro.welvanix.record.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.welvanix.record.session.SyveNorSession;
import com.zaltatro.welvanix.svcommon.entity.BaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 草稿箱实体
 */
public class VideoDraftEntity implements BaseEntity, Parcelable {
	
	/**
	 * Android calls this creator to rebuild drafts and to allocate typed arrays when unparcelling.
	 */
	public static final Creator<VideoDraftEntity> CREATOR = new Creator<VideoDraftEntity>() {
		@Override
		public VideoDraftEntity createFromParcel(Parcel in) {
			if (SwordSwitches.switches7 != null) {
				SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 649072638096443L);
				if (result.isSupported) {
					return (VideoDraftEntity) result.result;
				}
			}
			return new VideoDraftEntity(in);
		}

		@Override
		public VideoDraftEntity[] newArray(int size) {
			if (SwordSwitches.switches7 != null) {
				SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 649076933063740L);
				if (result.isSupported) {
					return (VideoDraftEntity[]) result.result;
				}
			}
			return new VideoDraftEntity[size];
		}
	};
	public long userId;
	public SyveNorSession session;
	public String path;
	public long createTime;
	// 封面预览图
	public String coverPath;
	
	
	public VideoDraftEntity() {
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field
	 * means changing both methods together.
	 */
	public VideoDraftEntity(Parcel in) {
		userId = in.readLong();
		// SyveNorSession's own class loader is passed so its parcelable type can be resolved.
		session = in.readParcelable(SyveNorSession.class.getClassLoader());
		path = in.readString();
		createTime = in.readLong();
		coverPath = in.readString();
		
	}
	
	@Override
	public int describeContents() {
		if (SwordSwitches.switches7 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 649081228031037L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The fields are written only when no switches are set or the proxy does not support the
		// call; otherwise nothing is written here.
		if ((SwordSwitches.switches7 == null) || (!SwordProxy
				.proxy2Arg(dest, flags, this, 649085522998334L).isSupported)) {
			dest.writeLong(userId);
			dest.writeParcelable(session, flags);
			dest.writeString(path);
			dest.writeLong(createTime);
			dest.writeString(coverPath);
			return;
		}
	}
}
