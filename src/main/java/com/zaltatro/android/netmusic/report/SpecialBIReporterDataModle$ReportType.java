/*
 * Declares an empty annotation type that is retained only in source.
 */
package com.zaltatro.android.netmusic.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SpecialBIReporterDataModle$ReportType {
}
