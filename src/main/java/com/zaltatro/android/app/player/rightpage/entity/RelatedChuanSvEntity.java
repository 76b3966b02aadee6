/*
 * Models a response carrying paging and error fields plus a list of DataBean items, and lets both
 * be passed between Android components through Parcel. Each DataBean also acts as an ICCOpusItem:
 * it answers that interface's calls from its own fields, from a config switch, or from fixed
 * values. Nearly every method first checks SwordSwitches.switches3. When that is set and
 * SwordProxy reports the call supported, the method returns the proxy's result instead of running
 * its own body. The Parcel constructors and writeToParcel methods must keep one field order,
 * because Parcel stores values by position only.
 */
package com.zaltatro.android.app.player.rightpage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.shortvideo.ccvideo.cc.bean.ICCOpusItem;

import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * 传声列表实体类
 */
public class RelatedChuanSvEntity implements PtcBaseEntity, Parcelable {


    public  String errmsg;
    public  int next_page;
    public  int status;
    public  int total_count;
    public  int errcode;
    /**
     * May be null: the no-arg constructor leaves it unset, and a null list written by
     * writeTypedList is restored as null by createTypedArrayList.
     */
    public  ArrayList<DataBean> data;


    /**
     * Leaves every field at its Java default, so the numbers are 0 and errmsg and data stay null
     * until assigned.
     */
    public RelatedChuanSvEntity() {
    }

    /**
     * Reads in the exact order writeToParcel writes: status, errmsg, errcode, next_page,
     * total_count, then data. This differs from the declaration order, and reordering only one
     * side shifts every later value into the wrong field.
     */
    public RelatedChuanSvEntity(Parcel in) {
        status = in.readInt();
        errmsg = in.readString();
        errcode = in.readInt();
        next_page = in.readInt();
        total_count = in.readInt();
        data = in.createTypedArrayList(DataBean.CREATOR);
    }

    /**
     * Android looks up this static CREATOR field to rebuild the type from a Parcel; either method
     * can be answered by the proxy before its default runs.
     */
    public static final Creator<RelatedChuanSvEntity> CREATOR = new Creator<RelatedChuanSvEntity>() {
        @Override
        public RelatedChuanSvEntity createFromParcel(Parcel in) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(in, this, 259647953709085L);
                // When the proxy handles the call, its result is cast and returned, and the Parcel
                // is not read by this constructor.
                if (proxy.isSupported) {
                    return (RelatedChuanSvEntity) proxy.result;
                }
            }
            return new RelatedChuanSvEntity(in);
        }

        @Override
        public RelatedChuanSvEntity[] newArray(int size) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(size, this, 259652248676382L);
                if (proxy.isSupported) {
                    return (RelatedChuanSvEntity[]) proxy.result;
                }
            }
            // Returns an array of nulls of the requested size, for Parcel to fill.
            return new RelatedChuanSvEntity[size];
        }
    };

    @Override
    public int describeContents() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259665133578777L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // 0 declares that the written contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(dest, flags, this, 259669428546074L);
            // If the proxy handles the write, no field is written here, so the reading side then
            // gets only what the proxy wrote.
            if (proxy.isSupported) {
                return;
            }
        }
        // Must mirror the Parcel constructor's read order field for field.
        dest.writeInt(status);
        dest.writeString(errmsg);
        dest.writeInt(errcode);
        dest.writeInt(next_page);
        dest.writeInt(total_count);
        // Calls each DataBean's writeToParcel in turn, so the item layout below nests inside this
        // one.
        dest.writeTypedList(data);
    }

    /**
     * One list item: raw response fields plus ICCOpusItem getters. Ids and counts map straight to
     * fields, the user name and picture are picked by a config switch, and the remaining getters
     * return constants.
     */
    public static class DataBean implements PtcBaseEntity, Parcelable, ICCOpusItem {

        public  int likes;
        public  int type;
        public  int views;
        public  long userid;
        public  String pic;
        public  String vstr_id;
        public  String nickname;
        public  String t_pic;
        public  String t_nickname;
        /**
         * Of this list, getCoverImgUrl reads only the first element; the whole list is still
         * written to and read from the Parcel.
         */
        public List<String> video_img_list;


        public DataBean() {
        }

        /**
         * Reads vstr_id, type, likes, views, userid, pic, nickname, t_pic, t_nickname, then
         * video_img_list, matching writeToParcel's order.
         */
        public DataBean(Parcel in) {
            vstr_id = in.readString();
            type = in.readInt();
            likes = in.readInt();
            views = in.readInt();
            userid = in.readLong();
            pic = in.readString();
            nickname = in.readString();
            t_pic = in.readString();
            t_nickname = in.readString();
            // Returns null when a null list was written, so video_img_list can be null after
            // unparceling.
            video_img_list = in.createStringArrayList();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                    com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(in, this, 259656543643679L);
                    if (proxy.isSupported) {
                        return (DataBean) proxy.result;
                    }
                }
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                    com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(size, this, 259660838611480L);
                    if (proxy.isSupported) {
                        return (DataBean[]) proxy.result;
                    }
                }
                return new DataBean[size];
            }
        };

        /**
         * Reads listenSwitchparamCcToPersonPage from ConfigManager2 on every call, with 0 as the
         * default when it is absent. Only the value 1 selects nickname, so 0, 2 or a missing key
         * all fall back to t_nickname.
         */
        public String getUserName() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259673723513371L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            if (ConfigManager2.getInstance().getInt(KGConfigKeys.listenSwitchparamCcToPersonPage, 0) == 1) {
                return nickname;
            } else {
                return t_nickname;
            }

        }


        /**
         * Uses the same switch and test as getUserName, so a value of 1 gives the pair (nickname,
         * pic) and any other value gives (t_nickname, t_pic). Changing one condition without the
         * other would pair a name and a picture from different field sets.
         */
        public String getUserPic() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259678018480668L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            if (ConfigManager2.getInstance().getInt(KGConfigKeys.listenSwitchparamCcToPersonPage, 0) == 1) {
                return pic;
            } else {
                return t_pic;
            }
        }

        @Override
        public String getLvId() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259716673186845L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return vstr_id;
        }

        @Override
        public String getLoveId() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259720968154142L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return vstr_id;
        }

        @Override
        public long getLikes() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259699493317657L);
                if (proxy.isSupported) {
                    return (Long) proxy.result;
                }
            }
            return likes;
        }

        @Override
        public long getViews() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259703788284954L);
                if (proxy.isSupported) {
                    return (Long) proxy.result;
                }
            }
            return views;
        }

        /**
         * These items have no song or author field, so both names come back as empty strings
         * rather than null.
         */
        @Override
        public String getSongName() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259708083252251L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return "";
        }

        @Override
        public String getAuthorName() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259712378219548L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return "";
        }

        /**
         * Returns the first image in video_img_list, or an empty string when ListUtil reports the
         * list empty; for example, [a.jpg, b.jpg] yields a.jpg.
         */
        @Override
        public String getCoverImgUrl() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259695198350360L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            if (!ListUtil.isEmpty(video_img_list)) {
                return video_img_list.get(0);
            }
            return "";
        }


        /**
         * From here on, the ICCOpusItem getters ignore the item's fields and return fixed answers:
         * an empty hash, category 0, id 0, a null reason, status 1, and every boolean false except
         * canPlay.
         */
        @Override
        public String getHash() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259738148023834L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return "";
        }

        @Override
        public int getCategory() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259729558089240L);
                if (proxy.isSupported) {
                    return (Integer) proxy.result;
                }
            }
            return 0;
        }

        @Override
        public long getEvleLioId() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259733853056537L);
                if (proxy.isSupported) {
                    return (Long) proxy.result;
                }
            }
            return 0;
        }

        @Override
        public boolean isDeletable() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259725263121439L);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
            }
            return false;
        }

        @Override
        public boolean isInvalid() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259690903382559L);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
            }
            return false;
        }

        @Override
        public boolean isShowReward() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259742442991131L);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
            }
            return false;
        }

        @Override
        public boolean isPrivate() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259746737958428L);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
            }
            return false;
        }

        @Override
        public boolean isEvbeVik() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259751032925725L);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
            }
            return false;
        }

        /**
         * Returns true for every item, so this class never marks an entry unplayable unless the
         * proxy answers otherwise.
         */
        @Override
        public boolean canPlay() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259755327893022L);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
            }
            return true;
        }

        /**
         * Returns null rather than an empty string, unlike the other string getters, so a caller
         * reading it must handle null.
         */
        @Override
        public String getNotPassReason() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259763917828120L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return null;
        }

        @Override
        public boolean isShortVideoType() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259759622860319L);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
            }
            return false;
        }

        /**
         * Returns 1 for every item without the SwordProxy check the other methods make, so the
         * proxy cannot replace this value.
         */
        @Override
        public int getStatus() {
            return 1;
        }

        @Override
        public int describeContents() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 259682313447965L);
                if (proxy.isSupported) {
                    return (Integer) proxy.result;
                }
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(dest, flags, this, 259686608415262L);
                if (proxy.isSupported) {
                    return;
                }
            }
            // Must mirror the DataBean Parcel constructor's read order.
            dest.writeString(vstr_id);
            dest.writeInt(type);
            dest.writeInt(likes);
            dest.writeInt(views);
            dest.writeLong(userid);
            dest.writeString(pic);
            dest.writeString(nickname);
            dest.writeString(t_pic);
            dest.writeString(t_nickname);
            // A null list is written as null and read back as null by createStringArrayList.
            dest.writeStringList(video_img_list);
        }
    }
}
