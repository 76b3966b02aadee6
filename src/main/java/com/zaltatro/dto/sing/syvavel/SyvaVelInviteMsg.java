/*
 * Carries an invitation between two players: player ids, a nickname, a head image, a sex code, a
 * level badge, an invite id, a target name, a source string and integer type and online codes. It
 * crosses process or component boundaries as an Android Parcel. writeToParcel writes the fields in
 * a fixed order, and the protected Parcel constructor reads them back in that same order, with the
 * nested LevelInfoBean going through writeParcelable and readParcelable. SyvaVelInviteMsgExtra
 * appends its own values after this layout, so the base order cannot change without also breaking
 * the subclass.
 */
package com.zaltatro.dto.sing.syvavel;

import android.os.Parcel;
import android.os.Parcelable;

public class SyvaVelInviteMsg implements Parcelable {

    private String         source;
    private long           invitePlayerId;
    private String         nickName;
    private String         headImg;
    private long           invitePkId;
    private int            sex;
    private String         targetName;              //对方昵称
    /**
     * May be null; writeParcelable then writes a null marker, and readParcelable turns that marker
     * back into null.
     */
    private LevelInfoBean  levelInfo;
    private int            type;
    private int            noSendKugouChat;
    private int            online;
    private long           targetPlayerId;

    public SyvaVelInviteMsg() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. targetPlayerId comes second here although
     * it is declared last, because it follows invitePlayerId in the written stream. Reading any
     * value out of turn would shift every later value into the wrong field.
     */
    protected SyvaVelInviteMsg(Parcel in) {
        source = in.readString();
        invitePlayerId = in.readLong();
        targetPlayerId = in.readLong();
        nickName = in.readString();
        headImg = in.readString();
        invitePkId = in.readLong();
        sex = in.readInt();
        // LevelInfoBean's class loader is passed so the class name stored by writeParcelable can
        // be resolved to LevelInfoBean.CREATOR.
        levelInfo = in.readParcelable(LevelInfoBean.class.getClassLoader());
        type = in.readInt();
        online = in.readInt();
        targetName = in.readString();
    }

    /**
     * Used by the platform to rebuild an instance from a Parcel through the protected constructor,
     * and to allocate arrays of this type.
     */
    public static final Creator<SyvaVelInviteMsg> CREATOR      = new Creator<SyvaVelInviteMsg>() {
                                                                  @Override
                                                                  public SyvaVelInviteMsg createFromParcel(
                                                                          Parcel in) {
                                                                      // Hands the whole Parcel to the constructor, which
                                                                      // consumes the values writeToParcel produced,
                                                                      // including the nested level bean.
                                                                      return new SyvaVelInviteMsg(
                                                                              in);
                                                                  }

                                                                  @Override
                                                                  public SyvaVelInviteMsg[] newArray(
                                                                          int size) {
                                                                      return new SyvaVelInviteMsg[size];
                                                                  }
                                                              };

    /**
     * Returns the same static CREATOR instance the platform uses.
     */
    public static Creator<SyvaVelInviteMsg> getCREATOR() {
        return CREATOR;
    }

    /**
     * 0 means the flattened form contains no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getHeadImg() {
        return headImg;
    }

    public long getInvitePkId() {
        return invitePkId;
    }

    public long getInvitePlayerId() {
        return invitePlayerId;
    }

    public LevelInfoBean getLevelInfo() {
        return levelInfo;
    }

    public String getNickName() {
        return nickName;
    }

    public int getNoSendKugouChat() {
        return noSendKugouChat;
    }

    public int getOnline() {
        return online;
    }

    public int getSex() {
        return sex;
    }

    public String getSource() {
        return source;
    }

    public String getTargetName() {
        return targetName;
    }

    public long getTargetPlayerId() {
        return targetPlayerId;
    }

    public int getType() {
        return type;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setInvitePkId(long invitePkId) {
        this.invitePkId = invitePkId;
    }

    public void setInvitePlayerId(long invitePlayerId) {
        this.invitePlayerId = invitePlayerId;
    }

    public void setLevelInfo(LevelInfoBean levelInfo) {
        this.levelInfo = levelInfo;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNoSendKugouChat(int noSendKugouChat) {
        this.noSendKugouChat = noSendKugouChat;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTargetPlayerId(long targetPlayerId) {
        this.targetPlayerId = targetPlayerId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Meant for logs; levelInfo is joined by string concatenation, so a null bean prints as
        // null instead of throwing.
        return "SyvaVelInviteMsg{" +
                "source='" + source + '\'' +
                ", invitePlayerId=" + invitePlayerId +
                ", nickName='" + nickName + '\'' +
                ", headImg='" + headImg + '\'' +
                ", invitePkId=" + invitePkId +
                ", sex=" + sex +
                ", levelInfo=" + levelInfo +
                '}';
    }

    /**
     * Keep this in step with the Parcel constructor. SyvaVelInviteMsgExtra appends its own fields
     * after these. A field added here must therefore be written and read in both base methods,
     * ahead of the subclass fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
        dest.writeLong(invitePlayerId);
        dest.writeLong(targetPlayerId);
        dest.writeString(nickName);
        dest.writeString(headImg);
        dest.writeLong(invitePkId);
        dest.writeInt(sex);
        // The incoming flags are passed on, so the nested bean is written under the same write
        // flags as its owner.
        dest.writeParcelable(levelInfo, flags);
        dest.writeInt(type);
        dest.writeInt(online);
        dest.writeString(targetName);
    }

    /**
     * Level badge attached to an invite: an image string, a float level, a name, a color string
     * and a second image string, parcelled on its own through its CREATOR.
     */
    public static class LevelInfoBean implements Parcelable {

        private String img;
        private float  level;
        private String name;
        private String color;
        private String iosImg;

        public LevelInfoBean() {
        }

        /**
         * Reads img, level, name, color and iosImg in that order; it must match writeToParcel
         * below field for field.
         */
        protected LevelInfoBean(Parcel in) {
            img = in.readString();
            level = in.readFloat();
            name = in.readString();
            color = in.readString();
            iosImg = in.readString();
        }

        public static final Creator<LevelInfoBean> CREATOR = new Creator<LevelInfoBean>() {
            @Override
            public LevelInfoBean createFromParcel(Parcel in) {
                return new LevelInfoBean(in);
            }

            @Override
            public LevelInfoBean[] newArray(int size) {
                return new LevelInfoBean[size];
            }
        };

        public int describeContents() {
            return 0;
        }

        public String getColor() {
            return color;
        }

        public String getImg() {
            return img;
        }

        public String getIosImg() {
            return iosImg;
        }

        public float getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIosImg(String iosImg) {
            this.iosImg = iosImg;
        }

        public void setLevel(float level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Writes the five fields in declaration order; adding one here needs a read at the same
         * position in the Parcel constructor, or the owning message's later fields are misread.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img);
            dest.writeFloat(level);
            dest.writeString(name);
            dest.writeString(color);
            dest.writeString(iosImg);
        }
    }
}
