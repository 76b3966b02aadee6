/*
 * A final class in this protocol package that declares no members.
 */
package com.zaltatro.common.useraccount.protocol;

public final class ProtocolConstants {
}
