/*
 * Holds a parsed response listing liked short-video works: status fields plus a DataBean whose
 * SvCCLoveOpus items expose their fields through ICCOpusItem getters. Nearly every method first
 * asks SwordProxy whenever SwordSwitches.switches3 is set, and a supported proxy result replaces
 * the method's own body. Otherwise a getter reads its field or returns a fixed value.
 * convertSvpLvItem reads an item only through these getters, so a proxied getter also changes the
 * converted SvpLvItem. Items compare equal by mixid and love_id alone.
 */
package com.zaltatro.android.mymusic.shortvideo.bean;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.shortvideo.ccvideo.cc.bean.ICCOpusItem;
import com.zaltatro.shortvideoplay.shortvideo.usercenter.entity.SvpLvOpus;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import javax.annotation.Nullable;

import app.mediastore.FeeGoods;

public class SvCCLoveListData implements PtcBaseEntity {

    public int errcode;
    public String errmsg;
    public DataBean data;
    public int status;

    public static class DataBean implements PtcBaseEntity {
        @Nullable
        public List<SvCCLoveOpus> list;
        public int count;
        public int is_end;
    }

    public static class SvCCLoveOpus implements PtcBaseEntity, ICCOpusItem {
        public int likes;
        /**
         * vstr_id starts as an empty string rather than null, so getLvId returns a non-null value
         * unless whatever fills the object sets the field to null.
         */
        public String vstr_id = "";
        public String cover_img;
        public String author_name;
        public String song_name;
        public long mixid;
        public String love_id;
        public long add_timestamp;
        public FeeGoods goods;
        public String hash;
        public int reason;
        public int type;
        public int category;

        /**
         * Without a proxy result this is true only when category equals 1, so category 0 or 2
         * gives false.
         */
        @Override
        public boolean isEvbeVik() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 267082542209560L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return category == 1;
        }

        @Override
        public String getSongName() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 267108312013342L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return song_name;
        }

        @Override
        public String getAuthorName() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 267112606980639L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return author_name;
        }

        /**
         * Without a proxy result this always returns null, because no field feeds it.
         */
        @Override
        public String getNotPassReason() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 267155556654617L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return null;
        }

        /**
         * Without a proxy result views are always 0, since the class keeps no view count.
         */
        @Override
        public long getViews() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 267104017046045L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return 0;
        }

        /**
         * The int likes field widens to the long the interface requires.
         */
        @Override
        public long getLikes() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 267099722078748L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return likes;
        }

        @Override
        public String getCoverImgUrl() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 267095427111451L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return cover_img;
        }

        /**
         * There is no proxy check here, so this returns 1 in every case.
         */
        @Override
        public int getStatus() {
            return 1;
        }

        @Override
        public long getEvleLioId() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 267134081817628L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return mixid;
        }

        @Override
        public String getLvId() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 267116901948440L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return vstr_id;
        }

        @Override
        public String getLoveId() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 267121196915737L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return love_id;
        }

        @Override
        public String getHash() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 267138376784925L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return hash;
        }

        @Override
        public int getCategory() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 267129786850331L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return category;
        }

        /**
         * Without a proxy result this and isShortVideoType always return false, and isShowReward
         * does too. They are constants, not fields.
         */
        @Override
        public boolean isPrivate() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 267146966719519L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return false;
        }

        @Override
        public boolean isShortVideoType() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 267151261687320L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return false;
        }

        /**
         * Without a proxy result this and canPlay always return true.
         */
        @Override
        public boolean isDeletable() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 267125491883034L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return true;
        }

        /**
         * An item counts as invalid whenever reason is positive, so reason 3 gives true and reason
         * 0 gives false.
         */
        @Override
        public boolean isInvalid() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 267091132144154L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return reason > 0;
        }

        @Override
        public boolean canPlay() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 267086837176857L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return true;
        }

        /**
         * This method is not an interface override. It maps type 0 to play type 2 and every other
         * type, for example 1 or -1, to 0.
         */
        public int getPlayType() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 267078247241759L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            if (type == 0) {
                return 2;
            }
            return 0;
        }

        @Override
        public boolean isShowReward() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 267142671752222L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return false;
        }

        /**
         * Identity is the pair (mixid, love_id). Equal items may still differ in fields such as
         * likes or cover_img, and two null love_id values match.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SvCCLoveOpus)) return false;

            SvCCLoveOpus that = (SvCCLoveOpus) o;

            if (mixid != that.mixid) return false;
            return love_id != null ? love_id.equals(that.love_id) : that.love_id == null;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit mixid into an int by XOR-ing its high and low halves, then mixes in
            // love_id with the multiplier 31. This keeps hashCode consistent with equals.
            int result = (int) (mixid ^ (mixid >>> 32));
            result = 31 * result + (love_id != null ? love_id.hashCode() : 0);
            return result;
        }

        /**
         * Builds an SvpLvItem by calling the source item's getters, so any proxied getter result
         * flows into the copy. Without a proxy result, a null orgData throws at the first getter
         * call.
         */
        public static SvpLvOpus.SvpLvItem convertSvpLvItem(SvCCLoveOpus orgData) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(orgData, null, 267159851621914L);
                if (result.isSupported) {
                    return (SvpLvOpus.SvpLvItem) result.result;
                }
            }
            SvpLvOpus.SvpLvItem svpLvItem = new SvpLvOpus.SvpLvItem();
            svpLvItem.lvidstr = orgData.getLvId();
            svpLvItem.songName = orgData.getSongName();
            svpLvItem.singer = orgData.getAuthorName();
            svpLvItem.cover = orgData.getCoverImgUrl();
            svpLvItem.likes = orgData.getLikes();
            // The cast keeps only the low 32 bits of the long id, so 4294967297 becomes 1.
            svpLvItem.mixid = (int) orgData.getEvleLioId();
            svpLvItem.hash = orgData.getHash();
            // Keeps a reference to the source item, so fields that are not copied, such as love_id
            // and goods, stay reachable from the result.
            svpLvItem.orgData = orgData;
            svpLvItem.isInvalid = orgData.isInvalid();
            return svpLvItem;
        }
    }

}
