/*
 * Holds one row of the contact register-user table, which GuestListLoader reads and writes column
 * by column. The follow and new states are stored as ints. The boolean setters map true to 1 and
 * false to 0, while isFollowed counts any positive status as followed, so a stored 2 also reads as
 * followed.
 */
package app.contact;

public class GuestItem {
    private String contactId;
    private String contactName;
    private String kgAvatar;
    /**
     * Maps to kg_id; together with userId it selects the row that
     * GuestListLoader.updateFollowStatus changes.
     */
    private long kgId;
    /**
     * Read from follow_status with getInt, so a value written there as a boolean comes back as an
     * int.
     */
    private int followStatus;
    private String kgNickName;
    /**
     * Stored in the is_new column; no boolean getter exists, so callers compare the int
     * themselves.
     */
    private int isNew;
    private long userId;

    public String getContactId() {
        return this.contactId;
    }

    public String getContactName() {
        return this.contactName;
    }

    public int getFollowStatus() {
        return this.followStatus;
    }

    public boolean isFollowed() {
        // Uses > 0 rather than == 1, so any positive status set through setFollowStatus counts as
        // followed.
        return getFollowStatus() > 0;
    }

    public int getIsNew() {
        return this.isNew;
    }

    public String getKgAvatar() {
        return this.kgAvatar;
    }

    public long getKgId() {
        return this.kgId;
    }

    public String getKgNickName() {
        return this.kgNickName;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * Goes through setFollowStatus, so it writes the same field that isFollowed reads.
     */
    public void setFollowedFlag(boolean flag) {
        if (flag) {
            setFollowStatus(1);
        } else {
            setFollowStatus(0);
        }
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setKgAvatar(String kgAvatar) {
        this.kgAvatar = kgAvatar;
    }

    public void setKgId(long kgId) {
        this.kgId = kgId;
    }

    public void setKgNickName(String kgNickName) {
        this.kgNickName = kgNickName;
    }

    /**
     * Mirrors setFollowedFlag for isNew: true writes 1, false writes 0.
     */
    public void setNewFlag(boolean flag) {
        if (flag) {
            setIsNew(1);
        } else {
            setIsNew(0);
        }
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints every field; contact and avatar strings are quoted, and a null prints as 'null'.
        return "KGContactRegisterUserEntity{" +
                "userId=" + this.userId +
                ", contactName='" + this.contactName + '\'' +
                ", contactId='" + this.contactId + '\'' +
                ", kgAvatar='" + this.kgAvatar + '\'' +
                ", kgNickName='" + this.kgNickName + '\'' +
                ", kgId=" + this.kgId +
                ", isNew=" + this.isNew +
                ", followStatus=" + this.followStatus +
                '}';
    }
}
