package com.zaltatro.common.sharev2.ui.theme;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Which share item list a share page shows (BaseShareActivity.getShareItemList): 0 all channels,
 * 1 without "other platforms", 2 without WeChat unless WeChat song sharing is enabled.
 */
@IntDef({0, 1, 2})
@Retention(RetentionPolicy.SOURCE)
public @interface KGShareListEnum {
}
