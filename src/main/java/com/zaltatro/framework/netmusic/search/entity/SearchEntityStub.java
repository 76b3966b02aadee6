/*
 * Declares an empty class with no fields or methods in the entity package.
 */
package com.zaltatro.framework.netmusic.search.entity;

public class SearchEntityStub {
}
