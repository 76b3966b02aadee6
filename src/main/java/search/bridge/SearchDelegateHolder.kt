/*
 * Process-wide holder for a search delegate, null until something assigns it.
 */
package search.bridge

import com.norratra.cylevel.search.api.ISearchBizDelegate

object SearchDelegateHolder {
    var delegate: ISearchBizDelegate? = null
}
