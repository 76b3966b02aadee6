package com.zaltatro.common.share;

/**
 * A shared content that carries its share-APM parameters: the para and tab that
 * ShareApmReporter.buildApmParams reads (both must be non-empty to be reported).
 */
public interface SharingAPMGetter {

    String getApmPara();

    String getApmTab();
}
