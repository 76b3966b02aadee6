/*
 * Final class that declares no fields or methods of its own.
 */
package com.zaltatro.common.userconfig.protocol;

public final class UserConfigProtocolConstants {
}
