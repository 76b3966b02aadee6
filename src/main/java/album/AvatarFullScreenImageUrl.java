/*
 * Immutable holder for a full-screen image URL, its cover URL and a time string that
 * AvatarImageUrlComparator orders by; toString leaves out coverUrl.
 */
package album;

public class  AvatarFullScreenImageUrl {
	private String imageUrl;
	private String timeStr;
	private String coverUrl;
	public  AvatarFullScreenImageUrl(String imgUrl, String coverUrl,String timeStr){
		this.imageUrl = imgUrl;
		this.coverUrl = coverUrl;
		this.timeStr = timeStr;
	}
	
	public String getCoverUrl() {
		return coverUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}


	public String getTimeStr() {
		return timeStr;
	}
	@Override
	public String toString() {
		return "AvatarFullScreenImageUrl [imageUrl=" + imageUrl + ", timeStr="
				+ timeStr + "]";
	}
	
}
