/*
 * Base class whose four issue, dump and record callbacks all do nothing unless a subclass
 * overrides them.
 */
package app.norraro

import app.fd.PageFdMonitor
import com.lordaren.fd_core.NorraRoIssue

abstract class FDRecordHandler {
    open fun handleFDRecord(pageKey: String?, issueList: ArrayList<NorraRoIssue>) {}
    open fun handleFDRecord(pageInfo: PageFdMonitor.PageBundle?, issueList: ArrayList<NorraRoIssue>) {}
    open fun handleFDDump() {}
    open fun handleFDIssue(issue: NorraRoIssue) {}
}
