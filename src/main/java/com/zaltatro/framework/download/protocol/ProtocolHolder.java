/*
 * An empty final class with no members.
 */
package com.zaltatro.framework.download.protocol;

public final class ProtocolHolder {
}
