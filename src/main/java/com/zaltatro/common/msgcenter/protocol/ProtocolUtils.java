/*
 * Declares an empty final class with no members or behavior.
 */
package com.zaltatro.common.msgcenter.protocol;

public final class ProtocolUtils {
}
