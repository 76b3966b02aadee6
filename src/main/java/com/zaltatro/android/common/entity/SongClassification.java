/*
 * Holds one classification row (a list, album, singer or folder entry) as a mutable, serializable
 * bean whose fields are read and written through accessors. Most accessors, along with clone and
 * compareTo, first check SwordSwitches.switches3 and may hand the call to SwordProxy, whose result
 * then replaces the normal behaviour; the letter, order and folder accessors skip this check. The
 * pinyin keys are computed on demand through NameSplitter, and character types come from
 * LocalMusicDao.getTitleCharType, with the name and singer types cached in nameOrder and
 * singerOrder. compareTo sorts rows by descending numOfTracks, and clone makes a shallow copy.
 */
package com.zaltatro.android.common.entity;

import androidx.annotation.IntRange;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NameSplitter;
import com.zaltatro.framework.database.LocalMusicDao;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

/**
 * 歌单分类实体
 */
public class SongClassification implements Comparable<SongClassification>, Serializable, Cloneable {
	private long id;
	private String name;
	private int status;
	private long lastModified;
	private int level;
	private int count;
	/**
	 * position and index start at -1 rather than the int default of 0, so their getters return -1
	 * until a setter has stored a value.
	 */
	private int position = -1;
	private int index = -1;
	private int mode = 0;
	private int rank;
	private int type;
	private int quality;
	private int numOfTracks;
	private long oid;
	private long orid;
	private boolean visible;

	private String year;
	private String subtitle;
	private String artist;
	private String alias;
	private String showName;
	private String subName;
	private String folderName;
	private String imageUrl;
	private String shortName;
	private String tag;
	private String publisher;
	private String summary;
	/**
	 * note starts as an empty string, so unlike the other String fields it is not null on a new
	 * instance.
	 */
	private String note = "";
	private String icon;
	private long albumId;
	private String albumPublishTime;
	private String title;
	private String sortKey;
	private String originalName;
	private String coverUrl;
	private String region;
	private String language;
	private String sourceUrl;
	private String genre;
	private String ownerName;
	/** 自定义扩展对象 */
	private Object payload;
	/** Initial letters of the name and of the singer name, for the letter-indexed local lists. */
	private String nameLetter;
	private String singerLetter;
	private String singerName;
	/** Cached char-type order of the name / singer name; -1 until computed. */
	private int nameOrder = -1;
	/**
	 * Both caches are filled on first use by getNamePinyinType and getPinyinType, and clone copies
	 * them as they are.
	 */
	private int singerOrder = -1;

	public void setIcon(String icon) {
		// When switches3 is non-null and the proxy reports the call as supported, the setter
		// returns without storing, so the field keeps its previous value; every proxied setter
		// below follows this shape.
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(icon, this, 289867344054297L).isSupported) {
			return;
		}
		this.icon = icon;
	}

	public long getId() {
		// When the proxy handles the call, its boxed result is cast to the field's type and
		// returned in place of the field; every proxied getter below does the same.
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289807214511131L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		return id;
	}

	public void setId(long id) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(id, this, 289811509478428L).isSupported) {
			return;
		}
		this.id = id;
	}

	public void setLastModified(long lastModified) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(lastModified, this, 289802919543834L).isSupported) {
			return;
		}
		this.lastModified = lastModified;
	}

	public long getLastModified() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289798624576537L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		return this.lastModified;
	}

	public void setImageUrl(String imageUrl) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(imageUrl, this, 290026257846302L).isSupported) {
			return;
		}
		this.imageUrl = imageUrl;
	}

	public String getName() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289815804445725L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return this.name;
	}

	public void setName(String name) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(name, this, 289820099413022L).isSupported) {
			return;
		}
		this.name = name;
	}

	public int getPosition() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 290013372944411L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return this.position;
	}

	public void setPosition(int position) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(position, this, 290017667911708L).isSupported) {
			return;
		}
		this.position = position;
	}

	public int getNumOfTracks() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289824394380319L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return this.numOfTracks;
	}

	public long getOid() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289918883662365L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		return this.oid;
	}

	public void setNumOfTracks(int numOfTracks) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(numOfTracks, this, 289828689348120L).isSupported) {
			return;
		}
		this.numOfTracks = numOfTracks;
	}

	public long getOrid() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289927473596959L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		return this.orid;
	}

	public void setOid(long oid) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(oid, this, 289923178629662L).isSupported) {
			return;
		}
		this.oid = oid;
	}

	public void setOrid(long orid) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(orid, this, 289931768564760L).isSupported) {
			return;
		}
		this.orid = orid;
	}

	public void setTitle(String title) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(title, this, 289691250392600L).isSupported) {
			return;
		}
		this.title = title;
	}

	public String getTitle() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289686955424799L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return this.title;
	}

	public String getTag() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289996193074719L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return this.tag;
	}

	public String getYear() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 290004783009817L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return this.year;
	}

	public void setSortKey(String sortKey) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(sortKey, this, 289751379935262L).isSupported) {
			return;
		}
		this.sortKey = sortKey;
	}

	public void setOriginalName(String originalName) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(originalName, this, 289725610131480L).isSupported) {
			return;
		}
		this.originalName = originalName;
	}

	public String getArtist() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289944653466651L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return this.artist;
	}

	public void setCoverUrl(String coverUrl) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(coverUrl, this, 289759969870360L).isSupported) {
			return;
		}
		this.coverUrl = coverUrl;
	}

	public String getShowName() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289845869217308L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return this.showName;
	}

	public void setTag(String tag) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tag, this, 290000488042520L).isSupported) {
			return;
		}
		this.tag = tag;
	}

	public String getSubName() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289781444706845L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return this.subName;
	}

	public int getIndex() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289785739674142L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return this.index;
	}

	public int getCount() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289678365490205L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return this.count;
	}

	public void setYear(String year) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(year, this, 290009077977114L).isSupported) {
			return;
		}
		this.year = year;
	}

	public void setArtist(String artist) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(artist, this, 289948948433948L).isSupported) {
			return;
		}
		this.artist = artist;
	}

	public boolean isVisible() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 290043437715994L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return this.visible;
	}

	public void setGenre(String genre) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(genre, this, 289957538368542L).isSupported) {
			return;
		}
		this.genre = genre;
	}

	@Override
	public SongClassification clone() {
		// The proxy can supply the whole copy, in which case super.clone is never reached.
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 290056322617885L);
			if (result.isSupported) {
				return (SongClassification) result.result;
			}
		}
		SongClassification classification = null;
		try {
			// Object.clone copies each field value, so reference fields such as payload are shared
			// between the original and the copy, and primitive caches such as nameOrder carry over
			// unchanged.
			classification = (SongClassification) super.clone();
		} catch (CloneNotSupportedException ex) {
			// Because the class implements Cloneable this branch is not expected, but if it runs
			// the exception is reported and the method returns null.
			DebugLog.reportException(ex);
		}
		return classification;
	}

	public void setAlbumPublishTime(String albumPublishTime) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(albumPublishTime, this, 289884523923485L).isSupported) {
			return;
		}
		this.albumPublishTime = albumPublishTime;
	}

	public void setAlias(String alias) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(alias, this, 289717020196382L).isSupported) {
			return;
		}
		this.alias = alias;
	}

	public void setLevel(int level) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(level, this, 289699840327194L).isSupported) {
			return;
		}
		this.level = level;
	}

	public void setAlbumId(long albumId) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(albumId, this, 289875933988891L).isSupported) {
			return;
		}
		this.albumId = albumId;
	}

	public void setShowName(String showName) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(showName, this, 289850164184605L).isSupported) {
			return;
		}
		this.showName = showName;
	}

	public int getType() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289897408825880L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return this.type;
	}

	@Override
	public int compareTo(SongClassification classification) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(classification, this, 289841574250011L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		// The argument's count minus this count gives descending order: with 5 tracks here and 12
		// in the other row the result is 7, so this row sorts after the other one.
		return classification.numOfTracks - this.numOfTracks;
	}

	/**
	 * A lower bound of Integer.MIN_VALUE admits every int, so negative ranks are allowed.
	 */
	public void setRank(@IntRange(from = Integer.MIN_VALUE) int rank) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(rank, this, 289893113858079L).isSupported) {
			return;
		}
		this.rank = rank;
	}

	public void setSubName(String subName) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(subName, this, 289794329609240L).isSupported) {
			return;
		}
		this.subName = subName;
	}

	public String getAlbumPublishTime() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289880228956188L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return this.albumPublishTime;
	}

	public void setQuality(int quality) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(quality, this, 289910293727771L).isSupported) {
			return;
		}
		this.quality = quality;
	}

	public void setIndex(int index) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(index, this, 289790034641439L).isSupported) {
			return;
		}
		this.index = index;
	}

	public long getAlbumId() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289871639021594L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		return this.albumId;
	}

	public void setSubtitle(String subtitle) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(subtitle, this, 289991898107422L).isSupported) {
			return;
		}
		this.subtitle = subtitle;
	}

	public void setType(int type) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(type, this, 289901703793177L).isSupported) {
			return;
		}
		this.type = type;
	}

	public void setPublisher(String publisher) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(publisher, this, 289983308172828L).isSupported) {
			return;
		}
		this.publisher = publisher;
	}

	public void setVisible(boolean visible) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(visible, this, 290039142748697L).isSupported) {
			return;
		}
		this.visible = visible;
	}

	public int getRank() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289888818890782L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return this.rank;
	}

	public void setSourceUrl(String sourceUrl) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(sourceUrl, this, 289734200066074L).isSupported) {
			return;
		}
		this.sourceUrl = sourceUrl;
	}

	public void setCount(int count) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(count, this, 289682660457502L).isSupported) {
			return;
		}
		this.count = count;
	}

	public void setSummary(String summary) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(summary, this, 289768559804954L).isSupported) {
			return;
		}
		this.summary = summary;
	}

	public int getQuality() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289905998760474L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return this.quality;
	}

	public void setOwnerName(String ownerName) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(ownerName, this, 289742790000668L).isSupported) {
			return;
		}
		this.ownerName = ownerName;
	}

	public String getSubtitle() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289987603140125L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return this.subtitle;
	}

	public void setShortName(String shortName) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(shortName, this, 289777149739548L).isSupported) {
			return;
		}
		this.shortName = shortName;
	}

	public String getPublisher() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289979013205531L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return this.publisher;
	}

	public void setRegion(String region) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(region, this, 289966128303640L).isSupported) {
			return;
		}
		this.region = region;
	}

	public Object getPayload() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289669775555611L);
			if (result.isSupported) {
				// The payload is returned without a cast because the field is an Object.
				return result.result;
			}
		}
		return this.payload;
	}

	public void setLanguage(String language) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(language, this, 289974718238234L).isSupported) {
			return;
		}
		this.language = language;
	}

	public String getFolderName() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289854459151902L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return this.folderName;
	}

	@Override
	public String toString() {
		// toString reads the fields directly rather than through the getters, so a proxy that
		// overrides a getter does not change this output.
		return "SongClassification [id=" + id + ", name=" + name + ", numOfTracks=" + numOfTracks + ", showName=" + showName + ", subName="
				+ subName + ", icon=" + icon + ", albumid=" + albumId + ", type=" + type + ", oid=" + oid + ", orid=" + orid + ", pinyyinName="
				+ ", folderName=" + folderName + ",albumPublishTime=" + albumPublishTime + "]";
	}

	public int getStatus() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289704135294491L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return this.status;
	}

	public void setPayload(Object payload) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(payload, this, 289674070522908L).isSupported) {
			return;
		}
		this.payload = payload;
	}

	public String getIcon() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 289863049087000L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return this.icon;
	}

	public void setFolderName(String folderName) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(folderName, this, 289858754119199L).isSupported) {
			return;
		}
		this.folderName = folderName;
	}

	public void setStatus(int status) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(status, this, 289708430261788L).isSupported) {
			return;
		}
		this.status = status;
	}

	public String getNameLetter() {
		// The accessors from here to the end make no proxy check and touch the fields directly.
		return nameLetter;
	}

	public void setNameLetter(String nameLetter) {
		this.nameLetter = nameLetter;
	}

	public String getSingerLetter() {
		return singerLetter;
	}

	public void setSingerLetter(String singerLetter) {
		this.singerLetter = singerLetter;
	}

	public String getSingerName() {
		return singerName;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public int getNameOrder() {
		return nameOrder;
	}

	public void setNameOrder(int nameOrder) {
		this.nameOrder = nameOrder;
	}

	public int getSingerOrder() {
		return singerOrder;
	}

	public void setSingerOrder(int singerOrder) {
		this.singerOrder = singerOrder;
	}

	/**
	 * Set for a local folder (LocalMusicDao's by-path classification): whether the folder holds a
	 * corrected song, the label shown beside it, and its place in the user's own folder order.
	 */
	private boolean hasCorrectedSongs;
	private String label;
	private int sortIndex;

	public void setHasCorrectedSongs(boolean hasCorrectedSongs) {
		this.hasCorrectedSongs = hasCorrectedSongs;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	/*
	 * Letter-index keys (LetterIndexedList types 2, 3, 5 to 8): a pinyin key and the char type of
	 * the text it is made from (LocalMusicDao.getTitleCharType: 1 latin, 2 digit, 3 Chinese),
	 * the same pair MyLocalMusicManager's comparator sorts these lists by.
	 */

	/** Pinyin of the name. */
	public String getPinyinName() {
		// The pinyin is recomputed on every call and not cached, and a null name is passed
		// straight to NameSplitter.getPinyin.
		return NameSplitter.getPinyin(name);
	}

	/** Char type of the name, cached in nameOrder. */
	public int getNamePinyinType() {
		// -1 marks the cache as empty. setName does not reset it, so after a rename the cached
		// type stays as it was until setNameOrder(-1) clears it.
		if (nameOrder == -1) {
			nameOrder = LocalMusicDao.getTitleCharType(name);
		}
		return nameOrder;
	}

	/** The singer text: the singer name, else the sub name an album row keeps its singer in. */
	private String singerText() {
		// TextUtils.isEmpty treats null and "" alike. With singerName "" and subName "Band", the
		// singer text is "Band". With both empty, the subName value (null or "") is returned.
		return !TextUtils.isEmpty(singerName) ? singerName : subName;
	}

	/** Pinyin of the singer. */
	public String getSingerPinyinName() {
		return NameSplitter.getPinyin(singerText());
	}

	/**
	 * Char type of the singer, cached in singerOrder; an artist row has no singer text, its name
	 * is the singer.
	 */
	public int getPinyinType() {
		// The cache uses the same -1 sentinel as nameOrder, and setSingerName and setSubName leave
		// it untouched.
		if (singerOrder == -1) {
			String singer = singerText();
			// If both singerName and subName are empty, the row's own name is typed instead. For
			// example, singerName null and subName "" makes the name the input to
			// getTitleCharType.
			singerOrder = LocalMusicDao.getTitleCharType(TextUtils.isEmpty(singer) ? name : singer);
		}
		return singerOrder;
	}

	/** Pinyin of the shown folder name (a folder row's name is its path). */
	public String getSecondaryPinyinName() {
		// The pinyin is recomputed on each call from folderName, not from name.
		return NameSplitter.getPinyin(folderName);
	}

	public int getSecondaryPinyinType() {
		// Unlike the name and singer types, this result is not cached and is recomputed on each
		// call.
		return LocalMusicDao.getTitleCharType(folderName);
	}
}
