/*
 * Holds a multi-item share (title, text, link, image list, type, URL list, extra info and two APM
 * strings) that can be filled from JSON by Gson or passed between components as a Parcelable.
 * Fields marked @Expose with @SerializedName map to the JSON keys title, content, linkUrl, list,
 * type and urlList; extraInfo and the APM fields carry no @Expose, so a Gson set to require it
 * skips them. The Parcel form carries title, content, linkUrl, extraInfo, apmPara and apmTab in
 * that order. Getters and setters first offer the call to SwordProxy and use its result when it is
 * supported.
 */
package com.zaltatro.common.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class ShareWeiBoMultiContent implements Parcelable,SharingAPMGetter{

	 /** {"title":"", "content":"","linkUrl":"", "type":""} */
	@Expose
    @SerializedName("title")
	private String title;

	@Expose
	@SerializedName("content")
	private String content;

	@Expose
	@SerializedName("linkUrl")
	private String linkUrl;
    /**
     * extraInfo
     */
    private String extraInfo;

	/**
	 * Filled from the JSON key "list"; getImageUrl takes its first entry.
	 */
	@Expose
	@SerializedName("list")
	private List<String> itemList = null;

	/**
	 * Filled from the JSON key "type", not "contentType".
	 */
	@Expose
	@SerializedName("type")
	private String contentType;
	
	@Expose
	@SerializedName("urlList")
	private List<String> urlList;
	/**
	 * Public so createFromParcel can assign it directly; getApmPara and getApmTab return these two
	 * for SharingAPMGetter.
	 */
	public String apmPara = null;
	public String apmTab = null;

	public String getContent() {
		// If switches6 is set and the proxy reports isSupported, its result is cast and returned
		// instead of the field; each getter and setter here except getImageUrl repeats this guard.
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540336950979126L);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		return content;
	}

	public String getLinkUrl() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540328361044532L);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		return linkUrl;
	}

	/**
	 * The proxy result is an Object, so returning it as List<String> is an unchecked cast, which
	 * the annotation silences.
	 */
	@SuppressWarnings("unchecked")
	public List<String> getItemList() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540319771109938L);
			if (localSwordProxyResult.isSupported) {
				return (List<String>) localSwordProxyResult.result;
			}
		}
		return itemList;
	}

	public String getTitle() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540345540914224L);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		return title;
	}
	
	@Override
	public int describeContents() {
		// 0 tells Parcelable users that no file descriptors are written.
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540371310718006L);
			if (localSwordProxyResult.isSupported) {
				return (Integer) localSwordProxyResult.result;
			}
		}
		return 0;
	}

	public String getContentType() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540311181175344L);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		return contentType;
	}
	
	@SuppressWarnings("unchecked")
	public List<String> getUrlList() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540362720783412L);
			if (localSwordProxyResult.isSupported) {
				return (List<String>) localSwordProxyResult.result;
			}
		}
		return urlList;
	}

	public void setContent(String content) {
		// When the proxy handles the call, the assignment is skipped and the field keeps its old
		// value.
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(content, this, 540341245946423L).isSupported) {
			return;
		}
		this.content = content;
	}
	@Override
	public String getApmPara() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540379900653104L);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		return apmPara;
	}
	@Override
	public String getApmTab() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540384195620401L);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		return apmTab;
	}

	public void setLinkUrl(String linkUrl) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(linkUrl, this, 540332656011829L).isSupported) {
			return;
		}
		this.linkUrl = linkUrl;
	}

	public void setItemList(List<String> itemList) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(itemList, this, 540324066077235L).isSupported) {
			return;
		}
		this.itemList = itemList;
	}

	public void setExtraInfo(String extraInfo) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(extraInfo, this, 540358425816115L).isSupported) {
			return;
		}
	    this.extraInfo = extraInfo;
	}

	public void setTitle(String title) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(title, this, 540349835881521L).isSupported) {
			return;
		}
		this.title = title;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dest, flags, this, 540375605685303L).isSupported) {
			return;
		}
		// Write order must match the reads in createFromParcel one for one; writeString accepts
		// null, so null fields come back as null.
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(linkUrl);
        dest.writeString(extraInfo);
		dest.writeString(apmPara);
		dest.writeString(apmTab);
	}

	public static final Parcelable.Creator<ShareWeiBoMultiContent> CREATOR = new Parcelable.Creator<ShareWeiBoMultiContent>() {

		public ShareWeiBoMultiContent createFromParcel(Parcel source) {
			if (SwordSwitches.switches6 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(source,
						this, 541311908570161L);
				if (localSwordProxyResult.isSupported) {

					return (ShareWeiBoMultiContent) localSwordProxyResult.result;
				}
			}
			
			ShareWeiBoMultiContent contentEntity = new ShareWeiBoMultiContent();
			// Each readString runs before its setter is called, so the Parcel position advances
			// even when a setter is handled by the proxy and stores nothing.
			contentEntity.setTitle(source.readString());
			contentEntity.setContent(source.readString());
			contentEntity.setLinkUrl(source.readString());
            contentEntity.setExtraInfo(source.readString());
			// The APM fields are public and assigned directly, with no proxy check.
			contentEntity.apmPara =source.readString();
			contentEntity.apmTab =source.readString();
			return contentEntity;
		}

		public ShareWeiBoMultiContent[] newArray(int size) {
			if (SwordSwitches.switches6 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Integer
						.valueOf(size), this, 541316203537458L);
				if (localSwordProxyResult.isSupported) {
					
					return (ShareWeiBoMultiContent[]) localSwordProxyResult.result;
				}
			}
			
			// Returns an array of the requested size with every element null.
			return new ShareWeiBoMultiContent[size];
		}
	};

	/** The main image: the first item of the list (as the QQ zone share takes it); null when there is none. */
	public String getImageUrl() {
		List<String> items = getItemList();
		// Goes through getItemList, so a proxy-supplied list is used too; e.g. ["a.jpg", "b.jpg"]
		// gives "a.jpg".
		return items != null && !items.isEmpty() ? items.get(0) : null;
	}

}
