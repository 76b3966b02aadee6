/*
 * Serializable holder of one media file's descriptive data (title, path, artist, album, lyrics
 * path, cover and source URL), set and read through plain accessors.
 */
package app.model5;

import java.io.Serializable;

public class FileInfo implements Serializable, Cloneable
{

	private long size;
	private String title; // 单个资源名
	private String filePath; // 文件的路径
	private String artistName; // 艺人名
	private String albumName; // 专辑名
    private String sourceUrl;
	private String lyricsPath; // 歌词路径
	private String coverUrl; // 封面路径
	private String displayName;

	public FileInfo()
	{
		super();
	}

	public String getTitle()
	{
		return title;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public String getArtistName()
	{
		return artistName;
	}

	public String getAlbumName()
	{
		return albumName;
	}

	public String getLyricsPath()
	{
		return lyricsPath;
	}

	public String getCoverUrl()
	{
		return coverUrl;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public void setArtistName(String artistName)
	{
		this.artistName = artistName;
	}

	public void setAlbumName(String albumName)
	{
		this.albumName = albumName;
	}

	public void setSourceUrl(String sourceUrl)
	{
		this.sourceUrl = sourceUrl;
	}

	public void setLyricsPath(String lyricsPath)
	{
		this.lyricsPath = lyricsPath;
	}

	public void setCoverUrl(String coverUrl)
	{
		this.coverUrl = coverUrl;
	}

	@Override
	public String toString()
	{
		// Shows only displayName and size; title, path and the other fields do not appear.
		return "displayName = " + displayName + " size = " + size;
	}


}
