/*
 * Holds four strings (type, mixId, mark, from) that can travel through an Android Parcel.
 * writeToParcel and the Parcel constructor use the same field order, which CREATOR relies on to
 * rebuild an instance; changing one order without the other would shift values between fields.
 */
package com.zaltatro.common.statistics.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HornetEntity implements Parcelable {

	private String type;
	private String mixId;
	private String mark;
	private String from;

	/**
	 * Used by the Parcelable machinery to rebuild instances through the protected Parcel
	 * constructor and to allocate typed arrays.
	 */
	public static final Parcelable.Creator<HornetEntity> CREATOR = new Creator<HornetEntity>() {  
		  
        public HornetEntity[] newArray(int size) {  
            return new HornetEntity[size];  
        }  
          
        public HornetEntity createFromParcel(Parcel source) {  
            return new HornetEntity(source);  
        }  
    };  
	
	public HornetEntity(String type, String mixId, String mark,
			String from) {
		super();
		this.type = type;
		this.mixId = mixId;
		this.mark = mark;
		this.from = from;
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	protected HornetEntity(Parcel parcel) {
        type = parcel.readString();
        mixId = parcel.readString();
        mark = parcel.readString();
        from = parcel.readString();
    }

	public String getFrom() {
		return from;
	}

	public String getMark() {
		return mark;
	}

	public String getMixId() {
		return mixId;
	}

	public String getType() {
		return type;
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "HornetEntity{" +
				       "type='" + type + '\'' +
				       ", mixid='" + mixId + '\'' +
				       ", mark='" + mark + '\'' +
				       ", from='" + from + '\'' +
				       '}';
	}

	/**
	 * Write order must match the Parcel constructor; flags are ignored.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(mixId);
		dest.writeString(mark);
		dest.writeString(from);
	}
}
