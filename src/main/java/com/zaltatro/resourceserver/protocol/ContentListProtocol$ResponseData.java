/*
 * Empty marker interface shared by the content list response beans.
 */
package com.zaltatro.resourceserver.protocol;

public interface ContentListProtocol$ResponseData {
}
