/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaltatro.common.module.ringtone.torberio;

public final class TorbeRioHelper {
}
