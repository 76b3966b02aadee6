package com.zaltatro.fanxing.allinone.base.faaidetect.core.report;

/**
 * The AI-detect reporter interface that IFAAIReporterProxy extends. No code of the tree calls a
 * member of it, so it declares none.
 */
public interface IFAAIReporterExt {
}
