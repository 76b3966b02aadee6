package com.lordaren.ixvato.lib.base.report

/**
 * A file attached to a reported issue: the name it is reported under and its path on disk (as FDPlugin attaches
 * the fd dump: IssueFile("fd_collect_info.txt", dumpFile.path)).
 */
data class IssueFile(val fileName: String, val filePath: String)
