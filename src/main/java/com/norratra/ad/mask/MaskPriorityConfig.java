/*
 * Reads per-user, per-day mask exposure counts from the "tme_ad_mask_priority" key-value store.
 */
package com.norratra.ad.mask;

import com.norratra.ad.core.AdSdkCore;
import com.norratra.ad.storage3.KvStorageBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MaskPriorityConfig extends KvStorageBase {
    public MaskPriorityConfig() {
        super("tme_ad_mask_priority");
    }

    public final int getTodayExposeCount() {
        AdSdkCore core = AdSdkCore.INSTANCE;
        // The key joins the current user id with today's date as yyyyMMdd, so each day starts a
        // fresh count. A key not yet written reads as 0.
        return getInt("mask_expose_time_" + AdSdkCore.userId + "_"
                + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()), 0);
    }
}
