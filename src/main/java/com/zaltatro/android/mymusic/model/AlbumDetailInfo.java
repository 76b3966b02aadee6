/*
 * Response model for album detail lookups: a status, raw json, network metrics and a list of Data
 * entries, each carrying one album's names, covers, intros, language, category, grading and flags
 * plus nested lists of book tags, classical authors, tags and awards, and a dynamic cover. The
 * @SerializedName annotations tie nested entity fields to Gson JSON keys, while unannotated public
 * fields map by their own names. The dynamic cover also implements Parcelable, writing and reading
 * its fields in one fixed order.
 */
package com.zaltatro.android.mymusic.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailInfo {
    /**
     * Values for AlbumBookTag.source, whose default of 1 equals AUDIO_DETAIL_SOURECE.
     */
    public static final int AUDIO_DETAIL_SOURECE = 1;
    public static final int AUDIO_WANDER_SOURCE = 2;
    public int error_code;
    public int status;
    public String recentUpdateTime;
    public String json;
    public NetApmData netApmData;
    /**
     * Gson builds this class through its implicit no-arg constructor, so the initializer runs and
     * a response without a data key keeps this empty list instead of null.
     */
    public List<Data> data = new ArrayList<>();
    /**
     * Success is status exactly 1; error_code plays no part in this check.
     */
    public boolean isSuccess(){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 271978804999708L);
            if (result.isSupported) {
                 return (boolean) result.result;
            }
        }
        return status == 1;
    }

    public static class Data {
        public long album_audios_timelength;//有声书专辑音频总时长

        public String author_name;
        public String cover;
        public String sizable_cover;
        public int album_id;
        public String album_name;
        public String full_intro;
        public String intro;
        public String short_intro_v2;
        public String mix_intro;
        public String publish_date;
        public String publish_company;
        public String type;
        public String language;
        public int language_id; // 1华语，2英语，3日语，4韩语
        public String style_tag;
        public String category; //1 正常 0 有声剧,2 白噪音,3 DJ语音 4 FM
        public float grade;
        public int grade_count; // 商品评分人数，有声书用
        public int quality; // 0: 其他 1: 高品质
        public String total;
        public String play_times;
        public int is_publish; //有声书专辑上架状态，1已上架，0待上架
        public int old_hide; //old_hide 专辑的展示类型（0老专辑，展示原语言，1新专辑，被隐藏了语种）
        public int exclusive;
        public int privilege;
        public int attr0;//专辑属性，bit0：0表示非音乐人专辑 1表音乐人专辑
        public int heat; // 热度
        public int special_tag = 0;//1 独家首发


        /**
         * Unannotated, so it maps to the key album_tag, a separate list from album_tags below.
         */
        public List<AlbumBookTag> album_tag;

        @SerializedName("dycover")
        public AlbumInfoDyCoverEntity dycover;

        @SerializedName("classical_authors")
        public List<AlbumInfoClassicalAuthorEntity> classical_authors;

        @SerializedName("album_tags")
        public List<AlbumInfoTagsEntity> album_tags;

        @SerializedName("awards")
        public List<AlbumInfoAwardEntity> awards;

        /**
         * Parses the category text as a base-10 int; null or text such as "FM" makes parseInt
         * throw, the trace is printed and 0 comes back, the same result as a real category of "0".
         */
        public int getCategoryInt() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result  = SwordProxy.proxy0Arg(this, 272485611148314L);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            try {
                return Integer.parseInt(category);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }


        /**
         * Matches on identity only: album_id, album_name and author_name must all agree, and every
         * other field is ignored. TextUtils.equals counts two nulls as equal, so entries with the
         * same id and both names null match; a null other throws on its first field read.
         */
        public boolean isSame(Data other) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(other, this, 272477021213720L);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }
            if (other.album_id != album_id) {
                return false;
            }
            if (!TextUtils.equals(other.album_name, album_name)) {
                return false;
            }
            if (!TextUtils.equals(other.author_name, author_name)) {
                return false;
            }
            return true;
        }

        /**
         * Returns a fresh list of the classical authors whose identity equals the argument, in
         * their original order; e.g. identities [1, 2, 1] with argument 1 give the first and third
         * entries. When ListUtil.isEmpty reports the source list empty, an empty new list comes
         * back rather than null.
         */
        public List<AlbumInfoClassicalAuthorEntity> getClassicalAuthors(@IntRange(from = Integer.MIN_VALUE) int identity) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(identity, this, 272502791017502L);
                if (result.isSupported) {
                    return (List) result.result;
                }
            }
            List<AlbumInfoClassicalAuthorEntity> authorList = new ArrayList<AlbumInfoClassicalAuthorEntity>();
            if (ListUtil.isEmpty(classical_authors)) {
                return authorList;
            }
            for (AlbumInfoClassicalAuthorEntity entity : classical_authors) {
                if (entity.identity == (identity)) {
                    authorList.add(entity);
                }
            }
            return authorList;
        }

        /**
         * transient keeps this list out of Gson and Java serialization, so JSON never fills it and
         * it stays null until assigned.
         */
        public transient List<AlbumAuthor> authors;

        /**
         * @see #language_id
         */
        public String getLanguage() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272481316181017L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // An empty language per StringUtils2.isEmpty falls back to "其他"; otherwise the raw
            // text is returned, independent of language_id.
            if (StringUtils2.isEmpty(language)) {
                return "其他";
            }
            return language;
        }

        public String getLanguageString() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272489906115611L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Codes 1 to 4 map to display names; 0, negatives and any other code fall to the
            // default "其他", whatever the language text says.
            switch (language_id) {
                default:
                    return "其他";
                case 1:
                    return "华语";
                case 2:
                    return "英语";
                case 3:
                    return "日语";
                case 4:
                    return "韩语";
            }
        }

        /**
         * Returns the stored list itself, not a copy, so caller edits change this entry.
         */
        public List<AlbumBookTag> getAlbum_tag() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272494201082908L);
                if (result.isSupported) {
                    return (List) result.result;
                }
            }
            return album_tag;
        }

        public void setAlbum_tag(List<AlbumBookTag> album_tag) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(album_tag, this, 272498496050205L).isSupported) {
                return;
            }
            this.album_tag = album_tag;
        }
    }


    public static class AlbumInfoAwardEntity {
        @SerializedName("name")
        public String name;

        @SerializedName("ip_id")
        public int ip_id;

        @SerializedName("ip_info")
        public AlbumInfoAwardIpInfoEntity ip_info;
    }

    public static class AlbumInfoAwardIpInfoEntity {
        @SerializedName("base")
        public AlbumInfoAwardIpInfoBaseEntity base;

        @SerializedName("pic")
        public AlbumInfoAwardIpInfoPicEntity pic;

        @SerializedName("remark")
        public String remark;
    }

    public static class AlbumInfoAwardIpInfoBaseEntity {
        @SerializedName("name")
        public String name;
    }

    public static class AlbumInfoAwardIpInfoPicEntity {
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("avatar_square")
        public String avatar_square;

        /**
         * Prefers avatar_square and falls back to avatar when the square one is null or empty; the
         * fallback itself may be null.
         */
        public String getAvatar() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272623050103834L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            if (!TextUtils.isEmpty(avatar_square)) {
                return avatar_square;
            }
            return avatar;
        }
    }

    /**
     * identity is the value getClassicalAuthors filters on.
     */
    public static class AlbumInfoClassicalAuthorEntity {
        @SerializedName("identity")
        public int identity;

        @SerializedName("base")
        public AlbumInfoClassicalAuthorBaseEntity base;
    }

    public static class AlbumInfoClassicalAuthorBaseEntity {
        @SerializedName("author_id")
        public long author_id;

        @SerializedName("author_name")
        public String author_name;

        @SerializedName("avatar")
        public String avatar;

        @SerializedName("is_publish")
        public int is_publish;

        @SerializedName("type")
        public int type;
    }

    public static class AlbumInfoTagsEntity {
        @SerializedName("ip_id")
        public int ip_id;

        @SerializedName("pid")
        public int pid;

        @SerializedName("type")
        public int type;

        @SerializedName("desc")
        public String desc;

        @SerializedName("is_theme_publish")
        public int is_theme_publish;
    }


    /**
     * Dynamic cover sources for the H.264 and H.265 codecs, each a hash, a main URL and backup
     * URLs; Parcelable lets it be written into and rebuilt from a Parcel.
     */
    public static class AlbumInfoDyCoverEntity implements Parcelable {
        @SerializedName("h264_hash")
        public String h264_hash;
        @SerializedName("h264_url")
        public String h264_url;
        @SerializedName("h264_backup_url")
        public List<String> h264_backup_url;
        @SerializedName("h265_hash")
        public String h265_hash;
        @SerializedName("h265_url")
        public String h265_url;
        @SerializedName("h265_backup_url")
        public List<String> h265_backup_url;

        /**
         * Reads the six fields in exactly the order writeToParcel writes them; reordering one side
         * without the other shifts every later value into the wrong field.
         */
        public AlbumInfoDyCoverEntity(Parcel in) {
            h264_hash = in.readString();
            h264_url = in.readString();
            // createStringArrayList returns null for a list that was written as null, so a missing
            // backup list survives the round trip as null.
            h264_backup_url = in.createStringArrayList();
            h265_hash = in.readString();
            h265_url = in.readString();
            h265_backup_url = in.createStringArrayList();
        }

        @Override
        public int describeContents() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272571510495262L);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            // 0 states that the flattened object holds no file descriptors.
            return 0;
        }

        /**
         * flags is not used, so the output is the same for every value.
         */
        @Override
        public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE,
                to = Integer.MAX_VALUE) int flags) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 272567215527965L).isSupported) {
                return;
            }
            dest.writeString(this.h264_hash);
            dest.writeString(this.h264_url);
            dest.writeStringList(this.h264_backup_url);
            dest.writeString(this.h265_hash);
            dest.writeString(this.h265_url);
            dest.writeStringList(this.h265_backup_url);
        }

        /**
         * Android finds this public static CREATOR by name when rebuilding instances from a
         * Parcel; both methods check the proxy before their default behaviour.
         */
        public static final Creator<AlbumInfoDyCoverEntity> CREATOR = new Creator<AlbumInfoDyCoverEntity>() {
            @Override
            public AlbumInfoDyCoverEntity createFromParcel(Parcel in) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 272687474614297L);
                    if (result.isSupported) {
                        return (AlbumInfoDyCoverEntity) result.result;
                    }
                }
                return new AlbumInfoDyCoverEntity(in);
            }

            @Override
            public AlbumInfoDyCoverEntity[] newArray(int size) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 272691769581594L);
                    if (result.isSupported) {
                        return (AlbumInfoDyCoverEntity[]) result.result;
                    }
                }
                // The new array holds nulls until the caller fills it.
                return new AlbumInfoDyCoverEntity[size];
            }
        };
    }

    /**
     * Built by Gson through its no-arg constructor, so source stays 1 when the JSON omits it.
     */
    public static class AlbumBookTag {
        public String parent_id;
        public String tag_id;
        public String tag_name;
        public String url;
        public int type;
        public int rank_id; // > 1  则是另一种形式的专辑
        public int sort;
        public int source = 1; //默认走专辑详情逻辑
        public String rank_name;

        /**
         * Lists every field for logging; string fields are wrapped in single quotes and a null
         * prints as the text null.
         */
        @Override
        public String toString() {
            return "AlbumBookTag{" +
                    "parent_id='" + parent_id + '\'' +
                    ", tag_id='" + tag_id + '\'' +
                    ", tag_name='" + tag_name + '\'' +
                    ", url='" + url + '\'' +
                    ", type=" + type +
                    ", rank_id=" + rank_id +
                    ", sort=" + sort +
                    ", source=" + source +
                    ", rank_name='" + rank_name + '\'' +
                    '}';
        }
    }
}
