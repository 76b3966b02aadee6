/*
 * Extends PlayerBase with a type and a description, and carries both through a Parcel after the
 * parent's fields. writeToParcel writes desc then type after the parent's data, and the Parcel
 * constructor reads them back in that same order, so the two must change together.
 */
package com.zaltatro.dto.sing.syvavel;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class SyvavelPlayerBase extends PlayerBase {

	private int type;
	private String desc;

	public SyvavelPlayerBase() {
		super();
	}

	protected SyvavelPlayerBase(Parcel in) {
		super(in);
		desc = in.readString();
		type = in.readInt();
	}

	/**
	 * A CREATOR of its own, so unparcelling builds this subclass rather than the parent type.
	 */
	public static final Parcelable.Creator<SyvavelPlayerBase> CREATOR = new Parcelable.Creator<SyvavelPlayerBase>() {
		public SyvavelPlayerBase createFromParcel(Parcel in) {
			return new SyvavelPlayerBase(in);
		}

		public SyvavelPlayerBase[] newArray(int size) {
			return new SyvavelPlayerBase[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(desc);
		dest.writeInt(type);
	}
}
