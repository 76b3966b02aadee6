/*
 * Mutable holder for a generic share: title, link, image, cover, description, summary, local image
 * and video path, media URLs, source name and APM tags, with an int flags field and a boolean
 * switch. getShareText, getShareLink and getShareTitle return their own value when it is non-empty
 * and otherwise fall back to titleText, linkUrl and contentType. Instances cross component
 * boundaries as Parcelables: writeToParcel emits 18 strings and one int, and CREATOR reads them
 * back in the same order. Getters and setters first offer the call to SwordProxy and return early
 * when it is supported.
 */
package com.zaltatro.common.share.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.common.share.SharingAPMGetter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class ShareCustomContent implements Parcelable, SharingAPMGetter { 

	/**
	 * Returned by getText and used as the fallback for getShareText.
	 */
	private String titleText;
	/**
	 * Returned by getLinkUrl and used as the fallback for getShareLink.
	 */
	private String linkUrl;
	private String imageUrl;
	private String desc;
	private String summary;
	/**
	 * Returned by getContentType and also the fallback for getShareTitle.
	 */
	private String contentType;
	private String coverUrl;
	/**
	 * Override values; when one is null or empty, its getShare* method falls back to titleText,
	 * linkUrl or contentType.
	 */
	private String shareText;
	private String shareLink;
	private String shareTitle;
	public String videoUrl;
	public String musicUrl;
	/**
	 * Public int written as the fifteenth Parcel value; the writeToParcel parameter of the same
	 * name shadows it there.
	 */
	public int flags;
	private boolean flagEnabled = false;
	/** 本地图片 */
	private String localImage = null;
	private String localVideoPath = null;
	public String extraUrl;
	/** 来源名称 **/
	public String sourceName;
	public List<Integer> selectedIds;
	public String apmPara = null;
	public String apmTab = null;

	@Override
	public int describeContents() {
		// When switches6 is set and the proxy reports isSupported, its result replaces the body;
		// every getter and setter below repeats this guard.
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540525929543218L);
			if (localSwordProxyResult.isSupported) {
				return (Integer) localSwordProxyResult.result;
			}
		}
		return 0;
	}
	
	public String getText() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540405670456886L);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		// Returns the raw title with no fallback, unlike getShareText.
		return titleText;
	}
	
	public String getCoverUrl() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540508749673526L);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		return coverUrl;
	}
	
	public String getDesc() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540465800000052L);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		return desc;
	}
	
    public String getSourceName() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540431440261172L);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		return sourceName;
	}

	public String getImageUrl() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540422850326578L);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		return imageUrl;
	}

	public String getLinkUrl() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540414260391984L);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		return linkUrl;
	}
	
	@Override
	public String getApmPara() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540388490587698L);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		return apmPara;
	}

	public String getApmTab() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540392785554995L);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		return apmTab;
	}
	
	public String getLocalVideoPath() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540500159738932L);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		return localVideoPath;
	}
	
	public String getSummary() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540474389934646L);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		return summary;
	}
	
	public String getContentType() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540397080522292L);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		return contentType;
	}
	
	public String getShareText() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540448620130864L);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		// TextUtils.isEmpty treats null and "" alike, so shareText "" with titleText "Song"
		// returns "Song"; a non-empty shareText wins even when titleText is set.
		return TextUtils.isEmpty(shareText) == true ? titleText : shareText;
	}
	
	public String getShareLink() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540457210065458L);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		// Same fallback for links: a null or empty shareLink yields linkUrl.
		return TextUtils.isEmpty(shareLink) == true ? linkUrl : shareLink;
	}
	
	public String getShareTitle() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540440030195766L);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		// Falls back to contentType, not titleText: shareTitle null with contentType "video"
		// returns "video".
		return TextUtils.isEmpty(shareTitle) == true ? contentType : shareTitle;
	}
	
	public boolean isFlagEnabled() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540482979869744L);
			if (localSwordProxyResult.isSupported) {
				return (Boolean) localSwordProxyResult.result;
			}
		}
		return flagEnabled;
	}

	public void setTitleText(String titleText) {
		// When the proxy handles the call, the field is left unchanged; the same holds for each
		// setter below.
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(titleText, this, 540409965424183L).isSupported) {
			return;
		}
		this.titleText = titleText;
	}
	
	public void setCoverUrl(String coverUrl) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(coverUrl, this, 540513044640823L).isSupported) {
			return;
		}
		this.coverUrl = coverUrl;
	}
	
	public void setLocalImage(String localImage) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(localImage, this, 540491569804338L).isSupported) {
			return;
		}
		this.localImage = localImage;
	}
	
	public void setDesc(String desc) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(desc, this, 540470094967349L).isSupported) {
			return;
		}
		this.desc = desc;
	}

	public void setFlagEnabled(boolean flagEnabled) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(flagEnabled, this, 540487274837041L).isSupported) {
			return;
		}
		this.flagEnabled = flagEnabled;
	}
	
    public void setSourceName(String sourceName) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sourceName, this, 540435735228469L).isSupported) {
			return;
		}
		this.sourceName = sourceName;
	}

	public void setImageUrl(String imageUrl) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(imageUrl, this, 540427145293875L).isSupported) {
			return;
		}
		this.imageUrl = imageUrl;
	}
	
	public void setLinkUrl(String linkUrl) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(linkUrl, this, 540418555359281L).isSupported) {
			return;
		}
		this.linkUrl = linkUrl;
	}

	public void setLocalVideoPath(String localVideoPath) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(localVideoPath, this, 540504454706229L).isSupported) {
			return;
		}
		this.localVideoPath = localVideoPath;
	}
	
	public void setSummary(String summary) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(summary, this, 540478684901943L).isSupported) {
			return;
		}
		this.summary = summary;
	}
	
	public void setContentType(String contentType) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(contentType, this, 540401375489589L).isSupported) {
			return;
		}
		this.contentType = contentType;
	}

	public void setShareText(String text) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(text, this, 540452915098161L).isSupported) {
			return;
		}
		this.shareText = text;
	}
	
	public void setShareLink(String link) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(link, this, 540461505032755L).isSupported) {
			return;
		}
		this.shareLink = link;
	}
	
	public void setShareTitle(String title) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(title, this, 540444325163063L).isSupported) {
			return;
		}
		this.shareTitle = title;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dest, flags, this, 540530224510515L).isSupported) {
			return;
		}
		// Order is a contract with createFromParcel: 14 strings, the flags int, then four more
		// strings; a new field must go in at the same position in both.
		dest.writeString(contentType);
		dest.writeString(titleText);
		dest.writeString(linkUrl);
		dest.writeString(imageUrl);
		dest.writeString(desc);
		dest.writeString(summary);
		dest.writeString(apmPara);
		dest.writeString(apmTab);
		dest.writeString(localImage);
		dest.writeString(coverUrl);
		dest.writeString(shareText);
		dest.writeString(shareLink);
		dest.writeString(shareTitle);
		dest.writeString(videoUrl);
		// this.flags is needed because the parameter named flags shadows the field; without this.
		// the Parcel write flags would be written instead.
		dest.writeInt(this.flags);
		dest.writeString(musicUrl);
		dest.writeString(extraUrl);
		dest.writeString(localVideoPath);
		dest.writeString(sourceName);
	}
	
	public static final Parcelable.Creator<ShareCustomContent> CREATOR =new Parcelable.Creator<ShareCustomContent>() {
		@Override
		public ShareCustomContent createFromParcel(Parcel source) {
			if (SwordSwitches.switches6 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(source,
						this, 540551699347504L);
				if (localSwordProxyResult.isSupported) {
					
					return (ShareCustomContent) localSwordProxyResult.result;
				}
			}
			

			// Reads run in write order; each readString advances the Parcel even when the setter
			// receiving it is skipped by the proxy.
			ShareCustomContent contentEntity = new ShareCustomContent();
			contentEntity.setContentType(source.readString());
			contentEntity.setTitleText(source.readString());
			contentEntity.setLinkUrl(source.readString());
			contentEntity.setImageUrl(source.readString());
			contentEntity.setDesc(source.readString());
			contentEntity.setSummary(source.readString());
			// Some values go straight into fields instead of through setters; either way the read
			// position must stay aligned with writeToParcel.
			contentEntity.apmPara = source.readString();
			contentEntity.apmTab = source.readString();
			contentEntity.setLocalImage(source.readString());
			contentEntity.setCoverUrl(source.readString());
			contentEntity.setShareText(source.readString());
			contentEntity.setShareLink(source.readString());
			contentEntity.setShareTitle(source.readString());
			contentEntity.videoUrl = source.readString();
			// readInt pairs with the single writeInt, keeping the strings after it aligned.
			contentEntity.flags = source.readInt();
			contentEntity.musicUrl = source.readString();
			contentEntity.extraUrl = source.readString();
			contentEntity.localVideoPath = source.readString();
			contentEntity.sourceName = source.readString();
			return contentEntity;
		}
		
		
		 @Override
        public ShareCustomContent[] newArray(int size) {
			if (SwordSwitches.switches6 != null) {
				SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Integer
						.valueOf(size), this, 540555994314801L);
				if (localSwordProxyResult.isSupported) {

					return (ShareCustomContent[]) localSwordProxyResult.result;
				}
			}

			
            // Returns an array of the requested size with every element null.
            return new ShareCustomContent[size];
        }
		
	};

}
