/*
 * Parcelable record of an event about one or more book ids, holding a user id, success flag,
 * operation count and error code. It has setters for every field but the user id and a toString
 * for logging.
 */
package com.zaltatro.common.filemanager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import java.util.Arrays;

public class KGNovelEventEntity implements Parcelable {

	private long userId;
	private boolean suc;
	private String[] bookIds;
	/**
	 * operaTotal and errCode stay 0 until set.
	 */
	private int operaTotal = 0;

	private int errCode = 0;

	public KGNovelEventEntity(long userId, boolean isSucc, String bookId) {
		this.userId = userId;
		this.suc = isSucc;
		// Wraps the single id in a one-element array, so toString and the parcel always see an
		// array.
		this.bookIds = new String[] {bookId};
	}

	public KGNovelEventEntity(long userId, boolean isSucc, String[] bookIds) {
		this.userId = userId;
		this.suc = isSucc;
		// Keeps the caller's array itself, so later changes to that array show here.
		this.bookIds = bookIds;
	}

	public boolean isSuc() {
		return suc;
	}

	public void setBookIds(String[] bookIds) {
		this.bookIds = bookIds;
	}

	/**
	 * 设置错误码
	 */
	public void setErrCode(@IntRange(from = Integer.MIN_VALUE) int errCode) {
		this.errCode = errCode;
	}

	/**
	 * 设置操作总次数
	 * @param operaTotal 操作总次数
	 */
	public void setOperaTotal(@IntRange(from = 0) int operaTotal) {
		this.operaTotal = operaTotal;
	}

	@Override public int describeContents() {
		return 0;
	}

	public void setSuc(boolean suc) {
		this.suc = suc;
	}

	@Override public String toString() {
		return "KGNovelEventEntity{" +
			"userId=" + userId +
			", suc =" + suc +
			", errCode =" + errCode +
			", bookIds=" + Arrays.toString(bookIds) +
			", operaTotal=" + operaTotal +
			'}';
	}

	/**
	 * Field order here must match the Parcel constructor exactly: long, int, string array, int,
	 * int.
	 */
	@Override public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
		dest.writeLong(userId);
		// The boolean travels as 1 or 0, and the reader treats only 1 as true.
		dest.writeInt(suc ? 1 : 0);
		dest.writeStringArray(bookIds);
		dest.writeInt(operaTotal);
		dest.writeInt(errCode);
	}

	protected KGNovelEventEntity(Parcel in) {
		userId = in.readLong();

		suc = in.readInt() == 1;

		// createStringArray mirrors writeStringArray, so a null array comes back as null.
		bookIds = in.createStringArray();

		operaTotal = in.readInt();
		errCode = in.readInt();
	}

	public static final Parcelable.Creator<KGNovelEventEntity> CREATOR =
		new Parcelable.Creator<KGNovelEventEntity>() {
			@Override public KGNovelEventEntity createFromParcel(Parcel source) {
				return new KGNovelEventEntity(source);
			}

			@Override public KGNovelEventEntity[] newArray(@IntRange(from = 0) int size) {
				return new KGNovelEventEntity[size];
			}
		};
}
