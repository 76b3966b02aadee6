/*
 * Serializable record of one play, which PlayStatReporter reads back from ACache by hash and
 * PlayStatEvent turns into report keys.
 */
package app.oblevel.report;

import java.io.Serializable;

public class PlayStatInfo implements Serializable {
	/**
	 * Subtracted from System.currentTimeMillis in PlayStatEvent, so it holds epoch milliseconds.
	 */
	private long startTime;
	private String songName;
	private String ivar1;
	private String ivar3;
	private String fromOrigin;
	private String keyword;
	private String songSource;
	private String style;
	private String srcBranch;
	private String shareType;
	private String contentExp;
	private String svar4;

	public String getContentExp() {
		return contentExp;
	}

	public String getFromOrigin() {
		return fromOrigin;
	}

	public String getSrcBranch() {
		return srcBranch;
	}

	public String getSvar4() {
		return svar4;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getShareType() {
		return shareType;
	}

	public String getSongName() {
		return songName;
	}

	public String getSongSource() {
		return songSource;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getStyle() {
		return style;
	}

	public String getIvar3() {
		return ivar3;
	}

	public String getIvar1() {
		return ivar1;
	}
}
