/*
 * Builds and reads tags of the form genting:<timestamp>; parseGentingTag reverses buildGentingTag
 * and yields 0 for empty, unmatched or non-numeric input.
 */
package app.welberex.control;

import android.text.TextUtils;

import com.zaltatro.common.utils.StringUtils2;

public class GentingTag {

    /**
     * 生成 "genting:时间戳" 格式的标记
     */
    public static String buildGentingTag(long timeStamp) {
        return "genting:" + timeStamp;
    }

    /**
     * 解析标记中 "genting:" 后面的时间戳
     *
     * @return 时间戳，无法解析时为 0
     */
    public static long parseGentingTag(String remark) {
        if (!TextUtils.isEmpty(remark) && remark.contains("genting:")) {
            String timeStamp = "0";
            if (remark.contains(":")) {
                // Takes the piece after the first colon, so "genting:42" gives 42, while
                // "note:genting:42" gives "genting", which fails the numeric check and returns 0.
                timeStamp = remark.split(":")[1];
            }
            if (!TextUtils.isEmpty(timeStamp) && StringUtils2.isNumeric(timeStamp)) {
                return Long.valueOf(timeStamp);
            }
        }
        return 0;
    }
}
