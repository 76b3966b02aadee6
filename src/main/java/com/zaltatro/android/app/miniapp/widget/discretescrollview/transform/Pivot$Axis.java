package com.zaltatro.android.app.miniapp.widget.discretescrollview.transform;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 锚点坐标轴
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Pivot$Axis {
}
