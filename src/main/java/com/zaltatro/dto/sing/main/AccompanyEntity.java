package com.zaltatro.dto.sing.main;

/**
 * Plain data holder with no checks. Ints default to 0 and strings to null until set.
 */
public class AccompanyEntity {
	private int bitrate;
	private String extname;
	/**
	 * The size is held as an int, so it cannot exceed 2,147,483,647 (about 2 GiB).
	 */
	private int filesize;
	private String hash;
	private String remark;
	private String singername;
	private String songname;
	/**
	 * The value is stored exactly as given, and the unit is whatever the caller supplied.
	 */
	private int timelength;

	/**
	 * @return 比特率
	 */
	public int getBitrate() {
		return bitrate;
	}

	/**
	 * @return 音频文件后缀 *
	 */
	public String getExtname() {
		return extname;
	}

	/**
	 * @return 音频文件大小 *
	 */
	public int getFilesize() {
		return filesize;
	}

	/**
	 * @return 音频文件哈希码 *
	 */
	public String getHash() {
		return hash;
	}

	/**
	 * @return 版本信息 *
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @return 歌手 *
	 */
	public String getSingername() {
		return singername;
	}

	/**
	 * @return 歌曲名 *
	 */
	public String getSongname() {
		return songname;
	}

	/**
	 * @return 歌曲长度 *
	 */
	public int getTimelength() {
		return timelength;
	}

	/**
	 * @param bitrate
	 *            the bitrate to set
	 */
	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	/**
	 * @param extname
	 *            the extname to set
	 */
	public void setExtname(String extname) {
		this.extname = extname;
	}

	/**
	 * @param filesize
	 *            the filesize to set
	 */
	public void setFilesize(int filesize) {
		this.filesize = filesize;
	}

	/**
	 * @param hash
	 *            the hash to set
	 */
	public void setHash(String hash) {
		this.hash = hash;
	}

	/**
	 * @param remark
	 *            the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @param singername
	 *            the singername to set
	 */
	public void setSingername(String singername) {
		this.singername = singername;
	}

	/**
	 * @param songname
	 *            the songname to set
	 */
	public void setSongname(String songname) {
		this.songname = songname;
	}

	/**
	 * @param timelength
	 *            the timelength to set
	 */
	public void setTimelength(int timelength) {
		this.timelength = timelength;
	}

}
