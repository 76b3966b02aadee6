/*
 * Declares an interface with no members, usable only as a type.
 */
package com.zaltatro.common.module.ringtone.torberio;

public interface ExtractAudioConfigHelper$Callback {
}
