// Stand-in name for the declarative UI core's page (package com.tencent.kuikly.core.pager; no registry serves it):
// a_2 is the shrunk name of Pager that some request helpers take as their receiver.
package com.tencent.kuikly.core.pager

typealias a_2 = Pager
