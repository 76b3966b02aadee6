/*
 * Adds no members; it inherits everything from IFAAIReporterExt.
 */
package com.zaltatro.fanxing.allinone.base.faaidetect.core.report;

public interface IFAAIReporterProxy extends IFAAIReporterExt {
}
