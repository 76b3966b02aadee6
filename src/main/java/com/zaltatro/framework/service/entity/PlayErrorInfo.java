package com.zaltatro.framework.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.download6.MediaTypeChecks;

public class PlayErrorInfo implements Parcelable {
	
	public static int errorCodeLevel2 = 2;
	public static int errorCodeLevel3 = 3;
	public static int errorCodeLevel4 = 4;
	public static int errorCodeLevel7 = 7;
	public static int errorCodeLevel11 = 11;
	public static int errorCodeLevel12 = 12;

	private String errorSource;
	private int errorCode;
	private String errorMessage;
	private boolean retryable;

	public String getErrorSource() {
		return errorSource;
	}

	public int describeContents() {
		return 0;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public boolean isRetryable() {
		return retryable;
	}

	public void setErrorSource(String errorSource) {
		this.errorSource = errorSource;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Stores the message only when MediaTypeChecks.isRecordType(playType) is true. Otherwise the
	 * earlier message stays.
	 */
	public void setErrorMessageForCode(int playType, String errorMessage){
		if(MediaTypeChecks.isRecordType(playType)){
			this.errorMessage = errorMessage;
		}
	}
	
	public void setErrorMessage(String errorMessage){
		this.errorMessage = errorMessage;
	}
	
	public void setRetryable(boolean retryable) {
		this.retryable = retryable;
	}

	/** The player's error extra and the path it tried to play; like retryable, not parceled. */
	private int errorDetailCode;
	private String errorPath;
	/** Set when the failure comes from storage (no space / not writable); not parceled. */
	private boolean storageError;
	/** A message that replaces the default one; none unless set. */
	private String customMessage;
	/** Whether the play-error guide may show; off unless set. */
	private boolean showGuide;

	public void setErrorDetail(int errorDetailCode, String errorPath) {
		this.errorDetailCode = errorDetailCode;
		this.errorPath = errorPath;
	}

	public void setStorageError(boolean storageError) {
		this.storageError = storageError;
	}

	public String getCustomMessage() {
		return customMessage;
	}

	/** Sets the tip shown instead of the default message (the custom message). */
	public void setTips(String tips) {
		this.customMessage = tips;
	}

	public boolean isShowGuide() {
		return showGuide;
	}

	/**
	 * Only source, code and message are parceled. retryable is not written, so a copy read back
	 * always has retryable false.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.errorSource);
		dest.writeInt(this.errorCode);
		dest.writeString(this.errorMessage);
	}

	public static final Parcelable.Creator<PlayErrorInfo> CREATOR = new Parcelable.Creator<PlayErrorInfo>() {

		public PlayErrorInfo createFromParcel(Parcel source) {

			PlayErrorInfo result = new PlayErrorInfo();
			setErrorSource(result, source.readString());
			setErrorCode(result, source.readInt());
			setErrorMessage(result, source.readString());

			return result;
		}

		public PlayErrorInfo[] newArray(int size) {
			return new PlayErrorInfo[size];
		}
	};
	
	/**
	 * Static setters used by CREATOR. The static setErrorMessage applies no record-type check.
	 */
	static void setErrorSource(PlayErrorInfo info, String errorSource) {
		info.errorSource = errorSource;
	}

	static void setErrorCode(PlayErrorInfo info, int errorCode) {
		info.errorCode = errorCode;
	}

	static void setErrorMessage(PlayErrorInfo info, String errorMessage) {
		info.errorMessage = errorMessage;
	}
}
