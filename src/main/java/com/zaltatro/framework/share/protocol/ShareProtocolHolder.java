/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.zaltatro.framework.share.protocol;

public final class ShareProtocolHolder {
}
