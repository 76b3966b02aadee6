package com.zaltatro.android.cpm.model;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.utils.ListUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

import app.account3.Base64Codec;

/**
 * The top-level result. No method here validates or copies the nested objects, so callers get the
 * same instances that were parsed or set. alg_cfg has no setter in this class, while rawResStr has
 * no JSON-side meaning here beyond what setRawResStr stores.
 */
public class MobileWindowResult implements INotObfuscateEntity {

    /**
     * Encoded algorithm config. Nothing in this class writes it, so it is only read, by
     * getAlgCfgAfterDecode and toString. For getAlgCfgBiddingPrice to return anything but 0, it
     * must decode to a JSON object that holds a numeric bidding_price.
     */
    private String alg_cfg;
    /**
     * Stays 0 when the parsed JSON lacks the key. It is the only scalar that toJson writes back
     * out.
     */
    private int timestamp;
    /**
     * May be null after parsing. getAds and setAds pass this reference through unchanged, so
     * callers share one list with this object.
     */
    private List<AdsBean> ads;
    /**
     * Filled only through setRawResStr in this class. It is left out of both toJson and toString.
     */
    private String rawResStr;

    public List<AdsBean> getAds() {
        // When SwordSwitches.switches2 is non-null, SwordProxy is asked first with this object and
        // a long constant. If the returned result has isSupported set, its result value is
        // returned instead of the field. The same guard opens almost every accessor below.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 110595407983637L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Returns the field itself, not a copy. It can be null, so callers must not assume an
        // empty list.
        return ads;
    }

    /**
     * 获取解密后的算法结果，里面包含了出价
     */
    public String getAlgCfgAfterDecode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 110569638179351L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null and empty alg_cfg both return "" before Base64Codec.decode is reached, so the
        // decoder is never called with them.
        if (TextUtils.isEmpty(alg_cfg)) {
            return "";
        }
        try {
            // The decoded result is turned into a String with the platform default charset. A
            // failed decode yields "" rather than propagating, so an empty string means either no
            // alg_cfg or a failed decode.
            return new String(Base64Codec.decode(alg_cfg));
        } catch (RuntimeException e) {
            // Swallowing the failure keeps getAlgCfgBiddingPrice on its 0 path instead of letting
            // the exception reach its caller.
            return "";
        }
    }

    /**
     * 算法出价结果
     */
    public double getAlgCfgBiddingPrice() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 110573933147152L);
            if (result.isSupported) {
                return (Double) result.result;
            }
        }
        // Goes through getAlgCfgAfterDecode rather than reading alg_cfg, so that method's proxy
        // hook can also supply the text parsed here.
        String str = getAlgCfgAfterDecode();
        // An empty result covers both a missing alg_cfg and a failed decode. Either way the price
        // is 0 and no JSON parsing is attempted.
        if (TextUtils.isEmpty(str)) {
            return 0d;
        }
        // d keeps its 0 unless getDouble succeeds. Example: decoded text {"bidding_price":12.5}
        // returns 12.5, while {"price":12.5} throws inside getDouble, is printed and returns 0.
        double d = 0d;
        try {
            JSONObject obj = new JSONObject(str);
            // getDouble throws JSONException when the key is absent or the value is not numeric.
            // Android's JSONObject also converts a numeric string such as "3.2" to 3.2.
            d = obj.getDouble("bidding_price");
        } catch (Exception e) {
            // Failures are only printed. Callers cannot tell a genuine 0 price from a parse
            // failure.
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 获取服务器下发的json字符串
     */
    public String getRawResStr() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 110578228114449L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null field becomes "", so the fallback path never hands null to callers and a plain
        // isEmpty check suffices.
        return rawResStr == null ? "" : rawResStr;
    }

    public int getTimestamp() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 110586818049043L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // An int, so any value the JSON carries must fit in 32 bits for parsing to hold it here.
        return timestamp;
    }

    public void setAds(List<AdsBean> ads) {
        // For setters the guard differs. When the proxy reports isSupported, the assignment is
        // skipped entirely and the field keeps its previous value.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(ads, this, 110599702950934L).isSupported) {
            return;
        }
        // Stores the caller's list by reference, so later changes to that list show through getAds
        // and toJson.
        this.ads = ads;
    }

    public void setRawResStr(String rawResStr) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(rawResStr, this, 110582523081746L).isSupported) {
            return;
        }
        // Until this runs, getRawResStr returns "" because the field is still null.
        this.rawResStr = rawResStr;
    }

    public void setTimestamp(int timestamp) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(timestamp, this, 110591113016340L).isSupported) {
            return;
        }
        // Only toJson and getTimestamp read this value; the setter does no range check.
        this.timestamp = timestamp;
    }

    /**
     * Builds a fresh JSON object with only timestamp and ads. alg_cfg and rawResStr are left out,
     * so this output cannot feed getAlgCfgBiddingPrice on a re-parsed copy.
     */
    public String toJson() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 110603997918231L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("timestamp", timestamp);
            // The ads list is put as it is, without converting each AdsBean. On Android, put with
            // a null value removes the key, so a null ads list yields output that holds only
            // timestamp.
            obj.put("ads", ads);
            return obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String toString() {
        // Has no proxy hook. It prints alg_cfg still encoded and leaves out rawResStr.
        return "MobileWindowResult{alg_cfg=" + alg_cfg + ", timestamp=" + timestamp + ", ads=" + ads + '}';
    }

    /**
     * One popup entry. Fields absent from the JSON keep Java defaults (0 or null), and a few
     * predicates match those defaults. A FreemodeConf without freemode_popup_type counts as
     * freeModeNormalType, and a no_threshold_style left at 0 can pass
     * isFreeModeGiftDialogWithSongList.
     */
    public static class AdsBean implements INotObfuscateEntity {
        /**
         * These are the values that isBirthdayAdType, isQukuCopyrightType and
         * isLBookEffectExpireADType compare ad_type against. Being static, Gson neither reads nor
         * writes them per ad.
         */
        public static String BIRTHDAY = "birthday";
        public static String COPYRIGHT = "quku_copyright";
        public static String LBOOK_EFFECT_EXPIRE = "effect_expire";
        private String BannerUrl;
        /**
         * Compared with TextUtils.equals against the three constants above and the literal
         * "task_center". Matching is exact and case-sensitive.
         */
        private String ad_type;
        private int auto_popup;
        private int bottom_vip_customize;
        private String bottom_vip_desc;
        private int bottom_vip_desc_id;
        private int bottom_vip_font;
        private String bottom_vip_link;
        private int bottom_vip_style;
        private int bottom_vip_type;
        private String button;
        private String button1_link;
        private int button1_type;
        private String button2_link;
        private int button2_type;
        /**
         * The values 1, 2 and 3 select clickAreaCard, clickAreaButton and clickAreaButtonAndAd.
         * Because all three test this one field, at most one of them is true, and 0 makes all
         * three false.
         */
        private int click_area;
        /**
         * transient, so Gson's default exclusion skips it. Within this class only
         * setCopyrightExtendInfo writes it, and it stays null after plain parsing.
         */
        private transient QukuCopyrightExtendInfo copyrightExtendInfo;
        private String deeplink;
        private EmbedPageOhterUrlBean embedPageOhterUrl;
        /**
         * A long, but setEnd_time takes an int. Values above 2147483647 can reach it only by other
         * means than that setter.
         */
        private long end_time;
        private String extend_info;
        private FreemodeConf freemode_conf;
        /**
         * Bound to the JSON key h5_popup_show_url rather than the field name.
         */
        @SerializedName("h5_popup_show_url")
        private String h5PopupUrl;
        private int id;
        /**
         * Read only by imageStyleNormal (value 1) and imageStyleAllo (value 2). There is no
         * getter, so other values are visible only through those two predicates returning false.
         */
        private int image_style;
        private String jumpType;
        /**
         * needReplace is true only at 2. setMonitorType's 1..2 range is a lint hint, not a runtime
         * check.
         */
        private int monitorType;
        private String popup_area;
        /**
         * The newer free-mode predicates require 2 here before they look at FreemodeConf.
         */
        private int popup_type;
        /**
         * isNeedRecod treats 2 as true. Other values, including the 0 default, make it false.
         */
        private int reqAgain;
        private long start_time;
        private String text;
        /**
         * canGetFreeTime is true only at 1.
         */
        private int timing;
        private String title;
        private int tosvip;
        /**
         * Source of getClickTraces and getExposeTraces. Both return null while it is unset.
         */
        private TrackerBean tracker;
        private String unifiedUrl;
        private String VideoURL;
        /**
         * Bound to the JSON key video_url_h265 rather than the field name.
         */
        @SerializedName("video_url_h265")
        private String videoH265Url;
        /**
         * isPicType tests 1 and isMP4Type tests 3. Other values, including the 0 default, match
         * neither.
         */
        private int MaterialType;
        private int duration;

        /**
         * Free-mode popup settings. freemode_popup_type is the main switch read by AdsBean's
         * predicates, which test the values 0, 1, 2, 4, 5 and 8. low_threshold_auto_in,
         * low_threshold_style and no_threshold_style have no accessors here and are read directly
         * by those predicates.
         */
        public static class FreemodeConf implements INotObfuscateEntity {
            private String audition_album_cover;
            private int audition_number;
            private String button_desc;
            private String button_duration_color;
            private String button_duration_desc;
            /**
             * May be null when the JSON lacks close_guide. It is printed by toString through
             * CloseGuide.toString.
             */
            private CloseGuide close_guide;
            private int countdown_seconds;
            private int freemode_popup_type;
            /**
             * Consulted only when freemode_popup_type is 4. A value of 1 then makes
             * freeMode_AutoEnterType true.
             */
            private int low_threshold_auto_in;
            /**
             * isFreeModeNewLowActiveListType needs 1 here, along with popup_type 2 and
             * freemode_popup_type 4.
             */
            private int low_threshold_style;
            /**
             * With popup_type 2 and freemode_popup_type 5, the values 0 or 1 pass
             * isFreeModeGiftDialogWithSongList. The value 1 alone passes
             * isNewFreeModeGiftDialogWithSongList, and 2 passes isNewFreeModeGiftDialogWithAd.
             */
            private int no_threshold_style;
            private String no_threshold_title;
            /**
             * setPopupPos declares 0..1, but only lint enforces it; the field accepts any int.
             */
            private int popup_pos;
            private List<DialogMusicItem> song_list;
            /**
             * Has a getter but no setter, so within this class it only holds what the JSON
             * supplied.
             */
            private int window_close_effect;

            /**
             * Close-guide settings. is_show drives canShowCloseGuide, while freq_limit and
             * tips_desc are passed through unchanged.
             */
            public static class CloseGuide implements INotObfuscateEntity {
                private int freq_limit;
                private int is_show;
                private String tips_desc;

                public boolean canShowCloseGuide() {
                    if (SwordSwitches.switches2 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 110080011900437L);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }
                    // Only exactly 1 shows the guide. Zero, a missing key or any other value
                    // returns false.
                    return this.is_show == 1;
                }

                public int getFreqLimit() {
                    if (SwordSwitches.switches2 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 110088601835031L);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                    }
                    // Returned as stored. Nothing here counts displays against this limit.
                    return this.freq_limit;
                }

                public int getIsShow() {
                    if (SwordSwitches.switches2 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 110075716933140L);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                    }
                    return this.is_show;
                }

                public String getTipsDesc() {
                    if (SwordSwitches.switches2 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 110097191770129L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return this.tips_desc;
                }

                public void setFreqLimit(@IntRange(to = 2147483647L) int freq_limit) {
                    if (SwordSwitches.switches2 != null
                            && SwordProxy.proxy1Arg(freq_limit, this, 110092896802832L).isSupported) {
                        return;
                    }
                    this.freq_limit = freq_limit;
                }

                /**
                 * Writes is_show despite the method name. getIsShow and canShowCloseGuide read the
                 * same field.
                 */
                public void setIsSow(@IntRange(to = 2147483647L) int is_show) {
                    if (SwordSwitches.switches2 != null
                            && SwordProxy.proxy1Arg(is_show, this, 110084306867734L).isSupported) {
                        return;
                    }
                    this.is_show = is_show;
                }

                public void setTipsDesc(String tips_desc) {
                    if (SwordSwitches.switches2 != null
                            && SwordProxy.proxy1Arg(tips_desc, this, 110101486737426L).isSupported) {
                        return;
                    }
                    this.tips_desc = tips_desc;
                }

                /**
                 * Has no proxy hook, unlike the accessors above.
                 */
                public String toString() {
                    return "CloseGuide{is_show=" + this.is_show + ", freq_limit=" + this.freq_limit + ", tips_desc='" + this.tips_desc + '\'' + '}';
                }
            }

            /**
             * A song shown in a free-mode dialog list. Two getter names and two setter names share
             * the single author_name field.
             */
            public static class DialogMusicItem implements INotObfuscateEntity {
                private String author_name;
                private String cover;
                private String hash;
                private String mark;
                private long mixsongid;
                private String songname;

                public String getAuthor_name() {
                    if (SwordSwitches.switches2 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 109895328304146L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return this.author_name;
                }

                /**
                 * Returns the same field as getAuthor_name. The two differ only in the constant
                 * passed to the proxy.
                 */
                public String getAuthor_namer() {
                    if (SwordSwitches.switches2 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 109886738369552L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return this.author_name;
                }

                /**
                 * Reads the cover field. The JSON key is cover, not coverUrl.
                 */
                public String getCoverUrl() {
                    if (SwordSwitches.switches2 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 109921098108432L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return this.cover;
                }

                public String getHash() {
                    if (SwordSwitches.switches2 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 109903918238740L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return this.hash;
                }

                public String getMark() {
                    if (SwordSwitches.switches2 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 109929688043026L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return this.mark;
                }

                public long getMixId() {
                    if (SwordSwitches.switches2 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 109912508173334L);
                        if (result.isSupported) {
                            return (Long) result.result;
                        }
                    }
                    // The field is a long, so ids beyond the int range survive parsing.
                    return this.mixsongid;
                }

                public String getSongname() {
                    if (SwordSwitches.switches2 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 109878148434454L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return this.songname;
                }

                public void setAuthor_name(String author_name) {
                    if (SwordSwitches.switches2 != null
                            && SwordProxy.proxy1Arg(author_name, this, 109899623271443L).isSupported) {
                        return;
                    }
                    this.author_name = author_name;
                }

                /**
                 * Writes the same field as setAuthor_name, so whichever runs last wins.
                 */
                public void setAuthor_namer(String author_name) {
                    if (SwordSwitches.switches2 != null
                            && SwordProxy.proxy1Arg(author_name, this, 109891033336849L).isSupported) {
                        return;
                    }
                    this.author_name = author_name;
                }

                public void setCoverUrl(String coverUrl) {
                    if (SwordSwitches.switches2 != null
                            && SwordProxy.proxy1Arg(coverUrl, this, 109925393075729L).isSupported) {
                        return;
                    }
                    this.cover = coverUrl;
                }

                public void setHash(String hash) {
                    if (SwordSwitches.switches2 != null
                            && SwordProxy.proxy1Arg(hash, this, 109908213206037L).isSupported) {
                        return;
                    }
                    this.hash = hash;
                }

                public void setMark(String mark) {
                    if (SwordSwitches.switches2 != null
                            && SwordProxy.proxy1Arg(mark, this, 109933983010323L).isSupported) {
                        return;
                    }
                    this.mark = mark;
                }

                /**
                 * Takes a long, but the lint range tops out at Integer.MAX_VALUE. The value is
                 * stored unchanged with no runtime check.
                 */
                public void setMixId(@IntRange(to = 2147483647L) long mixid) {
                    if (SwordSwitches.switches2 != null
                            && SwordProxy.proxy1Arg(mixid, this, 109916803140631L).isSupported) {
                        return;
                    }
                    this.mixsongid = mixid;
                }

                public void setSongname(String songname) {
                    if (SwordSwitches.switches2 != null
                            && SwordProxy.proxy1Arg(songname, this, 109882443401751L).isSupported) {
                        return;
                    }
                    this.songname = songname;
                }

                /**
                 * Labels mixsongid as mixId and cover as coverUrl, following the accessor names
                 * rather than the JSON keys.
                 */
                public String toString() {
                    return "DialogMusicItem{songname='" + this.songname + '\'' + ", author_name='" + this.author_name + '\'' + ", hash='" + this.hash + '\'' + ", mixId='" + this.mixsongid + '\'' + ", coverUrl='" + this.cover + '\'' + ", mark='" + this.mark + '\'' + '}';
                }
            }

            /**
             * May be null, so callers must check before calling canShowCloseGuide.
             */
            public CloseGuide getCloseGuide() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 110011292422677L);
                    if (result.isSupported) {
                        return (CloseGuide) result.result;
                    }
                }
                return this.close_guide;
            }

            public int getCountdown_seconds() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 109955457847312L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return this.countdown_seconds;
            }

            /**
             * AdsBean's predicates read the field directly instead of calling this getter, so this
             * method's proxy hook does not affect them.
             */
            public int getFreemode_popup_type() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 109938277977620L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return this.freemode_popup_type;
            }

            /**
             * Reads no_threshold_title. The matching setter is spelled setNo_threshold_title.
             */
            public String getNoThresholdTitle() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 110019882357271L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.no_threshold_title;
            }

            public int getPopupPos() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 110002702488083L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return this.popup_pos;
            }

            /**
             * No setter exists for this field.
             */
            public int getWindowCloseEffect() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 109981227651094L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return this.window_close_effect;
            }

            public int getAudition_number() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 109968342749203L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return this.audition_number;
            }

            public String getAudition_album_cover() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 109994112553489L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.audition_album_cover;
            }

            public String getButton_desc() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 109946867912214L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.button_desc;
            }

            /**
             * Returned as the JSON supplied it. No setter exists for this field.
             */
            public String getButton_duration_color() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 109959752814609L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.button_duration_color;
            }

            /**
             * No setter exists for this field either.
             */
            public String getButton_duration_desc() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 109976932683797L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.button_duration_desc;
            }

            /**
             * Returns the stored reference, which may be null; an empty list is not substituted.
             */
            public List<DialogMusicItem> getSongList() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 109985522618391L);
                    if (result.isSupported) {
                        return (List) result.result;
                    }
                }
                return this.song_list;
            }

            public void setAudition_album_cover(String audition_album_cover) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(audition_album_cover, this, 109998407520786L).isSupported) {
                    return;
                }
                this.audition_album_cover = audition_album_cover;
            }

            public void setAudition_number(@IntRange(to = 2147483647L) int audition_number) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(audition_number, this, 109972637716500L).isSupported) {
                    return;
                }
                this.audition_number = audition_number;
            }

            public void setButton_desc(String button_desc) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(button_desc, this, 109951162879511L).isSupported) {
                    return;
                }
                this.button_desc = button_desc;
            }

            /**
             * Replacing the guide changes what callers of getCloseGuide and toString see
             * immediately, since the object is held by reference.
             */
            public void setCloseGuide(CloseGuide close_guide) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(close_guide, this, 110015587389974L).isSupported) {
                    return;
                }
                this.close_guide = close_guide;
            }

            public void setCountdown_seconds(@IntRange(to = 2147483647L) int countdown_seconds) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(countdown_seconds, this, 109964047781906L).isSupported) {
                    return;
                }
                this.countdown_seconds = countdown_seconds;
            }

            /**
             * Changing this moves an entry between AdsBean predicates. For example, 4 to 1 takes
             * it out of isFreeModeLowActiveListType and into autoEnterGuideType.
             */
            public void setFreemode_popup_type(@IntRange(to = 2147483647L) int freemode_popup_type) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(freemode_popup_type, this, 109942572944917L).isSupported) {
                    return;
                }
                this.freemode_popup_type = freemode_popup_type;
            }

            public void setNo_threshold_title(String no_threshold_title) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(no_threshold_title, this, 110024177325072L).isSupported) {
                    return;
                }
                this.no_threshold_title = no_threshold_title;
            }

            /**
             * The 0..1 range is a lint hint only. Out-of-range values are stored as given.
             */
            public void setPopupPos(@IntRange(from = 0, to = 1) int popup_pos) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(popup_pos, this, 110006997455380L).isSupported) {
                    return;
                }
                this.popup_pos = popup_pos;
            }

            public void setSongList(List<DialogMusicItem> dialogMusicItemList) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(dialogMusicItemList, this, 109989817586192L).isSupported) {
                    return;
                }
                // Held by reference, so later edits to the caller's list show through getSongList.
                this.song_list = dialogMusicItemList;
            }

            /**
             * Leaves out song_list, no_threshold_style, no_threshold_title, window_close_effect
             * and button_duration_color.
             */
            public String toString() {
                return "FreemodeConf{freemode_popup_type=" + this.freemode_popup_type + ", button_desc='" + this.button_desc + '\'' + ", countdown_seconds=" + this.countdown_seconds + ", button_duration_desc='" + this.button_duration_desc + '\'' + ", audition_number=" + this.audition_number + ", audition_album_cover='" + this.audition_album_cover + '\'' + ", popup_pos=" + this.popup_pos + ", low_threshold_auto_in=" + this.low_threshold_auto_in + ", low_threshold_style=" + this.low_threshold_style + ", close_guide=" + this.close_guide + '}';
            }
        }

        public static class QukuCopyrightExtendInfo implements INotObfuscateEntity {
            private int count;
            private String dt;
            private String reason;
            private List<KGMusic> songList;
            private String title;

            public String getBiFt() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 110071421965843L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                // Returns the label "单曲" (single song) unless ListUtil.isNotEmpty accepts songList
                // and it holds at least two items. In that case it returns "歌曲列表" (song list).
                // Example: one song gives "单曲", three give "歌曲列表".
                if (!ListUtil.isNotEmpty(this.songList) || this.songList.size() <= 1) {
                    return "单曲";
                }
                return "歌曲列表";
            }

            /**
             * Has no proxy hook, unlike its neighbours. The value comes from setCount or parsing
             * and is not derived from songList.
             */
            public int getCount() {
                return this.count;
            }

            public String getDt() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 110041357194260L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.dt;
            }

            public String getReason() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 110058537063952L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.reason;
            }

            /**
             * songList must be non-null. The for-each loop dereferences it directly, with no
             * ListUtil check as in getBiFt.
             */
            public String getSongIDList() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 110067126998546L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                StringBuilder stringBuilder = new StringBuilder();
                // Each mix id is followed by a comma. Example: ids 101 and 202 build "101,202,"
                // and the trim below leaves "101,202". An empty list skips the trim and returns
                // "".
                for (KGMusic music : this.songList) {
                    stringBuilder.append(music.getMixId()).append(",");
                }
                // drop the trailing separator
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                return stringBuilder.toString();
            }

            public List<KGMusic> getSongList() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 110049947128854L);
                    if (result.isSupported) {
                        return (List) result.result;
                    }
                }
                return this.songList;
            }

            public String getTitle() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 110032767259666L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.title;
            }

            /**
             * from = 0 is a lint hint. Negative values are still stored.
             */
            public void setCount(@IntRange(from = 0) int count) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(count, this, 110028472292369L).isSupported) {
                    return;
                }
                this.count = count;
            }

            public void setDt(String dt) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(dt, this, 110045652161557L).isSupported) {
                    return;
                }
                this.dt = dt;
            }

            public void setReason(String reason) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(reason, this, 110062832031249L).isSupported) {
                    return;
                }
                this.reason = reason;
            }

            public void setSongList(List<KGMusic> songList) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(songList, this, 110054242096151L).isSupported) {
                    return;
                }
                // Held by reference, so getBiFt and getSongIDList see later changes to the
                // caller's list.
                this.songList = songList;
            }

            public void setTitle(String title) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(title, this, 110037062226963L).isSupported) {
                    return;
                }
                this.title = title;
            }
        }

        public boolean isQukuCopyrightType() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110556753277460L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // TextUtils.equals treats two nulls as equal and null versus a string as unequal.
            // Since the constant is non-null, a null ad_type fails this and the two similar
            // checks.
            return TextUtils.equals(this.ad_type, COPYRIGHT);
        }

        public boolean isLBookEffectExpireADType() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110552458310163L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return TextUtils.equals(this.ad_type, LBOOK_EFFECT_EXPIRE);
        }

        public boolean isBirthdayAdType() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110548163342866L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return TextUtils.equals(this.ad_type, BIRTHDAY);
        }

        public boolean isTaskCenterAdType() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110105781704723L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Compared with a literal rather than a static constant, so changing the other
            // constants does not affect this check.
            return TextUtils.equals("task_center", this.ad_type);
        }

        public boolean isPicType() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110217450855957L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Example: MaterialType 1 returns true here and false from isMP4Type, while 2 makes
            // both false.
            return this.MaterialType == 1;
        }

        public boolean isMP4Type() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110221745823254L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return this.MaterialType == 3;
        }

        /**
         * Lists of click and impression URLs plus a provider name. AdsBean.getClickTraces and
         * getExposeTraces read click and impression straight from the fields.
         */
        public static class TrackerBean implements INotObfuscateEntity {
            private List<String> click;
            private List<String> impression;
            private String provider;

            public List<String> getClick() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 109818018891792L);
                    if (result.isSupported) {
                        return (List) result.result;
                    }
                }
                // Returns the stored list reference, which may be null when the JSON has no click
                // array.
                return this.click;
            }

            public List<String> getImpression() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 109826608826386L);
                    if (result.isSupported) {
                        return (List) result.result;
                    }
                }
                return this.impression;
            }

            public String getProvider() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 109809428956694L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.provider;
            }

            public void setClick(List<String> click) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(click, this, 109822313859089L).isSupported) {
                    return;
                }
                this.click = click;
            }

            public void setImpression(List<String> impression) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(impression, this, 109830903793683L).isSupported) {
                    return;
                }
                this.impression = impression;
            }

            public void setProvider(String provider) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(provider, this, 109813723923991L).isSupported) {
                    return;
                }
                this.provider = provider;
            }

            public String toString() {
                return "TrackerBean{provider='" + this.provider + '\'' + ", click=" + this.click + ", impression=" + this.impression + '}';
            }
        }

        /**
         * The capitalized fields match capitalized JSON keys under Gson's field-name mapping.
         * AdsBean forwards four of the five through its own null-guarded getters. DeepLink is
         * reachable only through getEmbedPageOhterUrl, and AdsBean's own deeplink field is
         * separate from it.
         */
        public static class EmbedPageOhterUrlBean implements INotObfuscateEntity {
            private String DeepLink;
            private String DongFengClickTrace;
            private String DongFengExposeTrace;
            private String TanxClickTrace;
            private String TanxExposeTrace;

            public String getDeepLink() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 109852378630672L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.DeepLink;
            }

            public String getDongFengClickTrace() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 109869558499860L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.DongFengClickTrace;
            }

            public String getDongFengExposeTrace() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 109835198760980L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.DongFengExposeTrace;
            }

            public String getTanxClickTrace() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 109843788695574L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.TanxClickTrace;
            }

            public String getTanxExposeTrace() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 109860968565266L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.TanxExposeTrace;
            }

            public void setDeepLink(String deepLink) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(deepLink, this, 109856673597969L).isSupported) {
                    return;
                }
                this.DeepLink = deepLink;
            }

            public void setDongFengClickTrace(String dongFengClickTrace) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(dongFengClickTrace, this, 109873853467157L).isSupported) {
                    return;
                }
                this.DongFengClickTrace = dongFengClickTrace;
            }

            public void setDongFengExposeTrace(String dongFengExposeTrace) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(dongFengExposeTrace, this, 109839493728277L).isSupported) {
                    return;
                }
                this.DongFengExposeTrace = dongFengExposeTrace;
            }

            public void setTanxClickTrace(String tanxClickTrace) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(tanxClickTrace, this, 109848083662871L).isSupported) {
                    return;
                }
                this.TanxClickTrace = tanxClickTrace;
            }

            public void setTanxExposeTrace(String tanxExposeTrace) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(tanxExposeTrace, this, 109865263532563L).isSupported) {
                    return;
                }
                this.TanxExposeTrace = tanxExposeTrace;
            }

            /**
             * Has no proxy hook. Unset traces print as null.
             */
            public String toString() {
                return "EmbedPageOhterUrlBean{DongFengExposeTrace='" + this.DongFengExposeTrace + '\'' + ", TanxClickTrace='" + this.TanxClickTrace + '\'' + ", DeepLink='" + this.DeepLink + '\'' + ", TanxExposeTrace='" + this.TanxExposeTrace + '\'' + ", DongFengClickTrace='" + this.DongFengClickTrace + '\'' + '}';
            }
        }

        public String getUnifiedUrl() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110226040790551L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.unifiedUrl;
        }

        /**
         * May be null. The trace helpers further down guard against that instead of throwing.
         */
        public TrackerBean getTracker() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110234630725649L);
                if (result.isSupported) {
                    return (TrackerBean) result.result;
                }
            }
            return this.tracker;
        }

        /**
         * getId and setId are the only AdsBean accessors without the proxy guard, so they always
         * touch the field directly.
         */
        public int getId() {
            return this.id;
        }

        public String getJumpType() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110243220660243L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.jumpType;
        }

        public String getButton() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110251810594837L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.button;
        }

        public EmbedPageOhterUrlBean getEmbedPageOhterUrl() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110260400529431L);
                if (result.isSupported) {
                    return (EmbedPageOhterUrlBean) result.result;
                }
            }
            return this.embedPageOhterUrl;
        }

        /**
         * Returned as the long field, which parsing can fill beyond the int range that setEnd_time
         * accepts.
         */
        public long getEnd_time() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110397839484951L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return this.end_time;
        }

        public String getExtend_info() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110195976019472L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.extend_info;
        }

        /**
         * Writes the field bound to video_url_h265, so a value set here replaces the parsed one.
         */
        public void setVideoH265Url(String videoH265Url) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(videoH265Url, this, 110376364648466L).isSupported) {
                return;
            }
            this.videoH265Url = videoH265Url;
        }

        /**
         * Null when the JSON has no freemode_conf. Every free-mode predicate below then returns
         * false except the plain type checks, which also return false.
         */
        public FreemodeConf getFreemode_conf() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110208860921363L);
                if (result.isSupported) {
                    return (FreemodeConf) result.result;
                }
            }
            return this.freemode_conf;
        }

        /**
         * Reads the field bound to the JSON key h5_popup_show_url.
         */
        public String getH5PopupUrl() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110561048244757L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.h5PopupUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(title, this, 110359184778774L).isSupported) {
                return;
            }
            this.title = title;
        }

        public void setTosvip(int tosvip) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(tosvip, this, 110393544517654L).isSupported) {
                return;
            }
            this.tosvip = tosvip;
        }

        public void setVideoURL(String videoUrl) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(videoUrl, this, 110367774713872L).isSupported) {
                return;
            }
            this.VideoURL = videoUrl;
        }

        public String getAd_type() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110110076672020L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.ad_type;
        }

        public int getAuto_popup() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110462263995414L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.auto_popup;
        }

        public String getBannerUrl() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110380659615763L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.BannerUrl;
        }

        public int getBottomVipStyle() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110277580399123L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.bottom_vip_style;
        }

        public int getBottom_vip_customize() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110268990464529L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.bottom_vip_customize;
        }

        public String getBottom_vip_desc() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110311940138003L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.bottom_vip_desc;
        }

        public int getBottom_vip_desc_id() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110303350203409L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.bottom_vip_desc_id;
        }

        /**
         * Reads the bottom_vip_font field. The method name says fontsize, but the JSON key follows
         * the field.
         */
        public int getBottom_vip_fontsize() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110320530072597L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.bottom_vip_font;
        }

        public String getBottom_vip_link() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110286170333717L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.bottom_vip_link;
        }

        public int getBottom_vip_type() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110294760268311L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.bottom_vip_type;
        }

        public int getButton1_type() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110427904256534L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.button1_type;
        }

        public String getButton1_link() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110445084126226L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.button1_link;
        }

        public int getButton2_type() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110436494191632L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.button2_type;
        }

        public String getButton2_link() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110453674060820L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.button2_link;
        }

        /**
         * Reads tracker.click directly rather than through TrackerBean.getClick, so getClick's
         * proxy hook is not consulted. It returns null both when there is no tracker and when the
         * tracker lacks a click list.
         */
        public List<String> getClickTraces() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110522393538580L);
                if (result.isSupported) {
                    return (List) result.result;
                }
            }
            if (this.tracker != null) {
                return this.tracker.click;
            }
            return null;
        }

        /**
         * Same pattern for impressions: it reads the field directly and returns null when either
         * level is missing.
         */
        public List<String> getExposeTraces() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110526688505877L);
                if (result.isSupported) {
                    return (List) result.result;
                }
            }
            if (this.tracker != null) {
                return this.tracker.impression;
            }
            return null;
        }

        public int getClick_area() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110148731378197L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.click_area;
        }

        /**
         * Null after plain parsing because the field is transient. Only a prior
         * setCopyrightExtendInfo call makes it non-null here.
         */
        public QukuCopyrightExtendInfo getCopyrightExtendInfo() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110200270986769L);
                if (result.isSupported) {
                    return (QukuCopyrightExtendInfo) result.result;
                }
            }
            return this.copyrightExtendInfo;
        }

        public String getDeeplink() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110488033799700L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.deeplink;
        }

        /**
         * Delegates through EmbedPageOhterUrlBean's getter, so that getter's proxy hook applies
         * too. It returns null when embedPageOhterUrl is absent.
         */
        public String getDongFengClickTrace() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110539573408272L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            if (this.embedPageOhterUrl != null) {
                return this.embedPageOhterUrl.getDongFengClickTrace();
            }
            return null;
        }

        public String getDongFengExposeTrace() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110543868375569L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            if (this.embedPageOhterUrl != null) {
                return this.embedPageOhterUrl.getDongFengExposeTrace();
            }
            return null;
        }

        public int getDuration() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110505213669392L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.duration;
        }

        /**
         * isPicType and isMP4Type read the field directly, so this getter's proxy hook does not
         * change their answers.
         */
        public int getMaterialType() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110346299876883L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.MaterialType;
        }

        public int getMonitorType() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110479443865106L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.monitorType;
        }

        public String getPopup_area() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110470853930512L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.popup_area;
        }

        public int getPopup_type() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110419314321940L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.popup_type;
        }

        /**
         * Returned as the raw code. isNeedRecod is the derived check on it.
         */
        public int getReqAgain() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110406429420049L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.reqAgain;
        }

        /**
         * A long like end_time. setStart_time also accepts only an int.
         */
        public long getStart_time() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110337709942289L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return this.start_time;
        }

        public String getTanxClickTrace() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110530983473174L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            if (this.embedPageOhterUrl != null) {
                return this.embedPageOhterUrl.getTanxClickTrace();
            }
            return null;
        }

        public String getTanxExposeTrace() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110535278440471L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            if (this.embedPageOhterUrl != null) {
                return this.embedPageOhterUrl.getTanxExposeTrace();
            }
            return null;
        }

        public String getText() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110329120007191L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.text;
        }

        public int getTiming() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110496623734294L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.timing;
        }

        public String getTitle() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110354889811477L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.title;
        }

        public int getTosvip() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110389249550357L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.tosvip;
        }

        public String getVideoH265Url() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110372069681169L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.videoH265Url;
        }

        public String getVideoURL() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110363479746071L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.VideoURL;
        }

        /**
         * True only when reqAgain is exactly 2. Example: 1 or the 0 default returns false.
         */
        public boolean isNeedRecod() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110415019354643L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return this.reqAgain == 2;
        }

        public void setAd_type(String ad_type) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(ad_type, this, 110114371639317L).isSupported) {
                return;
            }
            this.ad_type = ad_type;
        }

        /**
         * The 0..1 range is only a lint hint. Any int is stored.
         */
        public void setAuto_popup(@IntRange(from = 0, to = 1) int auto_popup) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(auto_popup, this, 110466558962711L).isSupported) {
                return;
            }
            this.auto_popup = auto_popup;
        }

        public void setBannerUrl(String bannerUrl) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(bannerUrl, this, 110384954583060L).isSupported) {
                return;
            }
            this.BannerUrl = bannerUrl;
        }

        /**
         * from = Integer.MIN_VALUE with no upper bound admits every int, so the annotation
         * constrains nothing.
         */
        public void setBottomVipStyle(@IntRange(from = -2147483648L) int bottom_vip_style) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(bottom_vip_style, this, 110281875366420L).isSupported) {
                return;
            }
            this.bottom_vip_style = bottom_vip_style;
        }

        public void setBottom_vip_customize(@IntRange(from = -2147483648L) int bottom_vip_customize) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(bottom_vip_customize, this, 110273285431826L).isSupported) {
                return;
            }
            this.bottom_vip_customize = bottom_vip_customize;
        }

        public void setBottom_vip_desc(String bottom_vip_desc) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(bottom_vip_desc, this, 110316235105300L).isSupported) {
                return;
            }
            this.bottom_vip_desc = bottom_vip_desc;
        }

        public void setBottom_vip_desc_id(@IntRange(from = -2147483648L) int bottom_vip_desc_id) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(bottom_vip_desc_id, this, 110307645170706L).isSupported) {
                return;
            }
            this.bottom_vip_desc_id = bottom_vip_desc_id;
        }

        public void setBottom_vip_fontsize(@IntRange(from = -2147483648L) int fontsize) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(fontsize, this, 110324825039894L).isSupported) {
                return;
            }
            this.bottom_vip_font = fontsize;
        }

        public void setBottom_vip_link(String bottom_vip_link) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(bottom_vip_link, this, 110290465301014L).isSupported) {
                return;
            }
            this.bottom_vip_link = bottom_vip_link;
        }

        public void setBottom_vip_type(@IntRange(from = -2147483648L) int bottom_vip_type) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(bottom_vip_type, this, 110299055236112L).isSupported) {
                return;
            }
            this.bottom_vip_type = bottom_vip_type;
        }

        public void setButton(String button) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(button, this, 110256105562134L).isSupported) {
                return;
            }
            this.button = button;
        }

        public void setButton1_link(String button1_link) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(button1_link, this, 110449379093523L).isSupported) {
                return;
            }
            this.button1_link = button1_link;
        }

        /**
         * The declared range is the full int range, so any value passes.
         */
        public void setButton1_type(@IntRange(from = -2147483648L, to = 2147483647L) int button1_type) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(button1_type, this, 110432199223831L).isSupported) {
                return;
            }
            this.button1_type = button1_type;
        }

        public void setButton2_link(String button2_link) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(button2_link, this, 110457969028117L).isSupported) {
                return;
            }
            this.button2_link = button2_link;
        }

        public void setButton2_type(@IntRange(from = -2147483648L, to = 2147483647L) int button2_type) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(button2_type, this, 110440789158929L).isSupported) {
                return;
            }
            this.button2_type = button2_type;
        }

        /**
         * Only 1, 2 and 3 make one of the click-area predicates true. Other values leave all three
         * false.
         */
        public void setClick_area(@IntRange(to = 2147483647L) int click_area) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(click_area, this, 110122961573911L).isSupported) {
                return;
            }
            this.click_area = click_area;
        }

        public void setCopyrightExtendInfo(QukuCopyrightExtendInfo quku_copyright_extend) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(quku_copyright_extend, this, 110204565954066L).isSupported) {
                return;
            }
            this.copyrightExtendInfo = quku_copyright_extend;
        }

        public void setDeeplink(String deeplink) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(deeplink, this, 110492328766997L).isSupported) {
                return;
            }
            this.deeplink = deeplink;
        }

        /**
         * The 0..Integer.MAX_VALUE range is a lint hint, not a runtime check.
         */
        public void setDuration(@IntRange(from = 0, to = 2147483647L) int duration) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(duration, this, 110509508636689L).isSupported) {
                return;
            }
            this.duration = duration;
        }

        public void setEmbedPageOhterUrl(EmbedPageOhterUrlBean embedPageOhterUrl) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(embedPageOhterUrl, this, 110264695497232L).isSupported) {
                return;
            }
            this.embedPageOhterUrl = embedPageOhterUrl;
        }

        /**
         * Takes an int and widens it to the long field. Example: 2147483647 is the largest
         * end_time this setter can store.
         */
        public void setEnd_time(int end_time) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(end_time, this, 110402134452752L).isSupported) {
                return;
            }
            this.end_time = (long) end_time;
        }

        public void setFreemode_conf(FreemodeConf freemode_conf) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(freemode_conf, this, 110213155888660L).isSupported) {
                return;
            }
            this.freemode_conf = freemode_conf;
        }

        public void setH5PopupUrl(String h5PopupUrl) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(h5PopupUrl, this, 110565343212054L).isSupported) {
                return;
            }
            this.h5PopupUrl = h5PopupUrl;
        }

        /**
         * image_style has no getter. imageStyleNormal and imageStyleAllo are the only readers.
         */
        public void setImage_style(@IntRange(to = 2147483647L) int image_style) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(image_style, this, 110118666606614L).isSupported) {
                return;
            }
            this.image_style = image_style;
        }

        public void setJumpType(String jumpType) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(jumpType, this, 110247515627540L).isSupported) {
                return;
            }
            this.jumpType = jumpType;
        }

        /**
         * Setting 1 or 3 switches isPicType or isMP4Type on. Any other value turns both off.
         */
        public void setMaterialType(int materialType) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(materialType, this, 110350594844180L).isSupported) {
                return;
            }
            this.MaterialType = materialType;
        }

        /**
         * With 2, needReplace becomes true. The 1..2 range is not checked at runtime.
         */
        public void setMonitorType(@IntRange(from = 1, to = 2) int monitorType) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(monitorType, this, 110483738832403L).isSupported) {
                return;
            }
            this.monitorType = monitorType;
        }

        public void setPopup_area(String popup_area) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(popup_area, this, 110475148897809L).isSupported) {
                return;
            }
            this.popup_area = popup_area;
        }

        /**
         * Only 2 lets the newer free-mode predicates go on to inspect FreemodeConf.
         */
        public void setPopup_type(@IntRange(from = -2147483648L, to = 2147483647L) int popup_type) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(popup_type, this, 110423609289237L).isSupported) {
                return;
            }
            this.popup_type = popup_type;
        }

        /**
         * Setting 2 makes isNeedRecod true.
         */
        public void setReqAgain(int reqAgain) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(reqAgain, this, 110410724387346L).isSupported) {
                return;
            }
            this.reqAgain = reqAgain;
        }

        /**
         * Widens the int to the long field, the same as setEnd_time.
         */
        public void setStart_time(int start_time) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(start_time, this, 110342004909586L).isSupported) {
                return;
            }
            this.start_time = (long) start_time;
        }

        public void setText(String text) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(text, this, 110333414974992L).isSupported) {
                return;
            }
            this.text = text;
        }

        /**
         * canGetFreeTime tests 1. The 0..1 range is a lint hint only.
         */
        public void setTiming(@IntRange(from = 0, to = 1) int timing) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(timing, this, 110500918701591L).isSupported) {
                return;
            }
            this.timing = timing;
        }

        /**
         * Setting null makes getClickTraces and getExposeTraces return null.
         */
        public void setTracker(TrackerBean tracker) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(tracker, this, 110238925692946L).isSupported) {
                return;
            }
            this.tracker = tracker;
        }

        public void setUnifiedUrl(String unifiedUrl) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(unifiedUrl, this, 110230335758352L).isSupported) {
                return;
            }
            this.unifiedUrl = unifiedUrl;
        }

        /**
         * True only for freemode_popup_type 1. This is narrower than freeMode_AutoEnterType, which
         * also accepts type 4 with low_threshold_auto_in 1.
         */
        public boolean autoEnterGuideType() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110157321312791L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return this.freemode_conf != null && this.freemode_conf.freemode_popup_type == 1;
        }

        /**
         * Example: timing 1 returns true, while 0 or a missing key returns false.
         */
        public boolean canGetFreeTime() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110513803603986L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return this.timing == 1;
        }

        /**
         * Each click-area predicate tests one value of click_area. Example: click_area 3 returns
         * true only from clickAreaButtonAndAd.
         */
        public boolean clickAreaButton() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110140141443603L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return this.click_area == 2;
        }

        public boolean clickAreaButtonAndAd() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110144436410900L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return this.click_area == 3;
        }

        /**
         * Example: click_area 1 returns true here and false from the button-based checks.
         */
        public boolean clickAreaCard() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110135846476306L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return this.click_area == 1;
        }

        /**
         * A FreemodeConf whose JSON omits freemode_popup_type keeps 0 and therefore matches here.
         */
        public boolean freeModeNormalType() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110153026345494L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return this.freemode_conf != null && this.freemode_conf.freemode_popup_type == 0;
        }

        /**
         * Example: type 1 returns true; type 4 with low_threshold_auto_in 1 returns true; type 4
         * with low_threshold_auto_in 0 returns false. Both branches repeat the null check, so a
         * missing freemode_conf returns false.
         */
        public boolean freeMode_AutoEnterType() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110161616280592L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return (this.freemode_conf != null && this.freemode_conf.freemode_popup_type == 1) || (this.freemode_conf != null && this.freemode_conf.freemode_popup_type == 4 && this.freemode_conf.low_threshold_auto_in == 1);
        }

        public boolean freeMode_CountDownType() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110165911247889L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Type 2 only. It does not overlap the no-tick countdown check, which tests 8.
            return this.freemode_conf != null && this.freemode_conf.freemode_popup_type == 2;
        }

        public boolean isFreeModeCountDownNoTickType() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110170206215186L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Type 8 only, separate from freeMode_CountDownType's type 2.
            return this.freemode_conf != null && this.freemode_conf.freemode_popup_type == 8;
        }

        public boolean isFreeModeGiftDialogWithSongList() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110183091117077L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // All three conditions must hold before the style is examined: popup_type 2, a
            // non-null freemode_conf and freemode_popup_type 5.
            if (this.popup_type != 2 || this.freemode_conf == null || this.freemode_conf.freemode_popup_type != 5) {
                return false;
            }
            // Accepts style 0 or 1. Style 1 also satisfies isNewFreeModeGiftDialogWithSongList, so
            // both can be true at once, while style 0 matches only here.
            if (this.freemode_conf.no_threshold_style == 0 || this.freemode_conf.no_threshold_style == 1) {
                return true;
            }
            return false;
        }

        public boolean isFreeModeLowActiveListType() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110174501182483L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Type 4 regardless of popup_type or low_threshold_style.
            // isFreeModeNewLowActiveListType is therefore a subset of this check.
            return this.freemode_conf != null && this.freemode_conf.freemode_popup_type == 4;
        }

        public boolean isFreeModeNewLowActiveListType() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110178796149780L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Example: popup_type 2, type 4 and low_threshold_style 1 return true. The same entry
            // with popup_type 1 fails here yet still passes isFreeModeLowActiveListType.
            if (this.popup_type != 2 || this.freemode_conf == null || this.freemode_conf.freemode_popup_type != 4 || this.freemode_conf.low_threshold_style != 1) {
                return false;
            }
            return true;
        }

        public boolean isNewFreeModeGiftDialogWithAd() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110191681051671L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Style 2 is the only value accepted, so this check never agrees with either song-list
            // variant for the same entry.
            if (this.popup_type != 2 || this.freemode_conf == null || this.freemode_conf.freemode_popup_type != 5 || this.freemode_conf.no_threshold_style != 2) {
                return false;
            }
            return true;
        }

        public boolean isNewFreeModeGiftDialogWithSongList() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110187386084374L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Style 1 only, a narrower test than isFreeModeGiftDialogWithSongList, which also
            // takes 0.
            if (this.popup_type != 2 || this.freemode_conf == null || this.freemode_conf.freemode_popup_type != 5 || this.freemode_conf.no_threshold_style != 1) {
                return false;
            }
            return true;
        }

        public boolean needReplace() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110518098571283L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Example: monitorType 2 returns true, while 1 or the 0 default returns false.
            return this.monitorType == 2;
        }

        public boolean imageStyleNormal() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110127256541712L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Example: image_style 1 returns true here and false from imageStyleAllo. A value of 0
            // makes both false.
            return this.image_style == 1;
        }

        public boolean imageStyleAllo() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 110131551509009L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // True only for image_style 2.
            return this.image_style == 2;
        }

        @Override
        public String toString() {
            return "AdsBean{unifiedUrl='" + unifiedUrl + "', tracker=" + tracker + ", id=" + id + ", jumpType='"
                    + jumpType + "', button='" + button + "', embedPageOhterUrl=" + embedPageOhterUrl + ", text='"
                    + text + "', ad_type=" + ad_type + ", start_time=" + start_time + ", MaterialType=" + MaterialType
                    + ", title='" + title + "', VideoURL='" + VideoURL + "', BannerUrl='" + BannerUrl + "', tosvip="
                    + tosvip + ", end_time=" + end_time + ", reqAgain=" + reqAgain + ", popup_type=" + popup_type
                    + ", button1_type=" + button1_type + ", button2_type=" + button2_type + ", button1_link='"
                    + button1_link + "', button2_link='" + button2_link + "', auto_popup=" + auto_popup
                    + ", popup_area='" + popup_area + "', deeplink='" + deeplink + "', timing=" + timing + ", duration="
                    + duration + ", monitorType=" + monitorType + ", bottom_vip_customize=" + bottom_vip_customize
                    + ", bottom_vip_link='" + bottom_vip_link + "', bottom_vip_type=" + bottom_vip_type
                    + ", bottom_vip_desc_id=" + bottom_vip_desc_id + ", bottom_vip_desc='" + bottom_vip_desc
                    + "', bottom_vip_font=" + bottom_vip_font + ", freemode_conf=" + freemode_conf + ", h5PopupUrl="
                    + h5PopupUrl + ", extend_info=" + extend_info + "}";
        }
    }
}
