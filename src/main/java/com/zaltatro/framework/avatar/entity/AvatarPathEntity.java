/*
 * Extends the author id, name and type with one author's avatar data: album id, a 720 flag, a
 * timestamp, the small avatar's URL, local path and size, an ip id, a sizable URL template, and
 * lists of items to download, local paths and compressed items. Every accessor just reads or
 * assigns a field.
 */
package com.zaltatro.framework.avatar.entity;

import androidx.annotation.IntRange;

import java.util.List;

/**
 * <p>
 * 大图的路径信息
 */
public class AvatarPathEntity extends AuthorBaseInfo {
	/**
	 * 专辑ID
	 */
	private int albumId;
	/**
	 * 是否是720的头像
	 */
	private boolean is720Avatar;
	/**
	 * 头像图片的时间戳
	 */
	private long timestamp = 0;
	/**
	 * 作者头像的图片URL
	 */
	private String smallAvatarUrl;
	/**
	 * 本地头像的路径
	 */
	private String smallAvatarPath;
	/**
	 * 与作者相关的需要下载的URL的路径
	 */
	private List<AvatarDownInfo> urlList;
	/**
	 * 本地的路径映射
	 */
	private List<String> pathList;
	/**
	 * 本地的压缩映射
	 */
	private List<AvatarDownInfo> compressList;
	/** The author's ip id (author_ip_id of author_info), from the avatar list's ip_id. */
	private int ipId;
	/** The author's sizable avatar url template, as the avatar list gives it. */
	private String sizableAvatarUrl;
	/** The size of the small avatar, carried with its url and path (the int size SmallAvatarInfo holds). */
	private int avatarSize;

	public void setIpId(int ipId) {
		this.ipId = ipId;
	}

	public int getIpId() {
		return ipId;
	}

	public void setSizableAvatarUrl(String sizableAvatarUrl) {
		this.sizableAvatarUrl = sizableAvatarUrl;
	}

	public void setCompressList(List<AvatarDownInfo> compressList) {
		this.compressList = compressList;
	}

	public void setSmallAvatarPath(String smallAvatarPath) {
		this.smallAvatarPath = smallAvatarPath;
	}

	public void setSmallAvatarUrl(String smallAvatarUrl) {
		this.smallAvatarUrl = smallAvatarUrl;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show here; null is accepted
	 * and returned as is by getUrlList.
	 */
	public void setUrlList(List<AvatarDownInfo> urlList) {
		this.urlList = urlList;
	}

	/**
	 * The annotation allows any long, negative values included; the field starts at 0 when never
	 * set.
	 */
	public void setTimestamp(@IntRange(from = Long.MIN_VALUE) long timestamp) {
		this.timestamp = timestamp;
	}

	public List<String> getPathList() {
		return pathList;
	}

	public List<AvatarDownInfo> getCompressList() {
		return compressList;
	}

	public String getSmallAvatarPath() {
		return smallAvatarPath;
	}

	public String getSmallAvatarUrl() {
		return smallAvatarUrl;
	}

	public int getAvatarSize() {
		return avatarSize;
	}

	public void setAvatarSize(int avatarSize) {
		this.avatarSize = avatarSize;
	}

	public List<AvatarDownInfo> getUrlList() {
		return urlList;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public boolean is720Avatar() {
		return is720Avatar;
	}

	public void setAlbumId(int albumId) {
		this.albumId = albumId;
	}

	public int getAlbumId() {
		return albumId;
	}

	@Override
	public String toString() {
		// Prints one field per line for debugging, covering the ids, name, 720 flag, small avatar
		// URL and path and both the URL and path lists, but not the other fields.
		return "AvatarPathEntity{" + "\n"
				+ "authorId=" + authorId + "\n"
				+ ", albumId=" + albumId + "\n"
				+ ", is720Avatar=" + is720Avatar + "\n"
				+ ", authorName='" + authorName + '\'' + "\n"
				+ ", smallAvatarUrl='" + smallAvatarUrl + '\'' + "\n"
				+ ", smallAvatarPath='" + smallAvatarPath + '\'' + "\n"
				+ ", urlList=" + urlList + "\n"
				+ ", pathList=" + pathList + "\n"
				+ '}';
	}

	/**
	 * One downloadable image: its URL, a hash and the URL of its compressed form, all public and
	 * mutable.
	 */
	public static class AvatarDownInfo {
		/**
		 * 图片的url
		 */
		public String url;
		/**
		 * 图片的hash
		 */
		public String hash;
		/**
		 * 压缩图的url
		 */
		public String compressUrl;
		/**
		 * Not set by the constructor, so it is 0 until assigned, and toString leaves it out.
		 */
		public long size;

		public AvatarDownInfo(String url, String hash, String compressUrl) {
			this.url = url;
			this.hash = hash;
			this.compressUrl = compressUrl;
		}

		@Override
		public String toString() {
			return "AvatarDownInfo{" +
					"url='" + url + '\'' +
					", hash='" + hash + '\'' +
					", compressUrl='" + compressUrl + '\'' +
					'}';
		}
	}

	public void set720Avatar(boolean is720Avatar) {
		this.is720Avatar = is720Avatar;
	}

	public void setPathList(List<String> pathList) {
		this.pathList = pathList;
	}

}
