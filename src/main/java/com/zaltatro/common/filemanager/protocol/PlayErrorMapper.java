/*
 * Maps the error text of a status-5 song URL response to a numeric code and stores that code on
 * SongUrlData through setBitrate.
 */
package com.zaltatro.common.filemanager.protocol;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayErrorMapper {
    public static void applyErrorCode(SongUrlData urlData, String error) {
        int errorCode;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(urlData, error, null, 501265634441261L);
            if (result.isSupported) {
                return;
            }
        }
        // Checks run in order, so text containing both "crash" and "failed" yields 25, and an
        // empty or unmatched message yields 28.
        if (TextUtils.isEmpty(error)) {
            errorCode = 28;
        } else if (error.contains("crash")) {
            errorCode = 25;
        } else if (error.contains("bad behavior")) {
            errorCode = 27;
        } else if (error.contains("failed")) {
            // Inside a "failed" message the numbers are tested from 31207 downward. For example,
            // "failed 31206" gives 30, and any other failed message gives 26.
            if (error.contains("31207")) {
                errorCode = 31;
            } else if (error.contains("31206")) {
                errorCode = 30;
            } else if (error.contains("31205")) {
                errorCode = 29;
            } else {
                errorCode = 26;
            }
        } else {
            errorCode = 28;
        }
        urlData.setBitrate(errorCode);
    }
}
