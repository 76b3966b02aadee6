/*
 * Joins an issuance card's id, user id, primary source and secondary source into one
 * comma-separated string after a fixed tag.
 */
package app.playback2;

import androidx.annotation.NonNull;

import com.zaltatro.android.common.entity.IssuanceCardBIInfo;

public class IssuanceCardFormatter {
    public static String format(@NonNull IssuanceCardBIInfo info) {
        return "#发行卡," + info.getCardId() + // 卡id
                "," + info.getUserId() + // 用户id
                "," + info.getPrimarySource() + // 一级场景
                "," + info.getSecondarySource(); // 二级场景
    }
}
