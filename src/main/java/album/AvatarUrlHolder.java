/*
 * Mutable holder for an avatar's URL and name plus an author id; authorId can be set but has no
 * getter here.
 */
package album;

final public class AvatarUrlHolder {
	private  String avatarUrl;
	private String avatarName;
	public String getAvatarName() {
		return avatarName;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public void setAvatarName(String avatarName) {
		this.avatarName = avatarName;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}	

	private String authorId;
	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}
}
