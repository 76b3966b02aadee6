/*
 * Writes a mark onto songs together with their 1-based list position and converts a stored mark
 * into an underscore form. The setters store "mark,position" or "mark_position"; getRealZtcMark2
 * turns "mark,position" into "mark_position" only when fo passes isRecommendPath or the mark
 * carries one of three known prefixes, and otherwise returns null. getZtcMark reads the mark from
 * a KGTalleRel's music or file, and ZTCDATA carries an id and a mark through a Parcel.
 */
package com.zaltatro.common.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.draderex.RegexRule;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.framework.service.entity.KGTalleRel;

public class ZTCMarkUtil {

    /**
     * isRecommendPath tests both rules, each with a second argument of 0.
     */
    private static RegexRule[] MARK_RULES = new RegexRule[]{
            new RegexRule(128, "^.*/(私人FM-0|私人FM-1|私人FM-2).*$"),
            new RegexRule(256, "^.*/每日歌曲推荐.*$")
    };

    /**
     * True only for a non-empty fo that equals a listed value, starts or ends with a listed part,
     * contains a listed part or PersonalRecommendUtil.fallbackPath, or matches either MARK_RULES
     * entry.
     */
    private static boolean isRecommendPath(String fo) {
        return !TextUtils.isEmpty(fo) && (fo.equals("听首页/导航栏/推荐/瀑布流/新歌")
                || fo.equals("听首页/导航栏/推荐/瀑布流/全部/新歌")
                || fo.equals("听首页/导航栏/推荐/新歌")
                || fo.contains("酷狗·音乐推")
                || fo.equals("听首页/导航栏/新歌/推荐")
                || (fo.startsWith("/搜索") && fo.endsWith("无焦点"))
                || (fo.startsWith("/搜索") && fo.contains("/热门搜索"))
                || (fo.startsWith("/搜索") && fo.contains("/单曲"))
                || fo.startsWith("/听首页/导航栏/推荐/今日专属推荐")
                || fo.contains("听首页/导航栏/推荐/瀑布流")
                || fo.contains("我的tab/AI推荐歌单")
                || fo.contains("单曲推荐卡片")
                || fo.contains(PersonalRecommendUtil.fallbackPath)
                || fo.startsWith("/收藏/歌单/推荐内容")
                || MARK_RULES[0].matches(fo, 0)
                || MARK_RULES[1].matches(fo, 0)
                || fo.equals("/免费模式详情页")
                || fo.equals("首页无门槛弹窗")
                || fo.startsWith("/资源位/搜索页banner/单曲")
                || fo.startsWith("/首听页/广告卡片"));
    }

    /**
     * Null or empty marks return false before any prefix is tested.
     */
    private static boolean hasKnownZtcPrefix(String mark) {
        return !TextUtils.isEmpty(mark) && (
                mark.startsWith("t_1972_0") ||
                        mark.startsWith("t_2721_0") ||
                        mark.startsWith("t_2772_0"));
    }

    /**
     * There is no null test here; in getRealZtcMark2 a null fo can reach this through the prefix
     * branch, and the NullPointerException is caught there, leaving null.
     */
    private static boolean isAdPath(String fo) {
        return fo.startsWith("/首听页/广告卡片");
    }

    // Turns a "mark,position" pair into "mark_position"; returns null when the source does not qualify
    public static String getRealZtcMark2(String ztcmark, String fo) {
        String ztcmark2 = null;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ZTCMarkUtil", "getRealZtcMark() ztcmark: " + ztcmark + ", fo: " + fo);
        }
        try {
            // Either condition opens the conversion: a passing fo, or a known prefix on the mark
            // whatever fo is.
            if ((!TextUtils.isEmpty(fo) && isRecommendPath(fo)) || hasKnownZtcPrefix(ztcmark)) {
                if (!TextUtils.isEmpty(ztcmark) && ztcmark.contains(",")) {
                    // E.g. "abc,3" splits into "abc" and "3" and becomes "abc_3"; "a,b,c" gives
                    // three parts and "abc," loses its trailing empty part to split, so both leave
                    // null.
                    String[] arrForm = ztcmark.split(",");
                    if (arrForm.length == 2 && !TextUtils.isEmpty(arrForm[0]) && !TextUtils.isEmpty(arrForm[1])) {
                        ztcmark2 = arrForm[0] + "_" + arrForm[1];
                    }
                } else if (!TextUtils.isEmpty(ztcmark) && !ztcmark.contains(",") && isAdPath(fo)) {
                    ztcmark2 = ztcmark;
                }
            }
        } catch (Exception e) {
            // Any exception leaves the result null and is only logged.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("ZTCMarkUtil", "getRealZtcMark() e: " + e.getMessage());
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ZTCMarkUtil", "getRealZtcMark() result: " + ztcmark2);
        }
        return ztcmark2;
    }

    public static String getZtcMark(KGTalleRel song) {
        // The music's mark wins over the file's; an empty string comes back when song is null or
        // has neither.
        String ztcmark = "";
        if (song != null) {
            if (song.getMusic() != null) {
                ztcmark = song.getMusic().getZtcmark();
            } else if (song.getKgFile() != null) {
                ztcmark = song.getKgFile().getZtcmark();
            }
        }
        return ztcmark;
    }

    /**
     * Parcel fields are written and read in the same order, long then string; changing one side
     * without the other misreads the rebuilt values.
     */
    public static class ZTCDATA implements Parcelable, INotObfuscateEntity {
        public static final Creator<ZTCDATA> CREATOR = new Creator<ZTCDATA>() {
            @Override
            public ZTCDATA createFromParcel(Parcel in) {
                return new ZTCDATA(in);
            }

            @Override
            public ZTCDATA[] newArray(int size) {
                return new ZTCDATA[size];
            }
        };
        public long mixsongid;
        public String ztc_mark;

        public ZTCDATA(long id, String _ztc_mark) {
            this.mixsongid = id;
            this.ztc_mark = _ztc_mark;
        }

        protected ZTCDATA(Parcel in) {
            this.mixsongid = in.readLong();
            this.ztc_mark = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.mixsongid);
            dest.writeString(this.ztc_mark);
        }
    }

    /**
     * 设置 ZTCMark
     */
    public static void setZtcMark(KGMusic music, String mark, int index) {
        // index is 0-based and stored 1-based after a comma, e.g. mark "m" at index 0 becomes
        // "m,1", the form getRealZtcMark2 splits; an empty mark or negative index leaves the song
        // untouched.
        if (music != null) {
            if (!TextUtils.isEmpty(mark) && index >= 0) {
                music.setZtcmark(mark + "," + (index + 1));
            }
        }
    }

    /**
     * 设置 ZTCMark
     */
    public static void setZtcMarkForSong(KGSong song, String mark, int index) {
        if (song != null) {
            if (!TextUtils.isEmpty(mark) && index >= 0) {
                song.setZtcmark(mark + "," + (index + 1));
            }
        }
    }

    /**
     * 设置 ZTCMark_UnderLine
     */
    public static void setZtcMarkWithUnderline(KGMusic music, String mark, int index) {
        if (music != null) {
            // Index 0 gives "m_1" directly; having no comma, such a mark is kept by
            // getRealZtcMark2 only when isAdPath accepts fo.
            if (!TextUtils.isEmpty(mark) && index >= 0) {
                music.setZtcmark(mark + "_" + (index + 1));
            }
        }
    }
}
