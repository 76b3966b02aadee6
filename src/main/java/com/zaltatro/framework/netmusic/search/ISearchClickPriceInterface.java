/*
 * Declares an empty interface with no methods in the search package.
 */
package com.zaltatro.framework.netmusic.search;

public interface ISearchClickPriceInterface {
}
