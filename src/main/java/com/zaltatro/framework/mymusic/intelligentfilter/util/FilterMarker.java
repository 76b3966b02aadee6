/*
 * An empty final class with no fields, methods or behaviour.
 */
package com.zaltatro.framework.mymusic.intelligentfilter.util;

public final class FilterMarker {
}
