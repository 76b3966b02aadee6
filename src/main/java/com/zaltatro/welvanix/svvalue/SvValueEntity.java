package com.zaltatro.welvanix.svvalue;

import java.util.Map;

/**
 * Values the host gives the short-video pages to use instead of their own: colours and drawable
 * ids by name. A name that a map lacks keeps the page's own value.
 */
public class SvValueEntity {

    public Map<String, Integer> colorMap;

    public Map<String, Integer> drawableIdMap;
}
