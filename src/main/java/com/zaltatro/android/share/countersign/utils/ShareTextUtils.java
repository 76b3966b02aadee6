/*
 * Static text helpers for share screens. They build an MD5 id from a time-seeded counter, swap
 * built-in playlist names for nickname-based ones, fill or remove the {size} segment in cover
 * URLs, and color the text between two markers with the current skin's headline color.
 */
package com.zaltatro.android.share.countersign.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.Md5Hasher;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * 分享相关的文本处理：生成 ID、替换默认歌单名称、封面地址处理、分隔符之间的文本高亮
 */
public class ShareTextUtils {

    private static final int MAX_INT_LENGTH = String.valueOf(Integer.MAX_VALUE).length();

    /**
     * Seeded once with the class-load time and incremented before each use, so successive nextId
     * calls on one thread hash different numbers.
     */
    private static long idCounter = System.currentTimeMillis();

    /**
     * 生成唯一 ID
     */
    public static String nextId() {
        String time = String.valueOf(++idCounter);
        return Md5Hasher.toMd5(time);
    }

    /**
     * 用昵称替换默认歌单名称
     */
    public static String localizeListName(final Context context, final String in, String nick, int ownerId) {
        // A null context returns the input untouched, and an empty input returns an empty string.
        // The name changes only when nick is non-empty and the input exactly matches one of five
        // default list names; otherwise it is returned as is.
        if (context == null)
            return in;
        if (TextUtils.isEmpty(in)) {
            return "";
        }
        String src = in;
        if (!TextUtils.isEmpty(nick)) {
            if (context.getString(R.string.ku_my_like).equals(src)) {
                src = context.getString(R.string.ku_sbs_favourite_music).replace("", nick);
            } else if (context.getString(R.string.ku_def_collection).equals(src)) {
                src = context.getString(R.string.ku_sbs_def_collection).replace("", nick);
            } else if (context.getString(R.string.ku_def_list).equals(src)) {
                src = context.getString(R.string.ku_sbs_def_list).replace("", nick);
            } else if (context.getString(R.string.ku_playable_queue).equals(src)) {
                src = context.getString(R.string.ku_sbs_playable_queue).replace("", nick);
            } else if (context.getString(R.string.ku_local_list).equals(src)) {
                src = context.getString(R.string.ku_sbs_local_list).replace("", nick);
            }
        }
        return src;
    }

    /**
     * 处理封面地址占位符 {size}
     */
    public static String resolveCoverSize(String o) {
        if (TextUtils.isEmpty(o)) {
            return o;
        }
        String p;
        // Two known path segments get a fixed size, and other URLs drop the segment. Example:
        // ".../stdmusic/{size}/a.jpg" becomes ".../stdmusic/93/a.jpg", while ".../x/{size}/a.jpg"
        // becomes ".../x/a.jpg".
        if (o.contains("yzone_songs/{size}")) {
            p = o.replace("{size}", "76");
        } else if (o.contains("stdmusic/{size}")) {
            p = o.replace("{size}", "93");
        } else {
            p = o.replace("{size}/", "");
        }
        return p;
    }

    /**
     * 去除 {size}/ placeholder
     */
    public static String stripSizePlaceholder(String o) {
        if (TextUtils.isEmpty(o)) {
            return o;
        }
        return o.replace("{size}/", "");
    }

    /**
     * 高亮两个分隔符之间的文本
     */
    public static SpannableString highlightBetween(final String in, String sep1, String sep2) {
        if (TextUtils.isEmpty(in)) {
            return new SpannableString("");
        }
        SpannableString ss = new SpannableString(in);
        // Only first occurrences are used, and the span starts one character after sep1, so sep1
        // is treated as one character wide. Example: "a[bc]d" with [ and ] gives start 1 and end
        // 4, and colors "bc". Adjacent or out-of-order markers leave the text plain. A missing
        // sep1 gives -1, so coloring starts at index 0.
        int start = in.indexOf(sep1);
        int end = in.indexOf(sep2);
        if ((end - start) > 1) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
            ss.setSpan(colorSpan, start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
