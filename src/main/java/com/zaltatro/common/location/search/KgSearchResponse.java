package com.zaltatro.common.location.search;

/**
 * Result of the Tencent location search protocol, handed to
 * {@link KtvTencentSearchProtocol$Callback}. No caller in the tree reads a member of it.
 */
public class KgSearchResponse {
}
