/*
 * Describes a media item played from a url, with an optional file path, display name, extension
 * and auto-play flag. It extends Media and parcels the inherited initiator after its own fields.
 * CREATOR reads them back in the same order and copies the initiator into the new instance's own
 * one. toKGFile maps the item onto a KGFile, and equality is decided by filePath and url.
 */
package com.zaltatro.framework.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.manager.Media;

public class SimpleUrlPlayerEntity extends Media {
	
	private String url;
	/**
	 * Has no public setter or getter; it is set only when CREATOR reads a parcel.
	 */
	private String filePath;
	private String name;
	private String extName;
	private boolean autoPlay;
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public boolean isAutoPlay() {
		return autoPlay;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int flags) {
		dest.writeString(this.url);
		dest.writeString(this.filePath);
		dest.writeString(this.name);
		dest.writeString(this.extName);
		// Written as 1 or 0, and the reader treats only 1 as true.
		dest.writeInt(this.autoPlay ? 1 : 0);
		dest.writeParcelable(super.initiator, flags);
	}

	public static final Creator<SimpleUrlPlayerEntity> CREATOR = new Creator<SimpleUrlPlayerEntity>() {
		@Override
		public SimpleUrlPlayerEntity createFromParcel(Parcel source) {
			SimpleUrlPlayerEntity simpleUrlPlayerEntity = new SimpleUrlPlayerEntity();
			setUrl(simpleUrlPlayerEntity, source.readString());
			setFilePath(simpleUrlPlayerEntity, source.readString());
			setName(simpleUrlPlayerEntity, source.readString());
			setExtName(simpleUrlPlayerEntity, source.readString());
			setAutoPlay(simpleUrlPlayerEntity, source.readInt() == 1);
			Initiator initiator = (Initiator) source.readParcelable(Initiator.class.getClassLoader());
			// Copies into the initiator the new instance already holds, rather than replacing the
			// field with the read object.
			simpleUrlPlayerEntity.initiator.copyFrom(initiator);
			return simpleUrlPlayerEntity;
		}

		@Override
		public SimpleUrlPlayerEntity[] newArray(int size) {
			return new SimpleUrlPlayerEntity[size];
		}
	};

	static void setUrl(SimpleUrlPlayerEntity simpleUrlPlayerEntity, String url) {
		simpleUrlPlayerEntity.url = url;
	}

	static void setFilePath(SimpleUrlPlayerEntity simpleUrlPlayerEntity, String filePath) {
		simpleUrlPlayerEntity.filePath = filePath;
	}

	static void setName(SimpleUrlPlayerEntity simpleUrlPlayerEntity, String name) {
		simpleUrlPlayerEntity.name = name;
	}

	static void setExtName(SimpleUrlPlayerEntity simpleUrlPlayerEntity, String extName) {
		simpleUrlPlayerEntity.extName = extName;
	}

	static void setAutoPlay(SimpleUrlPlayerEntity simpleUrlPlayerEntity, boolean autoPlay) {
		simpleUrlPlayerEntity.autoPlay = autoPlay;
	}

	public void setExtName(String extName) {
		this.extName = extName;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Copies only name, extension and url, with url stored as the file user key. filePath and
	 * autoPlay are not carried over.
	 */
	public KGFile toKGFile() {
		KGFile file = new KGFile();
		file.setMusicName(name);
		file.setExtname(extName);
		file.setFileUserKey(url);
		return file;
	}
	
	/**
	 * This object's filePath and url must be non-null, since equals is called on them; null values
	 * in the other object just compare unequal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
            return true;
        } else if (obj == null || !(obj instanceof SimpleUrlPlayerEntity)) {
            return false;
        }
		SimpleUrlPlayerEntity other = (SimpleUrlPlayerEntity) obj;
		return filePath.equals(other.filePath) && url.equals(other.url);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
