/*
 * Holds one user event about a song: who, when, its source as code and text, event type, song and
 * mix ids, a hash and an upload state. The constructor sets every field, and there are no setters.
 * Getters and toString read the fields back, and recordId appears only in toString.
 */
package com.zaltatro.common.utils;

public class PersonalRecommendEntity {
	/**
	 * 主键
	 */
	private int recordId;
	/**
	 * 用户id
	 */
	private long userId;
	/**
	 * 添加时间
	 */
	private long addTime;
	/**
	 * 事件来源
	 */
	private int eventSourceInt;
	/**
	 * 出处信息
	 */
	private String eventSourceString;
	/**
	 * 事件类型
	 */
	private int eventType;
	/**
	 * 歌曲id
	 */
	private long sid;
	/**
	 * mixId
	 */
	private long mixId;
	/**
	 * hashValue
	 */
	private String hashValue;
	/**
	 * 上传状态
	 */
	private int uploadType;

	/**
	 * Arguments follow the field order. Nothing is validated, so null strings and any numeric
	 * values are stored as given.
	 */
	public PersonalRecommendEntity(int recordId, long userId, long addTime,
			int eventSourceInt, String eventSourceString, int eventType,
			long sid, long mixId, String hashValue, int uploadType) {
		super();
		this.recordId = recordId;
		this.userId = userId;
		this.addTime = addTime;
		this.eventSourceInt = eventSourceInt;
		this.eventSourceString = eventSourceString;
		this.eventType = eventType;
		this.sid = sid;
		this.mixId = mixId;
		this.hashValue = hashValue;
		this.uploadType = uploadType;
	}


	public long getAddTime() {
		return addTime;
	}

	public int getEventSourceInt() {
		return eventSourceInt;
	}

	public String getEventSourceString() {
		return eventSourceString;
	}

	public int getEventType() {
		return eventType;
	}

	public String getHashValue() {
		return hashValue;
	}

	public long getMixId() {
		return mixId;
	}

	public long getSid() {
		return sid;
	}

	public int getUploadType() {
		return uploadType;
	}

	public long getUserId() {
		return userId;
	}

	@Override
	public String toString() {
		// recordId is printed under the label _id. The string fields are wrapped in single quotes,
		// and a null prints as null.
		return "PersonalRecommendEntity{_id=" + this.recordId + ", userId="
				+ this.userId + ", addTime=" + this.addTime
				+ ", eventSourceInt=" + this.eventSourceInt
				+ ", eventSourceString='" + this.eventSourceString + '\''
				+ ", eventType=" + this.eventType + ", sid=" + this.sid
				+ ", mixId=" + this.mixId + ", hashValue='" + this.hashValue
				+ '\'' + ", uploadType=" + this.uploadType + '}';
	}
}
