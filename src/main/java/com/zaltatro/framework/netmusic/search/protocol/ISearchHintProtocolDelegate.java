/*
 * Declares an empty interface with no methods in the search protocol package.
 */
package com.zaltatro.framework.netmusic.search.protocol;

public interface ISearchHintProtocolDelegate {
}
