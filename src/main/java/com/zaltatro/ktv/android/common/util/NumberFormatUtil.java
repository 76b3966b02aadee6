/*
 * Shortens large counts to 万 (10^4) or 亿 (10^8) units; below 10000 the number is printed as is.
 */
package com.zaltatro.ktv.android.common.util;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.DecimalFormat;

/**
 * 数字格式化工具
 */
public class NumberFormatUtil {
    
    
    /**
     * 格式化数量，如：1.5万 2亿
     */
    public static String formatCount(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long number) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(number, null, 220830038709279L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Negative numbers also take this branch and print unchanged.
        if (number < 10000) {
            return String.valueOf(number);
        } else if (number < 100000000) {
            // Default-locale DecimalFormat, so separators follow the device locale; exactly one
            // fraction digit, e.g. 15000 -> 1.5万 and 10000 -> 1.0万.
            DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
            int maximumFractionDigits = 1;
            df.setMaximumFractionDigits(maximumFractionDigits);
            df.setMinimumFractionDigits(maximumFractionDigits);
            return df.format((float) number / 10000) + "万";
        } else {
            // Integer division drops the remainder, so 250000000 prints as 2亿 with no fraction.
            long pres = number / 100000000;
            return pres + "亿";
        }
    }
}
